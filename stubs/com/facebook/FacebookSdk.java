package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK, which is not served here: it only remembers the application
 * context it was initialised with.
 */
public final class FacebookSdk {

	private static Context applicationContext;

	public static void sdkInitialize(final Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static boolean isInitialized() {
		return null != applicationContext;
	}
}
