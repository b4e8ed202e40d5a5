package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad library's id helper: it passes the id on unchanged, and decodes nothing.
 */
public final class AdmobUtils {

	public static String ID(final String id) {
		return id;
	}
}
