/*
 * Decides when to show ads: a shared AdmobManager for banners and fullscreen ads, and promotion
 * popups picked by weight from one of two promo tables. init must run first, after
 * GameSettings.create, because it reads the settings singleton. It picks the table by platform,
 * and creates admobHolder only when ads are visible, handing BannerCallback to an AdConfigTask
 * that configures it. showLocalAds2 and showFullscreenAd(true) share promoCounter, whose first
 * call only arms the counter, and a popup that cannot be chosen falls back to a fullscreen ad. All
 * state is static, so one set of flags and counters serves the whole process.
 */
package com.zensarel.game.jump2.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.jump2.RGame;
import com.zensarel.game.jump2.settings.GameSettings;
import com.zensarel.game.jump2.ui.PromotePopup;
import com.zensarel.game.jump2.util.AdConfigTask;
import com.zensarel.game.jump2.util.AdmobManager;
import com.zensarel.game.jump2.util.Logger;
import com.zensarel.game.jump2.util.Prefs;

import org.andengine.entity.scene.Scene;

import java.util.List;

public class AdManager
{
	/**
	 * Dismissal count, read from Prefs per app, at which limited showLocalAds2 stops offering that
	 * app.
	 */
	public static final int DISMISS_LIMIT = 3;

	/**
	 * Each row holds: column 0, a key prefix for the dismissal count; column 1, an image name
	 * under apppromote2/; column 2, the package checked for installation and put in the store
	 * link; column 3, a weight parsed as an integer. Columns 4 and 5 are not read in this class.
	 * init picks this table for every platform but 2.
	 */
	public static String[][] PROMO_APPS_A = new String[][]
	{
		{ "pandarun", "panda_run_460x680.png", "cooking.talent.restaurant.manager", "5", "460", "680" },
		{ "mythofpirate", "mythofpirates_440x640.png", "farm.story.harvest.land", "5", "440", "640" },
		{ "zombieage3", "za3_700x440.png", "fruit.jungle.blast.match.legend", "35", "440", "700" },
		{ "ninja", "ninja_revenge440x620.png", "bubbleshooter.wonderland.bubblegame", "5", "440", "620" },
		{ "bh", "bh_430x316.png", "bubbleshooter.wonderland.bubblegame", "50", "440", "700" },
	};
	
	/**
	 * Same row layout as PROMO_APPS_A; init selects it when the platform is 2.
	 */
	public static String[][] PROMO_APPS_B = new String[][]
	{
		{ "mythofpirate", "mythofpirates_430x316.png", "farm.story.harvest.land", "20", "440", "640" },
		{ "zombieage", "zombie_age_430x316.png", "fruit.jungle.blast.match.legend", "20", "430", "316" },
		{ "cosmos", "cosmos_430x316.png", "farm.story.harvest.land", "10", "430", "316" },
		{ "ninja", "ninja_revenge440x620.png", "bubbleshooter.wonderland.bubblegame", "50", "440", "620" },
		{ "bh", "bh_430x316.png", "cooking.talent.restaurant.manager", "20", "440", "700" },
	};

	/**
	 * Table that showLocalAds2 draws from; it is null until init runs, so showLocalAds2 needs init
	 * first.
	 */
	public static String[][] promoteApps;
	
	/**
	 * Base of the per-session caps and of the played-times threshold below which limited calls
	 * show nothing.
	 */
	private static final int PROMO_LIMIT = 5;

	private static final String AD_UNIT_ID_A = "6D5B675589158A96749FB36014A4EABC677ACFEFEF6703DED2CF3808573F880030E87393EDA93946";
	private static final String AD_UNIT_ID_B = "6D5B675589158A96749FB36014A4EABC677ACFEFEF6703DED2CF3808573F880030E87393EDA93946";
	private static final String AD_UNIT_ID_C = "6D5B675589158A96749FB36014A4EABC677ACFEFEF6703DED2CF3808573F880030E87393EDA93946";

	/**
	 * Cleared by init when settings hide ads and by disableAds; only init sets it back to true.
	 */
	public static boolean adsEnabled;
	
