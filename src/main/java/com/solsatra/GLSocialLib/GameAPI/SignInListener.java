package com.solsatra.GLSocialLib.GameAPI;

public interface SignInListener {
	void onSignInFailed();

	void onSignInSucceeded();

	/**
	 * Called after the access token fetch succeeds, separately from sign-in success.
	 */
	void onTokenReceived();
}
