package com.solsatra.GLSocialLib.GameAPI;

public interface SignInListener {
	void onSignInFailed();

	void onSignInSucceeded();

	/**
	 * Called when the games client has finished signing out.
	 */
	void onSignOutSucceeded();
}
