package com.zensarel.game.jump2.util;

import android.os.AsyncTask;

import org.andengine.util.call.Callback;

/**
 * Works out off the UI thread whether only fullscreen ads are wanted, from the value it is started
 * with (0 is false), and hands that Boolean to the callback on the UI thread.
 */
public class AdConfigTask extends AsyncTask<Integer, Void, Boolean>
{
	private final Callback<Boolean> callback;
	
	public AdConfigTask(final Callback<Boolean> callback)
	{
		this.callback = callback;
	}
	
	@Override
	protected Boolean doInBackground(final Integer... params)
	{
		return params[0] != 0;
	}
	
	@Override
	protected void onPostExecute(final Boolean onlyFull)
	{
		callback.onCallback(onlyFull);
	}
}
