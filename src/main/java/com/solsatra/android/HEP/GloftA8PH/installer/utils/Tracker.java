package com.solsatra.android.HEP.GloftA8PH.installer.utils;

/**
 * While set, finished HTTP requests call back no one.
 */
public class Tracker {
	/**
	 * Static, so it applies to every request until it is cleared.
	 */
	public static boolean suppressCallbacks = false;
}
