package com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;

/**
 * Keeps how the user pays (0 = by SMS through the billing server) in the game's preferences.
 */
public class LManager {
	static final String PREFS_NAME = "LManager";
	private static final LManager instance = new LManager();

	public static LManager getInstance() {
		return instance;
	}

	/**
	 * Stored as a decimal string under "userPaymentType", e.g. 0 becomes "0". Readers must parse
	 * it back.
	 */
	public static void SaveUserPaymentType(int type) {
		SUtils.setPreference("userPaymentType", String.valueOf(type), PREFS_NAME);
	}
}
