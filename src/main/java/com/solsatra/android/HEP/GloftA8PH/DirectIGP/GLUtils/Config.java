/*
 * Holds constants: boolean flags, integer levels, four null strings and the activity's log tag.
 * The boolean, int and tag values are compile-time constants that get inlined into referencing
 * classes. Changing them therefore means recompiling those classes, while the null strings are
 * read at run time.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.GLUtils;

public abstract interface Config {
	final static boolean FLAG_E = true;
	final static boolean FLAG_F = false;
	final static boolean FLAG_F_ALT = false;
	final static boolean FLAG_G = false;
	final static boolean FLAG_G_ALT = true;
	final static int LEVEL_H = 1;
	final static int LEVEL_I = 4;
	final static int LEVEL_J = 5;
	final static int LEVEL_K = 0;
	final static int LEVEL_K_ALT = 6;
	final static int LEVEL_L = 7;
	final static int LEVEL_M = 2;
	final static int LEVEL_M_ALT = 8;
	final static int LEVEL_N = 3;
	final static String OPTIONAL_STRING_A = null;
	final static String OPTIONAL_STRING_B = null;
	final static String OPTIONAL_STRING_C = null;
	final static String OPTIONAL_STRING_D = null;
	final static String ACTIVITY_TAG = "DirectIGPActivity";
}
