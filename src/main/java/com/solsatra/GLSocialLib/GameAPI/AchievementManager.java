/*
 * Wraps a game-services client for achievement work. A lazily built singleton takes its client
 * from GameAPIAndroidGLSocialLib, passes achievement ids and step counts to that client with
 * itself as the first argument, and reports results through two status callbacks. Each callback
 * maps a status code either to nativeGameAPIComplete or to nativeGameAPIDidNotComplete with a
 * message, so native code hears of success or failure. Resetting goes over REST through a
 * RestManager using the library's access token. showAchievements launches the client's intent from
 * the game activity.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AchievementManager implements com.google.android.gms.games.a.c_2, com.google.android.gms.games.a.d_2 {
	
	/**
	 * getInstance fills this public field on first use and never replaces it afterwards.
	 */
	public static AchievementManager instance;
	
	private static final String achievementResetUrl = "https://www.googleapis.com/games/v1management/achievements/reset";
	
	private com.google.android.gms.games.c_2 gamesClient;
	private RestManager restManager;
	
	/**
	 * Caches the library's client, which may still be null at this point; the constructor only
	 * logs, and getClient tries again later.
	 */
	private AchievementManager() {
		gamesClient=GameAPIAndroidGLSocialLib.getGameClient();
		if(gamesClient==null)
			GameAPIAndroidGLSocialLib.DebugLog(Log.ERROR,"Client is not initialized!Did you create your GameClient before making any calls to AchievementManager?");
	}
	
	/**
	 * Builds the manager on the first call; every later call returns that same object along with
	 * its cached client.
	 */
	public static AchievementManager getInstance() {
		if(instance==null)
			instance=new AchievementManager();
		return instance;
	}
	
	/**
	 * When nothing is cached, this logs, asks the library again and caches the answer, but it can
	 * still return null if the library has no client yet.
	 */
	public final com.google.android.gms.games.c_2 getClient() {
		if(gamesClient==null)
		{
			GameAPIAndroidGLSocialLib.DebugLog(Log.ERROR,"1. Client is not initialized!Did you create your GameClient before making any calls to AchievementManager?");
			gamesClient=GameAPIAndroidGLSocialLib.getGameClient();
			if(gamesClient==null)
			  GameAPIAndroidGLSocialLib.DebugLog(Log.ERROR,"2. Client is not initialized!Did you create your GameClient before making any calls to AchievementManager?");
		}
		
		return gamesClient;
	}
	
	/**
	 * Replaces the cached client only when the argument is non-null, and returns whether it did.
	 */
	private boolean trySetClient(com.google.android.gms.games.c_2 client) {
		if(client==null)
			return false;
		
		gamesClient=client;
		return true;
	}
	
	/**
	 * Hands this manager and the id to the client's b method without checking the id.
	 */
	public final void unlockAchievement(String achievementId) {
		getClient().b(this,achievementId);
	}
	
	/**
	 * Forwards the id and the step count unchanged; incrSteps has no range check here.
	 */
	public final void incrementAchievement(String achievementId,int incrSteps) {
		getClient().a(this,achievementId,incrSteps);
	}
	
	/**
	 * Same pattern as above, but it calls the client's two-argument a method.
	 */
	private void revealAchievement(String achievementId) {
		getClient().a(this,achievementId);
	}
	
	/**
	 * The Context must really be an Activity, or the cast throws ClassCastException on the first
	 * call. The RestManager is built only once, so contexts passed on later calls are ignored.
	 */
	public final void resetAchievements(Context c) {
		if(restManager==null)
			restManager=new RestManager((Activity)c);
		GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG,"AchievementManager: resetAchievement");
		// Sends the fixed reset URL together with whatever access token the library holds at this
		// moment.
		restManager.fetch(achievementResetUrl, GameAPIAndroidGLSocialLib.GetAccessToken());
	}
	
	/**
	 * Codes 0 and 5 both count as success and notify native completion. Every other code, listed
	 * or not, fills errorStr so that the check after the switch reports failure. For example, 3003
	 * sets the already-unlocked message and reaches nativeGameAPIDidNotComplete.
	 */
	@Override
	public final void a(int statusCode) {
		String errorStr = "";
		switch(statusCode)
		{
			case 0: 
				GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG,"onAchievementUpdated: Success");
				GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
			break;
			case 5:
				GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG,"onAchievementUpdated: Success");
				GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
			break;
			case 1:
				errorStr = "onAchievementUpdated: Unexpected error occurred in the service.";
				GameAPIAndroidGLSocialLib.DebugLog(Log.WARN,"onAchievementUpdated: Unexpected error occurred in the service.");
			break;
			case 4:
				errorStr = "onAchievementUpdated: The device was unable to retrieve any data from the network and has no data cached locally.";
				GameAPIAndroidGLSocialLib.DebugLog(Log.WARN,"onAchievementUpdated: The device was unable to retrieve any data from the network and has no data cached locally.");
			break;
			case 3:
				errorStr = "onAchievementUpdated: The device was unable to retrieve the latest data from the network, but has some data cached locally.";
				GameAPIAndroidGLSocialLib.DebugLog(Log.WARN,"onAchievementUpdated: The device was unable to retrieve the latest data from the network, but has some data cached locally.");
			break;
			case 7:
				errorStr = "onAchievementUpdated: The game is not licensed to the user";
				GameAPIAndroidGLSocialLib.DebugLog(Log.WARN,"onAchievementUpdated: The game is not licensed to the user");
			break;
			case 2:
				errorStr = "onAchievementUpdated: GamesClient needs to reconnect to the service to access this data.";
				GameAPIAndroidGLSocialLib.DebugLog(Log.WARN,"onAchievementUpdated: GamesClient needs to reconnect to the service to access this data.");
			break;
			case 3000:
				errorStr = "onAchievementUpdated: Call to unlock achievement failed.";
				GameAPIAndroidGLSocialLib.DebugLog(Log.WARN,"onAchievementUpdated: Call to unlock achievement failed.");
			break;
			case 3001:
				errorStr = "onAchievementUpdated: Achievement failed to update because could not find the achievement to update.";
				GameAPIAndroidGLSocialLib.DebugLog(Log.WARN,"onAchievementUpdated: Achievement failed to update because could not find the achievement to update.");
			break;
			case 3002:
				errorStr = "onAchievementUpdated: Achievement failed to increment since it is not an incremental achievement.";
				GameAPIAndroidGLSocialLib.DebugLog(Log.WARN,"onAchievementUpdated: Achievement failed to increment since it is not an incremental achievement.");
			break;
			case 3003:
				errorStr = "onAchievementUpdated: Achievement was already unlocked.";
				GameAPIAndroidGLSocialLib.DebugLog(Log.WARN,"onAchievementUpdated: Achievement was already unlocked.");
			break;
			default:
				// Unlisted codes keep their number in the message; a code of 42, for example,
				// yields "onAchievementsUpdated: other error.42".
				errorStr = "onAchievementsUpdated: other error."+statusCode;
				GameAPIAndroidGLSocialLib.DebugLog(Log.WARN,errorStr);
				break;
		}
		
		// An empty errorStr means one of the success cases ran, so failure is reported in a single
		// place after the switch.
		if (!errorStr.isEmpty())
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(errorStr);
			GameAPIAndroidGLSocialLib.DebugLog(Log.VERBOSE,"onAchievementUpdated: Failed");
		}
	}

	/**
	 * Uses the same mapping as the one-argument callback, but without the 3000-range cases; those
	 * codes fall to default and are reported with their number.
	 */
	@Override
	public final void a(int statusCode, com.google.android.gms.games.a.b_2 result) {
		String errorStr = "";
		switch (statusCode) {
		case 0:
			GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG,"onAchievementsLoaded: Success");
			GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
			break;
		case 5:
			GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG,"onAchievementsLoaded: Success");
			GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
			break;
		case 1:
			errorStr = "onAchievementsLoaded: Unexpected error occurred in the service.";
			GameAPIAndroidGLSocialLib.DebugLog(
					Log.WARN,
					"onAchievementsLoaded: Unexpected error occurred in the service.");
			break;
		case 4:
			errorStr = "onAchievementsLoaded: The device was unable to retrieve any data from the network and has no data cached locally.";
			GameAPIAndroidGLSocialLib.DebugLog(
					Log.WARN,
					"onAchievementsLoaded: The device was unable to retrieve any data from the network and has no data cached locally.");
			break;
		case 3:
			errorStr = "onAchievementsLoaded: The device was unable to retrieve the latest data from the network, but has some data cached locally.";
			GameAPIAndroidGLSocialLib.DebugLog(
					Log.WARN,
					"onAchievementsLoaded: The device was unable to retrieve the latest data from the network, but has some data cached locally.");
			break;
		case 2:
			errorStr = "onAchievementsLoaded: GamesClient needs to reconnect to the service to access this data.";
			GameAPIAndroidGLSocialLib.DebugLog(
					Log.WARN,
					"onAchievementsLoaded: GamesClient needs to reconnect to the service to access this data.");
					 
			 break; 
		case 7:
			errorStr = "onAchievementsLoaded: The game is not licensed to the user";
			GameAPIAndroidGLSocialLib.DebugLog(Log.WARN,
					"onAchievementsLoaded: The game is not licensed to the user");
			break;
		default:
			errorStr = "onAchievementsLoaded: other error." + statusCode;
			GameAPIAndroidGLSocialLib.DebugLog(Log.WARN, errorStr);
			break;
		}

		if (!errorStr.isEmpty()) {
    		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(errorStr);
    		GameAPIAndroidGLSocialLib.DebugLog(Log.VERBOSE,
					"onAchievementsLoaded: Failed");
		}
		// Runs on every path, success or failure, and only after native code has been notified.
		result.b();
	}
	
	/**
	 * Needs a game activity; without one it only logs and shows nothing.
	 */
	public final void showAchievements() {
		Activity activity = GameAPIAndroidGLSocialLib.getGameActivity();

		// The client's i() result is started for a result with REQUEST_ACHIEVEMENT as the request
		// code, so the activity's result handler can recognise it.
		if (activity != null)
			activity.startActivityForResult(getClient().i(),
					GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENT);
		else
			GameAPIAndroidGLSocialLib.DebugLog(Log.ERROR,"Achievements cannot be show because there is no initialized activity!");
	}

}
