/*
 * Holds a fixed set of public int constants that other code refers to by name, with no methods or
 * state beyond them. Each field is static, final and set from a literal, so it is a compile-time
 * constant that javac copies into every class using it. A changed value here therefore reaches
 * callers only after they are recompiled.
 */
package com.solsatra.android.HEP.GloftA8PH;

/**
 * Final with no declared constructor, so it cannot be subclassed, though the implicit public
 * constructor still allows instances.
 */
public final class ResourceIdsGroupB
{
/**
 * The numeric suffix in each name does not follow the value order: resourceId24 holds the smallest
 * value and resourceId31 the largest.
 */
public static final int resourceId1 = 2131230729;
public static final int resourceId2 = 2131230725;
public static final int resourceId3 = 2131230727;
public static final int resourceId4 = 2131230721;
public static final int resourceId5 = 2131230728;
public static final int resourceId6 = 2131230742;
public static final int resourceId7 = 2131230745;
public static final int resourceId8 = 2131230746;
public static final int resourceId9 = 2131230747;
public static final int resourceId10 = 2131230748;
public static final int resourceId11 = 2131230756;
public static final int resourceId12 = 2131230751;
public static final int resourceId13 = 2131230757;
public static final int resourceId14 = 2131230753;
public static final int resourceId15 = 2131230752;
public static final int resourceId16 = 2131230755;
public static final int resourceId17 = 2131230758;
public static final int resourceId18 = 2131230759;
public static final int resourceId19 = 2131230754;
public static final int resourceId20 = 2131230762;
public static final int resourceId21 = 2131230763;
public static final int resourceId22 = 2131230764;
public static final int resourceId23 = 2131230765;
public static final int resourceId24 = 2131230720;
public static final int resourceId25 = 2131230761;
public static final int resourceId26 = 2131230749;
public static final int resourceId27 = 2131230750;
public static final int resourceId28 = 2131230760;
public static final int resourceId29 = 2131230766;
public static final int resourceId30 = 2131230767;
public static final int resourceId31 = 2131230768;
public static final int resourceId32 = 2131230743;
public static final int resourceId33 = 2131230744;
public static final int resourceId34 = 2131230731;
public static final int resourceId35 = 2131230722;
public static final int resourceId36 = 2131230734;
public static final int resourceId37 = 2131230733;
public static final int resourceId38 = 2131230730;
public static final int resourceId39 = 2131230732;
public static final int resourceId40 = 2131230735;
public static final int resourceId41 = 2131230738;
public static final int resourceId42 = 2131230736;
public static final int resourceId43 = 2131230737;
public static final int resourceId44 = 2131230723;
public static final int resourceId45 = 2131230740;
public static final int resourceId46 = 2131230741;
public static final int resourceId47 = 2131230739;
public static final int resourceId48 = 2131230724;
/**
 * Across all 49 fields the values are distinct and fill one run of 49 consecutive integers, so the
 * block has no gaps and no duplicates.
 */
public static final int resourceId49 = 2131230726;
}
