/*
 * Resume handling: it hides the +1 button after a click, reloads a visible button for a signed-in
 * user, and signs in again when the library was initialized and reports being logged in.
 */
package com.solsatra.GLSocialLib.GameAPI;

final class ResumeTask implements Runnable {
	final GameAPIAndroidGLSocialLib lib;

	ResumeTask(GameAPIAndroidGLSocialLib lib) {
		this.lib = lib;
	}

	public final void run() {
		GameAPIAndroidGLSocialLib.DebugLog(3, "onResume");
		// The click flag hides the button once and is then cleared, so later resumes leave the
		// button alone.
		if (GameAPIAndroidGLSocialLib.plusOneClicked) {
			GameAPIAndroidGLSocialLib.HidePlusOneButton();
			GameAPIAndroidGLSocialLib.plusOneClicked = false;
		}
		if (GameAPIAndroidGLSocialLib.gameHelper == null) {
			GameAPIAndroidGLSocialLib.DebugLog(3, "mHelper is null");
		}
		if (GameAPIAndroidGLSocialLib.plusOneVisible && GameAPIAndroidGLSocialLib.gameHelper != null
				&& GameAPIAndroidGLSocialLib.gameHelper.isSignedIn()) {
			// Reloads the visible button with the current client, URL and the +1 request code.
			GameAPIAndroidGLSocialLib.getGameHelper().plusOneButton.a(GameAPIAndroidGLSocialLib.gameHelper.plusClient,
					GameAPIAndroidGLSocialLib.plusOneUrl, GameAPIAndroidGLSocialLib.REQUEST_PLUS_ONE);
		}
		if (GameAPIAndroidGLSocialLib.initialized) {
			// if sociallib has isLoggedIn = true => call log in to be sure that
			// user
			// is logged in on all clients
			GameAPIAndroidGLSocialLib.DebugLog(3, "if sociallib has isLoggedIn = true => call log in to be sure that user is logged in on all clients");

			if (GameAPIAndroidGLSocialLib.IsLoggedIn() && GameAPIAndroidGLSocialLib.getGameHelper() != null) {
				try {
					// The flag is set before the call, so it is already true while sign-in runs.
					GameAPIAndroidGLSocialLib.signingIn = true;
					GameAPIAndroidGLSocialLib.getGameHelper().signIn(1);
				} catch (Exception e) {
					GameAPIAndroidGLSocialLib.DebugLog(3, "Sign out Exception: " + e.toString());
				}
			}
		}
	}
}
