package com.zensarel.game.jump2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zensarel.game.jump2.ads.AdManager;
import com.zensarel.game.jump2.billing.BillingManager;
import com.zensarel.game.jump2.settings.GameSettings;
import com.zensarel.game.jump2.ui.PromotePopup;

/**
 * The launcher activity: sets up settings, the promotion popup, ads and billing.
 */
public class RGame extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AdManager.init reads the settings, so they are created first.
		GameSettings.create(this);
		PromotePopup.init(this);
		AdManager.init(this);
		BillingManager.init(this);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (!BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		BillingManager.getInstance().dispose();
		super.onDestroy();
	}

	/**
	 * The store this build is for.
	 */
	public int getPlatform() {
		return GameSettings.PLATFORM_GOOGLE;
	}
}
