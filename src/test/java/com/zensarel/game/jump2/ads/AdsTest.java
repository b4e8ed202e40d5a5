/*
 * Robolectric tests of AdManager's banner and fullscreen ads on a started game. An interstitial
 * counts as loaded only once the main looper runs the load it posted, so idle is called between
 * shows to make the next one available.
 */
package com.zensarel.game.jump2.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zensarel.game.jump2.GameStartTest;
import com.zensarel.game.jump2.RGame;
import com.zensarel.game.jump2.settings.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bannerIsSetUpAtStartAndHides() {
		final RGame game = GameStartTest.start();
		final ViewGroup content = game.findViewById(android.R.id.content);
		// addContentView appends the banner, so it is the last child of the content view.
		final AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
		assertSame(AdSize.SMART_BANNER, banner.getAdSize());
		assertEquals("6D5B675589158A96749FB36014A4EABC677ACFEFEF6703DED2CF3808573F880030E87393EDA93946", banner.getAdUnitId());
		assertTrue(banner.isLoaded());
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The test runs on the main thread, where runOnUiThread runs the change at once, so the
		// visibility is already set when the assert reads it.
		AdManager.hideBanner();
		assertEquals(View.GONE, banner.getVisibility());

		banner.setVisibility(View.VISIBLE);
		AdManager.disableAds();
		assertEquals(View.GONE, banner.getVisibility());
		assertFalse(AdManager.showFullscreenAd(false));
	}

	@Test
	public void fullscreenAndInterstitialShowLoadedAds() {
		GameStartTest.start();
		// The first show clears the loaded flag and the reload waits for idle, so the second call
		// finds nothing loaded.
		assertTrue(AdManager.showFullscreenAd(false));
		assertFalse("shows once until the next is loaded", AdManager.showFullscreenAd(false));
		idle();
		// After idle, the fallback form answers false once, true on the next call, then false
		// until another reload.
		assertFalse("the first fallback call is skipped", AdManager.showFullscreenAd(true));
		assertTrue(AdManager.showFullscreenAd(true));
		assertFalse(AdManager.showFullscreenAd(true));
		idle();
		AdManager.showInterstitial();
		assertFalse(AdManager.showFullscreenAd(false));
	}

	@Test
	public void hiddenAdsLeaveEveryShowOff() {
		// Hidden ads stored before launch leave adsEnabled false and add no banner; every call
		// below must then do nothing without failing.
		GameSettings.create(RuntimeEnvironment.getApplication()).hideAds();
		final RGame game = GameStartTest.start();
		assertFalse(AdManager.adsEnabled);
		assertEquals(0, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
		assertFalse(AdManager.showFullscreenAd(false));
		assertFalse(AdManager.showLocalAds2(game, null, true));
		AdManager.showPromoteAds2(game, true);
		AdManager.showInterstitial();
	}

	@Test
	public void promoteAdsGates() {
		final RGame game = GameStartTest.start();
		AdManager.showPromoteAds2(game, true);
		// At 1 play the promotion shows nothing, so the interstitial is still loaded for this
		// call.
		assertTrue("fewer than PROMO_LIMIT plays show nothing", AdManager.showFullscreenAd(false));
		idle();
		GameSettings.getInstance().addPlayedTimes(4);
		// At 5 plays each of these 7 limited calls uses up the loaded interstitial, leaving none
		// for showFullscreenAd.
		for (int i = 0; i <= 6; i++) {
			AdManager.showPromoteAds2(game, true);
			assertFalse(AdManager.showFullscreenAd(false));
			idle();
		}
		AdManager.showPromoteAds2(game, true);
		assertTrue("with 5 plays the cap stops limited shows after 7", AdManager.showFullscreenAd(false));
		idle();
		// The unlimited form is not held back by that cap.
		AdManager.showPromoteAds2(game, false);
		assertFalse(AdManager.showFullscreenAd(false));
	}
}
