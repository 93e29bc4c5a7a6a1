package com.solsatra.GLSocialLib.GameAPI;

final class InitGameHelperTask implements Runnable {
	final boolean loggedIn;

	InitGameHelperTask(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public final void run() {
		// The login flag is stored before setup so code run by setup or onStart sees it.
		GameAPIAndroidGLSocialLib.mSocialLibLoggedIn = loggedIn;
		GameAPIAndroidGLSocialLib.getGameHelper().setup(GameAPIAndroidGLSocialLib.mInstance,
				GameAPIAndroidGLSocialLib.mRequestedClients);

		// Create manager instances
		GameAPIAndroidGLSocialLib.mAchievementManager = AchievementManager.getInstance();
		GameAPIAndroidGLSocialLib.mLeaderboardManager = LeadearboardManager.getInstance();
		// onStart runs last, after the managers exist.
		GameAPIAndroidGLSocialLib.getGameHelper().onStart(GameAPIAndroidGLSocialLib.mGameActivity);
	}
}
