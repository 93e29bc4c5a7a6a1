/*
 * Sets up the shared helper with the stored instance and requested clients, creates the
 * achievement and leaderboard managers, then starts the helper on the activity.
 */
package com.solsatra.GLSocialLib.GameAPI;

final class InitGameHelperTask implements Runnable {
	final boolean loggedIn;

	InitGameHelperTask(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public final void run() {
		// Records the passed login flag; ResumeTask reads it later to decide whether to sign in
		// again.
		GameAPIAndroidGLSocialLib.initialized = loggedIn;
		GameAPIAndroidGLSocialLib.getGameHelper().setup(GameAPIAndroidGLSocialLib.instance,
				GameAPIAndroidGLSocialLib.requestedClients);

		// Create manager instances
		GameAPIAndroidGLSocialLib.achievementManager = AchievementManager.getInstance();
		GameAPIAndroidGLSocialLib.leaderboardManager = LeadearboardManager.getInstance();
		GameAPIAndroidGLSocialLib.getGameHelper().onStart(GameAPIAndroidGLSocialLib.activity);
	}
}
