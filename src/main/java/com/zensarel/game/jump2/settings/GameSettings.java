/*
 * Holds game preferences in a singleton whose creation initializes Prefs, so create must run
 * before getInstance or any static accessor. Persisted values, such as play count, review and like
 * flags, ad visibility and graphics options, live in Prefs under the keys below. The first-run and
 * prompt-dismissed flags live only in the instance and reset with each new one.
 */
package com.zensarel.game.jump2.settings;

import android.content.Context;

import com.zensarel.game.jump2.util.Prefs;

public class GameSettings {

	private static GameSettings instance;

	private static final String KEY_ADS_VISIBLE = "ads_visible";
	private static final String KEY_PLAYED_TIMES = "key_played_times";
	private static final String KEY_OPTIONS_GRAPH = "options_graph";
	private static final String KEY_DEVICE_DETECTED = "device_detected";
	private static final String KEY_HD_SUPPORTED = "hd_supported";

	public static final String KEY_REVIEW = "key_review";
	public static final String KEY_LIKEUS = "key_likeus";
	public static final String KEY_HIGHSCORE = "key_highscore";

	public static final int PLATFORM_GOOGLE = 0;
	public static final String STORE_URL = "https://play.google.com/store/apps/details?id=monkey.jump.monkey.jungle";
	public static final String APP_CODE = "YOUR_PLAY_GAMES_ID";

	private boolean firstRun;
	private boolean reviewPromptDismissed;
	private boolean likePromptDismissed;

	private GameSettings(final Context context) {
		Prefs.init(context);
		firstRun = true;
	}

	public static GameSettings create(final Context context) {
		instance = new GameSettings(context);
		return instance;
	}

	public static GameSettings getInstance() {
		return instance;
	}

	public boolean isAdsVisible() {
		return Prefs.getBoolean(KEY_ADS_VISIBLE, true);
	}

	/**
	 * Persisted, so AdManager.init keeps ads off on later launches.
	 */
	public void hideAds() {
		Prefs.putBoolean(KEY_ADS_VISIBLE, false, true);
	}

	/**
	 * True on the first call for this instance and false afterwards; disableFirstRun also makes it
	 * false.
	 */
	public boolean consumeFirstRun() {
		if (firstRun) {
			firstRun = false;
			return true;
		}
		return firstRun;
	}

	public void setReviewPromptDismissed(boolean dismissed) {
		this.reviewPromptDismissed = dismissed;
	}

	public void setLikePromptDismissed(boolean dismissed) {
		this.likePromptDismissed = dismissed;
	}

	public void disableFirstRun() {
		this.firstRun = false;
	}

	/**
	 * Defaults to 1 when no count is stored, so the first increment stores 2.
	 */
	public int getPlayedTimes() {
		return Prefs.getInt(KEY_PLAYED_TIMES, 1);
	}

	public void incrementPlayedTimes() {
		Prefs.putInt(KEY_PLAYED_TIMES, getPlayedTimes() + 1, true);
	}

	public void addPlayedTimes(int times) {
		Prefs.putInt(KEY_PLAYED_TIMES, getPlayedTimes() + times, true);
	}

	public boolean shouldShowReviewPrompt() {
		// The review prompt needs no stored review, no dismissal in this instance, and at least 10
		// plays.
		if (!Prefs.getBoolean(KEY_REVIEW, false) && !reviewPromptDismissed
				&& getPlayedTimes() >= 10) {
			return true;
		}
		return false;
	}

	public boolean shouldShowLikePrompt() {
		// The like prompt comes only after a review is recorded, when the game is not yet liked or
		// dismissed, and after at least 20 plays.
		if (Prefs.getBoolean(KEY_REVIEW, false) && !Prefs.getBoolean(KEY_LIKEUS, false)
				&& !likePromptDismissed && getPlayedTimes() >= 20) {
			return true;
		}
		return false;
	}

	public void setReviewed() {
		Prefs.putBoolean(KEY_REVIEW, true, true);
	}

	public void setLiked() {
		Prefs.putBoolean(KEY_LIKEUS, true, true);
	}

	public static boolean isGraphOptionOn() {
		// Until the user sets it, the graphics option follows the stored HD flag, which itself
		// defaults to false.
		return Prefs.getBoolean(KEY_OPTIONS_GRAPH, isHdSupported());
	}

	public static void setGraphOption(boolean isOn) {
		Prefs.putBoolean(KEY_OPTIONS_GRAPH, isOn, true);
	}

	public static boolean isDeviceDetected() {
		return Prefs.getBoolean(KEY_DEVICE_DETECTED, false);
	}

	public static void setDeviceDetected(boolean isDetected) {
		Prefs.putBoolean(KEY_DEVICE_DETECTED, isDetected, true);
	}

	public static void setHdSupported(boolean isSupported) {
		Prefs.putBoolean(KEY_HD_SUPPORTED, isSupported, true);
	}

	public static boolean isHdSupported() {
		return Prefs.getBoolean(KEY_HD_SUPPORTED, false);
	}
}
