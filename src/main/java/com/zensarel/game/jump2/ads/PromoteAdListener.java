package com.zensarel.game.jump2.ads;

import com.zensarel.game.jump2.util.Prefs;

import org.andengine.util.call.Callback;

/**
 * Hears the promotion popup of row pos of AdManager.promoteApps close. A close without the store
 * opened counts one dismissal, which showLocalAds2 reads.
 */
class PromoteAdListener implements Callback<Boolean>
{
	private final int pos;
	
	PromoteAdListener(final int pos)
	{
		this.pos = pos;
	}
	
	@Override
	public void onCallback(final Boolean storeOpened)
	{
		if (!storeOpened)
		{
			final String key = AdManager.promoteApps[pos][0] + "_dimiss";
			
			Prefs.putInt(key, Prefs.getInt(key, 0) + 1, true);
		}
	}
}
