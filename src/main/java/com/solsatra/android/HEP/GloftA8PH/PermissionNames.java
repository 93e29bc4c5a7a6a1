/*
 * One public string constant naming this package's C2D_MESSAGE permission.
 */
package com.solsatra.android.HEP.GloftA8PH;

public final class PermissionNames {
	public static final String c2dMessagePermission = "com.solsatra.android.HEP.GloftA8PH.permission.C2D_MESSAGE";
}
