/*
 * Four int constants with consecutive values, though colorRes3 holds the smallest and colorRes4
 * the largest.
 */
package com.solsatra.android.HEP.GloftA8PH;

public final class ColorIds {
	public static final int colorRes1 = 2131099650;
	public static final int colorRes2 = 2131099649;
	public static final int colorRes3 = 2131099648;
	public static final int colorRes4 = 2131099651;
}
