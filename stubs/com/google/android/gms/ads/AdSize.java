package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's banner size (no ad network here).
 */
public final class AdSize {

	/** Full screen width; the height follows the screen. */
	public static final AdSize SMART_BANNER = new AdSize();
}
