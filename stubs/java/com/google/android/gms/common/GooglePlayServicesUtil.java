package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for Google Play services' availability check: the services are always there. */
public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return 0;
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
