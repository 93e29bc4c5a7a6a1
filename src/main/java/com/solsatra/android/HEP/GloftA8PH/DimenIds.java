/*
 * Holds integer IDs for ten dimension resources as constants. Each field name spells its value in
 * hex: top byte 0x7F, type byte 0x07, and a 16-bit entry index that covers 0 to 9 once each.
 */
package com.solsatra.android.HEP.GloftA8PH;

public final class DimenIds {
    public DimenIds() {}

    public static final int dimenRes7F070000 = 2131165184;
    public static final int dimenRes7F070001 = 2131165185;
    public static final int dimenRes7F070002 = 2131165186;
    public static final int dimenRes7F070003 = 2131165187;
    public static final int dimenRes7F070006 = 2131165190;
    public static final int dimenRes7F070004 = 2131165188;
    public static final int dimenRes7F070005 = 2131165189;
    public static final int dimenRes7F070008 = 2131165192;
    public static final int dimenRes7F070009 = 2131165193;
    public static final int dimenRes7F070007 = 2131165191;
}
