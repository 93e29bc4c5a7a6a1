package com.solsatra.android.HEP.GloftA8PH.GLUtils;

import android.content.Context;

import com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common.LManager;

/**
 * Keeps the application context for the game's helpers and reads and writes named preferences.
 */
public class SUtils {

	static final String GAME_CODE = "A8PH";

	/**
	 * setContext must run first: every method here and in Device dereferences this.
	 */
	private static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	public static Context getContext() {
		return context;
	}

	public static String getPreferenceString(String key, String defaultValue, String prefsName) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	/** The value under the key in the named preferences, or null. */
	public static String getPreferenceString(String key, String prefsName) {
		return getPreferenceString(key, null, prefsName);
	}

	public static LManager getLManager() {
		return LManager.getInstance();
	}

	public static void setPreference(String key, String value, String prefsName) {
		// commit writes synchronously, so the calling thread waits on disk I/O.
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * [0] the game code, [1] the network operator that offer links name.
	 */
	public static String[] getIGPInfo() {
		return new String[] { GAME_CODE, Device.getNetworkOperator() };
	}

	/**
	 * The key that identifies this device to the publisher's servers.
	 */
	public static String GetSerialKey() {
		return Device.getDeviceId();
	}
}
