package com.solsatra.GLSocialLib.GameAPI;

import com.google.android.gms.auth.GoogleAuthUtil;

/**
 * Fetches the token on its own thread, since getToken blocks and must not run on the main thread.
 */
final class AccessTokenFetcher extends Thread {
	final GameHelper helper;

	AccessTokenFetcher(GameHelper helper) {
		this.helper = helper;
	}

	public final void run() {
		try {
			// The result is stored in a static field shared by all helpers; every outcome ends in
			// exactly one of onSignInSucceeded or giveUp.
			GameHelper.pendingToken = GoogleAuthUtil.getToken(helper.context, helper.plusClient.e(),
					helper.getScopes());
			if (GameHelper.pendingToken != null) {
				helper.log("GetAccessToken: token received");
				helper.onSignInSucceeded();
			} else {
				helper.giveUp();
			}
		} catch (Exception e) {
			helper.log("Error getting token.");
			helper.giveUp();
		}
	}
}