	/**
	 * Created only in init when ads are enabled and never cleared, so hideBanner still reaches it
	 * after disableAds.
	 */
	static AdmobManager admobHolder;

	/**
	 * Counts fallback ads requested by limited showPromoteAds2 calls; reset by init.
	 */
	private static int promoShownCount;
	/**
	 * Shared by showFullscreenAd(true) and limited showLocalAds2: 0 means the next call only sets
	 * it to 1, after which each successfully shown ad adds one.
	 */
	private static int promoCounter;
	
	public static void init(RGame game)
	{
		promoShownCount = 0;

		promoCounter = 0;
		
		adsEnabled = true;

		switch (game.getPlatform())
		{
		case 2:
			// samsung
			promoteApps = PROMO_APPS_B;
			break;
		default:
			promoteApps = PROMO_APPS_A;
			break;
		}

		// Settings are checked after the table is chosen, so promoteApps is set even when ads end
		// up disabled.
		if (!GameSettings.getInstance().isAdsVisible())
		{
			adsEnabled = false;
		}

		if (adsEnabled)
		{
			admobHolder = new AdmobManager();

			BannerCallback bannerCallback = new BannerCallback(game);
			
			// admobHolder exists from here, but it is configured only when BannerCallback receives
			// this task's result.
			AdConfigTask task = new AdConfigTask(bannerCallback);
			
			task.execute(0);
		}
	}
	
	public static void showInterstitial()
	{
		if(!adsEnabled || null == admobHolder)
			return;
		
		admobHolder.show(1);
	}
	
	public static void hideBanner()
	{
		// Unlike showInterstitial this ignores adsEnabled, so the banner can still be hidden after
		// ads are disabled.
		if (null != admobHolder)
		{
			admobHolder.hide();
		}
	}
	
	/**
	 * show a fullscreen ad.
	 * 
	 * when fallback is true the first call is skipped and every shown ad is counted.
	 */
	public static boolean showFullscreenAd(boolean fallback)
	{
		boolean ret = false;
		
		if (!adsEnabled || null == admobHolder)
		{
			return ret;
		}
		
		// promoCounter is shared with showLocalAds2, so a first limited call there also arms this
		// path.
		if(fallback)
		{
			if(promoCounter > 0)
			{
				ret = admobHolder.showFullscreen();
				
				if(ret) promoCounter++;
			}
			else
			{
				promoCounter = 1; // ignore the first call
			}
		}
		else
		{
			ret = admobHolder.showFullscreen();
		}
		
		return ret;
	}
	
	/**
	 * try to show a fullscreen ad.
	 * 
	 * if limited == true:
	 * - the number of shown ads per session is limited
	 * - ads are shown only on the Google platform and after PROMO_LIMIT plays
	 */
	public static void showPromoteAds2(final RGame game, boolean limited)
	{
		int playedTimes = GameSettings.getInstance().getPlayedTimes();
		
		if(limited)
		{
			if(!adsEnabled)
			{
				Logger.log("AdManager::showPromoteAds", "ads was disabled");
				return;
			}
			
			// The cap grows with play count through integer division: with 12 plays it is 5 + 12/5
			// = 7, so once promoShownCount reaches 8 nothing more is shown until init runs again.
			if(promoShownCount > PROMO_LIMIT + playedTimes / PROMO_LIMIT)
			{
				Logger.log("AdManager::showPromoteAds", "ads was show more than ", PROMO_LIMIT);
				return;
			}

			if (game.getPlatform() != GameSettings.PLATFORM_GOOGLE)
			{
				Logger.log("AdManager::showPromoteAds", "not Google platform");
				return;
			}

			if (playedTimes < PROMO_LIMIT)
			{
				Logger.log("AdManager::showPromoteAds", "no review -> no ads");
				return;
			}
		}
		
		// Worked: 10 plays give 35, and 15 or more plays give the cap of 40; r below is drawn from
		// 0 to 5 inclusive.
		int heyzapRatio =  playedTimes + 25;
		if(heyzapRatio > 40)
			heyzapRatio = 40;
		
		Logger.info("AdManager::showPromoteAds() - heyzapRatio = ", heyzapRatio);
		
		int r = MathUtils.random(0, 5);
		
		Logger.info("AdManager::showPromoteAds() - r = ", r);
		
		// Unlimited calls skip the ratio test; only limited calls add to promoShownCount.
		if(r < heyzapRatio || !limited)
		{
			if(!limited)
			{
				showPromoteFallback(game);
			}
			else
			{
				showPromoteFallback(game);
				
				promoShownCount++;
			}
		}
		else
		{
			Logger.log("AdManager::showPromoteAds", "not enough ratio to show ad");
		}
	}
	
