package com.google.android.gms.plus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GooglePlayServicesUtil;

/** Stand-in for Google+'s app check: 0 when the Google+ app is installed, 1 (missing) when not. */
public final class GooglePlusUtil {
	private GooglePlusUtil() {
	}

	public static int checkGooglePlusApp(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.apps.plus", 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

	public static Dialog getErrorDialog(int code, Activity activity, int requestCode) {
		// The request code is ignored and there is only an OK button, where the library's dialog
		// starts a fix.
		return GooglePlayServicesUtil.getErrorDialog(code, activity, requestCode, null);
	}
}
