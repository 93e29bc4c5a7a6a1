package com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common;

/**
 * Standard Base64, as the platform decodes it.
 */
public class Base64 {

	/**
	 * DEFAULT accepts line breaks. Malformed input throws IllegalArgumentException.
	 */
	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
