/*
 * Reads the device's identity and network facts through platform services reached with the context
 * in SUtils, so SUtils.setContext must have run before any call here. getDeviceId tries its
 * sources one after another, and orNull turns empty or unknown values into null so that the next
 * source is tried.
 */
package com.solsatra.android.HEP.GloftA8PH.GLUtils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

/**
 * Reads the device's identity and network facts from the platform, through the context in SUtils.
 */
public class Device {

	private static TelephonyManager telephony() {
		return (TelephonyManager) SUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * An empty string or Build.UNKNOWN becomes null. For example, a SERIAL of "unknown" yields
	 * null, and getDeviceId moves on to the MAC.
	 */
	private static String orNull(String s) {
		return (s == null || s.length() == 0 || Build.UNKNOWN.equals(s)) ? null : s;
	}

	/**
	 * The IMEI, else the serial, the MAC without colons and the ANDROID_ID, in that order.
	 */
	public static String getDeviceId() {
		String id = getIMEI();
		if (id == null)
			id = orNull(Build.SERIAL);
		if (id == null) {
			try {
				String mac = ((WifiManager) SUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
				// The placeholder MAC "02:00:00:00:00:00" counts as none; any other MAC loses its
				// colons. Any exception here, such as a missing WiFi service, leaves id null.
				id = orNull(mac == null || mac.equals("02:00:00:00:00:00") ? null : mac.replaceAll(":", ""));
			} catch (Exception e) {
			}
		}
		// ANDROID_ID is the last fallback and is returned unchecked, so the result can still be
		// null.
		if (id == null)
			id = Settings.Secure.getString(SUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		return id;
	}

	public static String getIMEI() {
		try {
			// Any exception, such as a missing phone permission, gives null.
			return orNull(telephony().getDeviceId());
		} catch (Exception e) {
			return null;
		}
	}

	public static String getLineNumber() {
		try {
			return telephony().getLine1Number();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getNetworkOperator() {
		return telephony().getNetworkOperator();
	}

	public static String getNetworkCountryIso() {
		return telephony().getNetworkCountryIso();
	}

	public static String getUserAgent() {
		return WebSettings.getDefaultUserAgent(SUtils.getContext());
	}

	public static String getDemoCode() {
		return SUtils.GAME_CODE;
	}
}
