package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/** Stand-in for Google Play services' connection result: a status code (0 = success) and the activity that resolves it. */
public class ConnectionResult {
	private final int code;
	private final Intent resolution;

	public ConnectionResult(int code, Intent resolution) {
		this.code = code;
		this.resolution = resolution;
	}

	public int c() {
		return code;
	}

	public boolean a() {
		return resolution != null;
	}

	/** Starts the resolution; its result comes back to the activity with the request code. */
	public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		// Play services' result starts a PendingIntent instead.
		activity.startActivityForResult(resolution, requestCode);
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + code + ", resolution=" + resolution + "}";
	}
}
