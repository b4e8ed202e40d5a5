package com.zensarel.game.jump2.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Joins its parts (strings, numbers), separated by spaces, into one line of the game's log.
 */
public class Logger
{
	private static final String TAG = "Jump";
	
	public static void log(final Object... parts)
	{
		Log.d(TAG, TextUtils.join(" ", parts));
	}
	
	public static void info(final Object... parts)
	{
		Log.i(TAG, TextUtils.join(" ", parts));
	}
}
