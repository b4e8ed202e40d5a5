/*
 * Robolectric tests of showLocalAds2's popup: which promoted app it picks, how closing or tapping
 * it is counted through PromoteAdListener, how installed apps are skipped, and the store link and
 * installed-app helpers. MathUtils.random is replaced to fix the picks and restored after each
 * test.
 */
package com.zensarel.game.jump2.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.zensarel.game.jump2.GameStartTest;
import com.zensarel.game.jump2.RGame;
import com.zensarel.game.jump2.settings.GameSettings;
import com.zensarel.game.jump2.ui.PromotePopup;
import com.zensarel.game.jump2.util.Prefs;

import org.andengine.entity.scene.Scene;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class LocalPromotionTest {

	private final Scene scene = new Scene();

	@After
	public void restoreRandom() {
		// The generator is a static field, so a replaced one would leak into later tests.
		MathUtils.random = new RandomXS128();
	}

	private static AlertDialog popup() {
		// The most recent dialog shown; null while none has been shown.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Taps the popup's image and answers the store page it opened. */
	private static String tapImage(final RGame game) {
		// The click runs the image listener, which records the store as opened, starts the
		// ACTION_VIEW intent and dismisses the dialog; idle lets the dismiss listener report to
		// PromoteAdListener.
		shadowOf(popup()).getView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		return opened.getDataString();
	}

	/**
	 * Registers a launcher activity for the package, which is what isAppInstalled looks for; a
	 * package without one counts as not installed.
	 */
	private static void install(final String packageName) {
		final ComponentName main = new ComponentName(packageName, packageName + ".Main");
		final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	@Test
	public void unlimitedShowsAnAppOfListAAndATapOpensItsStorePage() {
		final RGame game = GameStartTest.start();
		assertTrue(AdManager.showLocalAds2(game, scene, false));
		assertTrue(popup().isShowing());
		final String url = tapImage(game);
		assertFalse(popup().isShowing());
		boolean inListA = false;
		for (String[] row : AdManager.PROMO_APPS_A)
			inListA |= url.equals("market://details?id=" + row[2]);
		assertTrue(url, inListA);
		// An asset that can't be opened makes show answer false without creating a dialog.
		assertFalse(PromotePopup.getInstance().show(scene, "apppromote2/missing.png", url, null));
	}

	@Test
	public void limitedSkipsFirstCallDismissedAndInstalledApps() {
		final RGame game = GameStartTest.start();
		// The launch's 1 play plus 9 gives 10 plays.
		GameSettings.getInstance().addPlayedTimes(9);
		// every draw is the lowest: the ratio passes and the first eligible row is picked
		MathUtils.random = new Random() {
			@Override
			public int nextInt(final int bound) {
				return 0;
			}
		};
		// The limited form answers true here even though nothing is shown.
		assertTrue(AdManager.showLocalAds2(game, scene, true));
		assertNull("the first call shows nothing", popup());
		// Each round shows the first eligible row and closes it without opening the store, adding
		// one to that row's dismissal count; once the count reaches DISMISS_LIMIT the row is
		// skipped.
		for (int i = 0; i < AdManager.DISMISS_LIMIT; i++) {
			assertTrue(AdManager.showLocalAds2(game, scene, true));
			popup().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(AdManager.DISMISS_LIMIT, Prefs.getInt("pandarun_dimiss", 0));

		// With the first row out, the pick moves to the next row.
		assertTrue(AdManager.showLocalAds2(game, scene, true));
		assertEquals("market://details?id=farm.story.harvest.land", tapImage(game));
		assertEquals("a close after opening the store is no dismissal", 0, Prefs.getInt("mythofpirate_dimiss", 0));

		// Once its app is installed, a row is skipped as well.
		install("farm.story.harvest.land");
		assertTrue(AdManager.showLocalAds2(game, scene, true));
		assertEquals("market://details?id=fruit.jungle.blast.match.legend", tapImage(game));

		install("fruit.jungle.blast.match.legend");
		install("bubbleshooter.wonderland.bubblegame");
		final AlertDialog last = popup();
		// With no eligible row left, the call still answers true and no new dialog appears.
		assertTrue("every row out: the fullscreen ad shows", AdManager.showLocalAds2(game, scene, true));
		assertSame(last, popup());
	}

	@Test
	public void storeLinksAndInstalledCheck() {
		final RGame game = GameStartTest.start();
		// Platforms 0, 1 and 2 each have a deep link and a web link form; any other platform gives
		// null.
		assertEquals("market://details?id=a.b", AdManager.marketUrl(0, "a.b"));
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=a.b", AdManager.marketUrl(1, "a.b"));
		assertEquals("samsungapps://ProductDetail/a.b", AdManager.marketUrl(2, "a.b"));
		assertNull(AdManager.marketUrl(3, "a.b"));
		assertEquals("https://play.google.com/store/apps/details?id=a.b", AdManager.storeUrl(0, "a.b"));
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=a.b", AdManager.storeUrl(1, "a.b"));
		assertEquals("http://www.samsungapps.com/appquery/appDetail.as?appId=a.b", AdManager.storeUrl(2, "a.b"));
		assertNull(AdManager.storeUrl(3, "a.b"));

		final PackageInfo noLauncher = new PackageInfo();
		noLauncher.packageName = "a.b";
		// A package installed with no launcher activity is not counted.
		shadowOf(game.getPackageManager()).installPackage(noLauncher);
		assertFalse(AdManager.isAppInstalled("a.b", game));
		install("a.b");
		assertTrue(AdManager.isAppInstalled("a.b", game));
		assertFalse(AdManager.isAppInstalled("c.d", game));
	}
}