	/**
	 * show a promotion of one of the apps in promoteApps, picked at random by weight.
	 * 
	 * @param scene
	 * @param limited: when true the number of shown ads is limited and dismissed or installed apps are skipped.
	 * @return
	 */
	public static boolean showLocalAds2(final RGame game, final Scene scene, boolean limited)
	{
		int localAdsRatio = 100;
		int playedTimes = GameSettings.getInstance().getPlayedTimes();
		
		if(limited)
		{
			if(!adsEnabled)
			{
				Logger.log("AdManager::showLocalAds", "ads was disabled");
				return false;
			}
			
			// Same cap formula as in showPromoteAds2, but applied to promoCounter: with 12 plays a
			// call is refused once promoCounter exceeds 7.
			if(promoCounter > PROMO_LIMIT + playedTimes / PROMO_LIMIT)
			{
				Logger.log("AdManager::showLocalAds", "ads was show more than ", PROMO_LIMIT);
				return false;
			}

			if (playedTimes < PROMO_LIMIT)
			{
				Logger.log("AdManager::showLocalAds", "no review -> no ads");
				return false;
			}
		}
		
		// Until promoCounter passes 1, every draw from 0 to 99 passes; after that only the 40
		// values 0 to 39 let a limited call go on.
		if(promoCounter > 1)
			localAdsRatio = 40;
		
		Logger.log("AdManager::showLocalAds() - localAdsRatio = ", localAdsRatio);
		
		int r = MathUtils.random(0, 99);
		
		Logger.log("AdManager::showLocalAds() - r = ", r);
		
		if(r >= localAdsRatio && limited)
		{
			Logger.log("AdManager::showLocalAds", "not enough ratio to show ad");
			return false;
		}
		
		// possibleIndexes is filled from the front with eligible row indexes, maxApp counts them,
		// and slots past maxApp stay -1.
		int[] possibleIndexes = new int[promoteApps.length];
		int totalWeight = 0;
		int maxApp = 0;
		
		for (int i = 0; i < possibleIndexes.length; i++)
		{
			possibleIndexes[i] = -1;
			
			// An installed app is never eligible, and in limited mode an app dismissed
			// DISMISS_LIMIT times or more is skipped too. In unlimited mode every row's weight
			// enters totalWeight, installed ones included, so the draw can land past the eligible
			// rows.
			if(!isAppInstalled(promoteApps[i][2], game))
			{
				int dismissCount = Prefs.getInt(promoteApps[i][0] + "_dimiss", 0);
				
				if (!limited)
					dismissCount = 0;
				
				if(dismissCount < DISMISS_LIMIT)
				{
					possibleIndexes[maxApp] = i;
					maxApp++;
					totalWeight += Integer.parseInt(promoteApps[i][3]);
				}
				else
				{
					if(!limited)
						totalWeight += Integer.parseInt(promoteApps[i][3]);
				}
			}
			else
			{
				if(!limited)
					totalWeight += Integer.parseInt(promoteApps[i][3]);
			}
		}
		
		if(maxApp <= 0)
		{
			// no local ads to show
			// This call is to force the app fallback to fullscreen ads when the local ads could not be shown.
			// For example, the user has installed almost promoted apps.
			return showFullscreenAd(true);
		}
		else
		{
			Logger.log("AdManager::showLocalAds() - totalWeight = ", totalWeight, " --- maxApp = ", maxApp);
			
			// MathUtils.random(0, totalWeight) includes both ends. Worked with PROMO_APPS_A and
			// nothing installed or dismissed: the weights 5, 5, 35, 5 and 50 sum to 100. A draw of
			// 12 exceeds 5 and 10 but not 45, so the third row is picked, and a draw of 0 picks
			// the first.
			int ratio = MathUtils.random(0, totalWeight);

			Logger.log("AdManager::showLocalAds() - ratio = ", ratio);
			int checkRatio = 0;

			for (int i=0; i<maxApp; i++)
			{
				int currentWeight = Integer.parseInt(promoteApps[possibleIndexes[i]][3]);
				
				Logger.log("AdManager::showLocalAds() - currentWeight + checkRatio = ", currentWeight + checkRatio);
				
				if(ratio <= (currentWeight + checkRatio))
				{
					if(!limited)
						PromotePopup.getInstance().show(scene, "apppromote2/" + promoteApps[possibleIndexes[i]][1], 
							marketUrl(game.getPlatform(), promoteApps[possibleIndexes[i]][2]), null);
					else
					{
						final int pos = possibleIndexes[i];
						
						PromoteAdListener callback = new PromoteAdListener(pos);
						
						// On the first limited call promoCounter is 0, so no popup is shown, yet
						// the method still returns true. Later, promoCounter grows only when
						// PromotePopup.show reports that it showed.
						if(promoCounter > 0)
						{
							if(PromotePopup.getInstance().show(scene, "apppromote2/" + promoteApps[possibleIndexes[i]][1], 
								marketUrl(game.getPlatform(), promoteApps[possibleIndexes[i]][2]), callback))
							{
								promoCounter++;
							}
						}
						else
						{
							promoCounter = 1; // ignore the first call.
						}
						
						Logger.info("AdManager::showLocalAds() promoCounter = ", promoCounter);
					}
	
					return true;
				}
				
				checkRatio += currentWeight;
			}
			
			// no local ad was picked, fall back to a fullscreen ad
			
			return showFullscreenAd(true);
		}
	}
	
