/*
 * Runs the shared helper's login check; any exception it throws is reported to native code as a
 * not-completed call.
 */
package com.solsatra.GLSocialLib.GameAPI;

final class CheckLoginTask implements Runnable {

	public final void run() {
		try {
			GameAPIAndroidGLSocialLib.getGameHelper().checkLogin();
		} catch (Exception e) {
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
		}
	}
}
