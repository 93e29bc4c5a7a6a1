/*
 * Holds IDs for 41 layout resources as compile-time constants. Every value is 0x7F030000 plus an
 * entry index from 0x00 to 0x28, and each field name spells that sum in hex. Nothing here reads or
 * writes state at run time, and the order of the declarations carries no meaning.
 */
package com.solsatra.android.HEP.GloftA8PH;

public final class LayoutIds2 {
    /**
     * Every constant is static, so the object this public constructor builds has no fields of its
     * own and is not needed to read any value.
     */
    public LayoutIds2() {}

    /**
     * Declarations start at entry 0x1A, so 2130903040 + 26 = 2130903066. The run from 0x00 to 0x19
     * follows at the end, and the two runs together cover each index from 0x00 to 0x28 once.
     */
    public static final int layoutRes7F03001A = 2130903066;
    public static final int layoutRes7F03001B = 2130903067;
    public static final int layoutRes7F03001C = 2130903068;
    public static final int layoutRes7F03001D = 2130903069;
    public static final int layoutRes7F03001E = 2130903070;
    public static final int layoutRes7F03001F = 2130903071;
    public static final int layoutRes7F030020 = 2130903072;
    public static final int layoutRes7F030021 = 2130903073;
    public static final int layoutRes7F030022 = 2130903074;
    public static final int layoutRes7F030023 = 2130903075;
    public static final int layoutRes7F030024 = 2130903076;
    public static final int layoutRes7F030025 = 2130903077;
    public static final int layoutRes7F030026 = 2130903078;
    public static final int layoutRes7F030027 = 2130903079;
    public static final int layoutRes7F030028 = 2130903080;
    /**
     * These are static final int fields with literal values, so Java copies each value into every
     * class that uses it. A changed value takes effect in those classes only after they are
     * recompiled.
     */
    public static final int layoutRes7F030000 = 2130903040;
    public static final int layoutRes7F030001 = 2130903041;
    public static final int layoutRes7F030002 = 2130903042;
    public static final int layoutRes7F030003 = 2130903043;
    public static final int layoutRes7F030004 = 2130903044;
    public static final int layoutRes7F030005 = 2130903045;
    public static final int layoutRes7F030006 = 2130903046;
    public static final int layoutRes7F030007 = 2130903047;
    public static final int layoutRes7F030008 = 2130903048;
    public static final int layoutRes7F030009 = 2130903049;
    public static final int layoutRes7F03000A = 2130903050;
    public static final int layoutRes7F03000B = 2130903051;
    public static final int layoutRes7F03000C = 2130903052;
    public static final int layoutRes7F03000D = 2130903053;
    public static final int layoutRes7F03000E = 2130903054;
    public static final int layoutRes7F03000F = 2130903055;
    public static final int layoutRes7F030010 = 2130903056;
    public static final int layoutRes7F030011 = 2130903057;
    public static final int layoutRes7F030012 = 2130903058;
    public static final int layoutRes7F030013 = 2130903059;
    public static final int layoutRes7F030014 = 2130903060;
    public static final int layoutRes7F030015 = 2130903061;
    public static final int layoutRes7F030016 = 2130903062;
    public static final int layoutRes7F030017 = 2130903063;
    public static final int layoutRes7F030018 = 2130903064;
    public static final int layoutRes7F030019 = 2130903065;
}