	private static void showPromoteFallback(final Context context) 
	{
		// Delegates to the non-fallback path, which leaves promoCounter untouched.
		showFullscreenAd(false);
	}
	
	/**
	 * Builds an in-app store link for platform codes 0, 1 or 2; any other code gives null, which
	 * callers must handle.
	 */
	public static String marketUrl(int platform, String packageName)
	{
		switch (platform)
		{
		case 2: // SamSung
			return "samsungapps://ProductDetail/" + packageName;
		case 1: // Amazon
			return "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
		case 0: // Google
			return "market://details?id=" + packageName;
		}
		return null;
	}

	/**
	 * Web-page form of the store links, for the same platform codes; unknown codes give null.
	 */
	public static String storeUrl(int platform, String packageName)
	{
		switch (platform)
		{
		case 2: // SamSung
			return "http://www.samsungapps.com/appquery/appDetail.as?appId="
					+ packageName;
		case 1: // Amazon
			return "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
		case 0: // Google
			return "https://play.google.com/store/apps/details?id="
					+ packageName;
		}
		return null;
	}
	
	/**
	 * Hides the banner now and stops later interstitial, fullscreen and limited promo calls;
	 * admobHolder itself is kept.
	 */
	public static void disableAds()
	{
		adsEnabled = false;
		
		if(null != admobHolder)
			admobHolder.hide();
	}

	/**
	 * True only when the package has a launch intent that resolves to at least one activity, so a
	 * package without a launcher activity counts as not installed.
	 */
	public static boolean isAppInstalled(final String packageName,
			final Context context)
	{
		boolean installed = false;
		try
		{
			final PackageManager pm = context.getPackageManager();
			final Intent i = pm.getLaunchIntentForPackage(packageName);
			if (i != null)
			{
				final List<ResolveInfo> list = pm.queryIntentActivities(i,
						PackageManager.MATCH_DEFAULT_ONLY);
				installed = list.size() > 0;
			}
		} catch (final Exception e)
		{
			// any failure counts as not installed
		}
		return installed;
	}
}
