/*
 * Holds IDs for eight drawable resources as constants whose names give each value in hex. For
 * example, 0x7F040000 is 2130706432 plus 262144, which is 2130968576, and the entries run 0 to 7
 * in order.
 */
package com.solsatra.android.HEP.GloftA8PH;

public final class DrawableIds2 {
    public DrawableIds2() {}

    public static final int drawableRes7F040000 = 2130968576;
    public static final int drawableRes7F040001 = 2130968577;
    public static final int drawableRes7F040002 = 2130968578;
    public static final int drawableRes7F040003 = 2130968579;
    public static final int drawableRes7F040004 = 2130968580;
    public static final int drawableRes7F040005 = 2130968581;
    public static final int drawableRes7F040006 = 2130968582;
    public static final int drawableRes7F040007 = 2130968583;
}
