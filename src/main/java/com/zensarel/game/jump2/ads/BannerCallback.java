/*
 * Completes ad setup: when the AdConfigTask started in AdManager.init reports, it configures
 * AdManager.admobHolder with a smart banner and two ad-unit IDs.
 */
package com.zensarel.game.jump2.ads;

import com.google.ads.mediation.admob.AdmobUtils;
import com.google.android.gms.ads.AdSize;
import com.zensarel.game.jump2.RGame;
import com.zensarel.game.jump2.util.Logger;

import org.andengine.util.call.Callback;

/**
 * Receives the result of the ad configuration task and sets up the AdMob ads.
 */
class BannerCallback implements Callback<Boolean> 
{
	private final RGame game;
	
	BannerCallback(final RGame game)
	{
		this.game = game;
	}
	
	@Override
	public void onCallback(Boolean pCallbackValue) 
	{
		// A null value throws on unboxing.
		onInitResult(pCallbackValue);
	}
	
	/**
	 * Both branches make the same setup call and differ only in what they log. admobHolder already
	 * exists here, because AdManager.init creates it before starting the task.
	 */
	public void onInitResult(final boolean onlyFull)
	{
		if (onlyFull)
		{
			AdManager.admobHolder.setup(game, AdSize.SMART_BANNER,
					AdmobUtils.ID("6D5B675589158A96749FB36014A4EABC677ACFEFEF6703DED2CF3808573F880030E87393EDA93946"),
					AdmobUtils.ID("6D5B675589158A96749FB36014A4EABC677ACFEFEF6703DE5D88BC3510CC8F41659D355E26D0851C"));

			Logger.log("Jump::onSetContentView() - inhouse = true");
		} else
		{
			Logger.log("JUMP", "Jump::onSetContentView() - inhouse = false");
			
			AdManager.admobHolder.setup(game, AdSize.SMART_BANNER,
					AdmobUtils.ID("6D5B675589158A96749FB36014A4EABC677ACFEFEF6703DED2CF3808573F880030E87393EDA93946"),
					AdmobUtils.ID("6D5B675589158A96749FB36014A4EABC677ACFEFEF6703DE5D88BC3510CC8F41659D355E26D0851C"));
		}
	}
}
