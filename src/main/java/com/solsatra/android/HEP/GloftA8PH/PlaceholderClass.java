/*
 * Empty final class with no members beyond the implicit default constructor.
 */
package com.solsatra.android.HEP.GloftA8PH;

public final class PlaceholderClass {
}
