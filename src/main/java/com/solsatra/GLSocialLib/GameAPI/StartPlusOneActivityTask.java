/*
 * Starts the +1 intent from the shared activity, so that its result comes back under the +1
 * request code.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.content.Intent;

final class StartPlusOneActivityTask implements Runnable {
	final PlusOneIntentLauncher handler;
	final Intent intent;

	StartPlusOneActivityTask(PlusOneIntentLauncher launcher, Intent intent) {
		handler = launcher;
		this.intent = intent;
	}

	public final void run() {
		GameAPIAndroidGLSocialLib.DebugLog(3, " mGameActivity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);");
		try {
				// A failure to start the activity is logged and swallowed, so this Runnable never
				// throws.
				GameAPIAndroidGLSocialLib.activity.startActivityForResult(intent, GameAPIAndroidGLSocialLib.REQUEST_PLUS_ONE);
		} catch (Exception e) {
			GameAPIAndroidGLSocialLib.DebugLog(3, " something wrong with PlusOneButton");
		}
	}
}
