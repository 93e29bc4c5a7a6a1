/*
 * Declares an empty package-private final class with no members.
 */
package com.solsatra.android.HEP.GloftA8PH;

final class EmptyTag {}
