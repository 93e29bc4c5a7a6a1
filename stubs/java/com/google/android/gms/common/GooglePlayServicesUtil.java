package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

/**
 * Stand-in for Google Play services' availability check, answered from the device's package manager:
 * the package com.google.android.gms installed and enabled gives 0, missing 1, installed but disabled 3.
 */
public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			// No version is checked, so 2 never comes, unlike Play services.
			return context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled ? 0 : 3;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

	/** Missing (1), out of date (2) and disabled (3) are what the user can mend. */
	public static boolean isUserRecoverableError(int code) {
		return code >= 1 && code <= 3;
	}

	public static Dialog getErrorDialog(int code, Activity activity, int requestCode, DialogInterface.OnCancelListener cancel) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services error " + code)
				.setPositiveButton(android.R.string.ok, null).setOnCancelListener(cancel).create();
	}
}
