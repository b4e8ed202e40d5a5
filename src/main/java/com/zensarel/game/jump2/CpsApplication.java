/*
 * Initializes the Facebook SDK once, when the Android application process starts.
 */
package com.zensarel.game.jump2;

import android.app.Application;

import com.facebook.FacebookSdk;

public class CpsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		FacebookSdk.sdkInitialize(this);
	}
}
