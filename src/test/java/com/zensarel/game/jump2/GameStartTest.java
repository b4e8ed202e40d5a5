/*
 * Robolectric tests of launching RGame. start is shared with the other test classes as the way to
 * get a game whose settings, ads and billing are set up and whose ad config callback has run.
 */
package com.zensarel.game.jump2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.zensarel.game.jump2.ads.AdManager;
import com.zensarel.game.jump2.billing.BillingManager;
import com.zensarel.game.jump2.settings.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	/** Starts RGame from the manifest's launcher entry and lets the ad config task call back. */
	public static RGame start() {
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zensarel.game.jump2");
		assertEquals(RGame.class.getName(), launch.getComponent().getClassName());
		// AsyncTasks then run their background step on the calling thread, so the ad config task
		// finishes inside setup; the idle below runs the result it posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup drives the activity through creation to a resumed, visible state, which runs
		// RGame.onCreate.
		final RGame game = Robolectric.buildActivity(RGame.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	@Test
	public void startSetsUpSettingsAdsAndBilling() {
		final RGame game = start();
		assertTrue(game.getApplication() instanceof CpsApplication);
		assertTrue(FacebookSdk.isInitialized());
		assertNotNull(GameSettings.getInstance());
		assertTrue(AdManager.adsEnabled);
		assertEquals(AdManager.PROMO_APPS_A, AdManager.promoteApps);
		assertNotNull(BillingManager.getInstance());
	}

	@Test
	public void settingsRulesAndStoredValues() {
		final RGame game = start();
		GameSettings settings = GameSettings.getInstance();
		// The launch counted one play. Adding 8 gives 9 with no review prompt; one more gives 10,
		// and the prompt shows until it is dismissed.
		assertEquals(1, settings.getPlayedTimes());
		assertTrue(settings.consumeFirstRun());
		// The first-run flag answers true only once per settings object.
		assertFalse(settings.consumeFirstRun());
		settings.addPlayedTimes(8);
		assertFalse(settings.shouldShowReviewPrompt());
		settings.incrementPlayedTimes();
		assertTrue(settings.shouldShowReviewPrompt());
		settings.setReviewPromptDismissed(true);
		assertFalse(settings.shouldShowReviewPrompt());
		assertFalse(settings.shouldShowLikePrompt());
		settings.setReviewed();
		// After the review, 10 plus 9 gives 19 with no like prompt; the increment to 20 turns it
		// on.
		settings.addPlayedTimes(9);
		assertFalse(settings.shouldShowLikePrompt());
		settings.incrementPlayedTimes();
		assertTrue(settings.shouldShowLikePrompt());
		settings.setLiked();
		assertFalse(settings.shouldShowLikePrompt());
		assertFalse(GameSettings.isGraphOptionOn());
		GameSettings.setHdSupported(true);
		assertTrue(GameSettings.isGraphOptionOn());
		GameSettings.setGraphOption(false);
		assertTrue(settings.isAdsVisible());
		settings.hideAds();

		// A new settings object reads the stored values back: 20 plays, hidden ads, graph option
		// off. The first-run flag starts true again because it is held per object.
		settings = GameSettings.create(game);
		assertEquals(20, settings.getPlayedTimes());
		assertFalse(settings.isAdsVisible());
		assertFalse(GameSettings.isGraphOptionOn());
		assertFalse(settings.shouldShowReviewPrompt());
		assertTrue(settings.consumeFirstRun());
	}
}
