/*
 * Forty-six public int constants whose values form one unbroken run, each value used once; name
 * order does not follow value order, so no constant can be derived from another by adding to it.
 */
package com.solsatra.android.HEP.GloftA8PH;

public final class StringIds {
	/**
	 * stringRes1 to stringRes9 take 2131296280 through 2131296288 in mixed order.
	 */
	public static final int stringRes1 = 2131296287;
	public static final int stringRes2 = 2131296284;
	public static final int stringRes3 = 2131296288;
	public static final int stringRes4 = 2131296282;
	public static final int stringRes5 = 2131296285;
	public static final int stringRes6 = 2131296286;
	public static final int stringRes7 = 2131296283;
	public static final int stringRes8 = 2131296281;
	public static final int stringRes9 = 2131296280;
	/**
	 * stringRes10 to stringRes20 continue with 2131296289 through 2131296299.
	 */
	public static final int stringRes10 = 2131296293;
	public static final int stringRes11 = 2131296292;
	public static final int stringRes12 = 2131296289;
	public static final int stringRes13 = 2131296299;
	public static final int stringRes14 = 2131296297;
	public static final int stringRes15 = 2131296290;
	public static final int stringRes16 = 2131296296;
	public static final int stringRes17 = 2131296298;
	public static final int stringRes18 = 2131296294;
	public static final int stringRes19 = 2131296291;
	public static final int stringRes20 = 2131296295;
	/**
	 * stringRes21 to stringRes25 cover 2131296271 through 2131296275.
	 */
	public static final int stringRes21 = 2131296271;
	public static final int stringRes22 = 2131296275;
	public static final int stringRes23 = 2131296273;
	public static final int stringRes24 = 2131296272;
	public static final int stringRes25 = 2131296274;
	/**
	 * stringRes26 to stringRes35 cover 2131296256 through 2131296265, and stringRes27 holds the
	 * lowest value in the class.
	 */
	public static final int stringRes26 = 2131296265;
	public static final int stringRes27 = 2131296256;
	public static final int stringRes28 = 2131296258;
	public static final int stringRes29 = 2131296259;
	public static final int stringRes30 = 2131296257;
	public static final int stringRes31 = 2131296264;
	public static final int stringRes32 = 2131296260;
	public static final int stringRes33 = 2131296262;
	public static final int stringRes34 = 2131296263;
	public static final int stringRes35 = 2131296261;
	/**
	 * These two hold the top values, 2131296300 and 2131296301.
	 */
	public static final int stringRes36 = 2131296300;
	public static final int stringRes37 = 2131296301;
	/**
	 * The last nine fill the remaining 2131296266 through 2131296270 and 2131296276 through
	 * 2131296279.
	 */
	public static final int stringRes38 = 2131296267;
	public static final int stringRes39 = 2131296268;
	public static final int stringRes40 = 2131296269;
	public static final int stringRes41 = 2131296266;
	public static final int stringRes42 = 2131296279;
	public static final int stringRes43 = 2131296276;
	public static final int stringRes44 = 2131296270;
	public static final int stringRes45 = 2131296277;
	public static final int stringRes46 = 2131296278;
}
