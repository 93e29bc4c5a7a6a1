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
			// exactly one of onTokenReceived or onTokenFailed.
			GameHelper.sAccessToken = GoogleAuthUtil.getToken(helper.mContext, helper.mPlusClient.e(),
					helper.getScopes());
			if (GameHelper.sAccessToken != null) {
				helper.debugLog("GetAccessToken: token received");
				helper.onTokenReceived();
			} else {
				helper.onTokenFailed();
			}
		} catch (Exception e) {
			helper.debugLog("Error getting token.");
			helper.onTokenFailed();
		}
	}
}
