/*
 * Wraps one private preferences file, game_prefs, held in a static field that every read and write
 * goes through, so any call before init throws a NullPointerException. Each put opens its own
 * editor for one value and saves it.
 */
package com.zensarel.game.jump2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's stored values. init must run before any other call.
 */
public class Prefs
{
	private static SharedPreferences preferences;
	
	public static void init(final Context context)
	{
		preferences = context.getSharedPreferences("game_prefs", Context.MODE_PRIVATE);
	}
	
	public static boolean getBoolean(final String key, final boolean defaultValue)
	{
		return preferences.getBoolean(key, defaultValue);
	}
	
	public static int getInt(final String key, final int defaultValue)
	{
		return preferences.getInt(key, defaultValue);
	}
	
	/** commit: write it at once rather than in the background. */
	public static void putBoolean(final String key, final boolean value, final boolean commit)
	{
		save(preferences.edit().putBoolean(key, value), commit);
	}
	
	public static void putInt(final String key, final int value, final boolean commit)
	{
		save(preferences.edit().putInt(key, value), commit);
	}
	
	private static void save(final SharedPreferences.Editor editor, final boolean commit)
	{
		// commit writes to disk before returning, while apply updates memory at once and writes
		// later, so a read right after either one sees the new value.
		if (commit)
			editor.commit();
		else
			editor.apply();
	}
}
