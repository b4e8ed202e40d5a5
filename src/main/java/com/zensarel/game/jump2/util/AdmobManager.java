package com.zensarel.game.jump2.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zensarel.game.jump2.RGame;

/**
 * The game's AdMob ads: a banner at the bottom of the game's window and an interstitial. Until
 * setup has run, every call does nothing or answers false.
 */
public class AdmobManager
{
	private RGame game;
	private AdView banner;
	private InterstitialAd interstitial;
	
	public void setup(final RGame game, final AdSize adSize, final String bannerId, final String interstitialId)
	{
		this.game = game;
		
		banner = new AdView(game);
		banner.setAdSize(adSize);
		banner.setAdUnitId(bannerId);
		game.addContentView(banner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		banner.loadAd();
		
		interstitial = new InterstitialAd(game);
		interstitial.setAdUnitId(interstitialId);
		interstitial.loadAd();
	}
	
	/**
	 * The game asks only for the interstitial (adType 1).
	 */
	public void show(final int adType)
	{
		showFullscreen();
	}
	
	public void hide()
	{
		if (null != banner)
		{
			game.runOnUiThread(() -> banner.setVisibility(View.GONE));
		}
	}
	
	/**
	 * Shows the interstitial if one is loaded, and loads the next.
	 */
	public boolean showFullscreen()
	{
		if (null == interstitial || !interstitial.isLoaded())
		{
			return false;
		}
		
		game.runOnUiThread(() ->
		{
			interstitial.show();
			interstitial.loadAd();
		});
		
		return true;
	}
}
