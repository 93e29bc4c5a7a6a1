/*
 * Eleven int constants holding consecutive values in mixed order: layoutRes1 is the smallest,
 * layoutRes8 the largest, and layoutRes5, 7, 9, 10 and 11 fill the values right after layoutRes1.
 */
package com.solsatra.android.HEP.GloftA8PH;

public final class LayoutIds {
	public static final int layoutRes1 = 2131492864;
	public static final int layoutRes2 = 2131492870;
	public static final int layoutRes3 = 2131492871;
	public static final int layoutRes4 = 2131492872;
	public static final int layoutRes5 = 2131492865;
	public static final int layoutRes6 = 2131492873;
	public static final int layoutRes7 = 2131492866;
	public static final int layoutRes8 = 2131492874;
	public static final int layoutRes9 = 2131492867;
	public static final int layoutRes10 = 2131492868;
	public static final int layoutRes11 = 2131492869;
}
