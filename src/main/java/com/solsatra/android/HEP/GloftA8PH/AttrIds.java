/*
 * Thirty-two public int constants whose values cover one unbroken run with no repeats, from
 * attrRes26 at the lowest to attrRes6 at the highest; suffix order does not follow value order, so
 * no constant can be worked out from another by adding to it.
 */
package com.solsatra.android.HEP.GloftA8PH;

/**
 * As static final compile-time constants, these values are copied into any class that uses them,
 * so a changed value only reaches those classes once they are recompiled.
 */
public final class AttrIds {
	/**
	 * attrRes1 to attrRes6 hold the six top values, 2130771994 to 2130771999, in order.
	 */
	public static final int attrRes1 = 2130771994;
	public static final int attrRes2 = 2130771995;
	public static final int attrRes3 = 2130771996;
	public static final int attrRes4 = 2130771997;
	public static final int attrRes5 = 2130771998;
	public static final int attrRes6 = 2130771999;
	public static final int attrRes7 = 2130771987;
	public static final int attrRes8 = 2130771988;
	public static final int attrRes9 = 2130771989;
	public static final int attrRes10 = 2130771990;
	public static final int attrRes11 = 2130771991;
	public static final int attrRes12 = 2130771980;
	public static final int attrRes13 = 2130771974;
	public static final int attrRes14 = 2130771972;
	public static final int attrRes15 = 2130771969;
	public static final int attrRes16 = 2130771981;
	public static final int attrRes17 = 2130771985;
	public static final int attrRes18 = 2130771982;
	public static final int attrRes19 = 2130771983;
	public static final int attrRes20 = 2130771986;
	public static final int attrRes21 = 2130771975;
	public static final int attrRes22 = 2130771984;
	public static final int attrRes23 = 2130771976;
	public static final int attrRes24 = 2130771977;
	public static final int attrRes25 = 2130771978;
	public static final int attrRes26 = 2130771968;
	public static final int attrRes27 = 2130771979;
	public static final int attrRes28 = 2130771970;
	public static final int attrRes29 = 2130771973;
	public static final int attrRes30 = 2130771971;
	public static final int attrRes31 = 2130771992;
	public static final int attrRes32 = 2130771993;
}
