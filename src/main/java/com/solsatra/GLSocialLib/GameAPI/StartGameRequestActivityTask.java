package com.solsatra.GLSocialLib.GameAPI;

import android.content.Intent;

/**
 * Runnable that starts the held intent from the library's game activity and asks for a result.
 */
final class StartGameRequestActivityTask implements Runnable {
	final Intent intent;

	StartGameRequestActivityTask(Intent intent) {
		this.intent = intent;
	}

	public final void run() {
		// Request code 1004 identifies the share result in the activity result handler.
		GameAPIAndroidGLSocialLib.activity.startActivityForResult(intent, GameAPIAndroidGLSocialLib.REQUEST_SHARE);
	}
}
