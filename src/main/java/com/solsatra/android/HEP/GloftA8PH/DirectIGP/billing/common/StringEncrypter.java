package com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common;

/**
 * The billing library's hidden strings, by resource id. Their encoded table is not in this
 * repository, so nothing readable comes back.
 */
public class StringEncrypter {

	public static String getString(int resId) {
		return "";
	}
}
