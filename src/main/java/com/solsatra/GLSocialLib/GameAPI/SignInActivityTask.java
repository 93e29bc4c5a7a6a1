package com.solsatra.GLSocialLib.GameAPI;

import android.content.Intent;

final class SignInActivityTask implements Runnable {
	final Intent intent;

	SignInActivityTask(Intent intent) {
		this.intent = intent;
	}

	public final void run() {
		// Request code 1004 identifies the sign-in result in the activity result handler.
		GameAPIAndroidGLSocialLib.activity.startActivityForResult(intent, GameAPIAndroidGLSocialLib.REQUEST_SHARE);
	}
}
