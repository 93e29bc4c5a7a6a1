/*
 * Keeps one shared leaderboard helper that holds the games client taken from
 * GameAPIAndroidGLSocialLib when the helper is first created. It uses that client to open
 * leaderboard screens under REQUEST_LEADERBOARD and to submit scores. The helper passes itself to
 * the client calls, and its b() and c() both report completion to native code.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.util.Log;

public class LeadearboardManager  implements com.google.android.gms.games.leaderboard.g_2, com.google.android.gms.games.leaderboard.h_2
{
	private com.google.android.gms.games.c_2 client;
	private static LeadearboardManager instance = null;
	
	/**
	 * A null client is only logged; the instance keeps it, and later calls use it as it is.
	 */
	private LeadearboardManager()
	{
		client = GameAPIAndroidGLSocialLib.getGameClient();
		if(client == null)
		{
			GameAPIAndroidGLSocialLib.DebugLog(Log.ERROR, "Client is not initialized!" +
					"Did you create your GameClient before making any calls to AuthenticationManager?");
		}
	}	
		
	private void loadLeaderboard(String leaderboard)
	{
		client.a(this, leaderboard, 2, 0, 0);
	}
	
	public static LeadearboardManager getInstance()
	{
		if(instance == null)
		{
			instance = new LeadearboardManager();
		}
		
		return instance;
	}
	
	public final void showAllLeaderboards()
	{
		GameAPIAndroidGLSocialLib.getGameActivity().startActivityForResult(client.h(), GameAPIAndroidGLSocialLib.REQUEST_LEADERBOARD);
	}
	
	public final void submitScore(int scoreValue, String leaderboardID)
	{
		// Zero is rejected along with negatives: only values of 1 or more are sent.
		if(scoreValue > 0)
		{
			GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG, "Submit score");
			client.a(this, leaderboardID, scoreValue);
		}else
		{
			GameAPIAndroidGLSocialLib.DebugLog(Log.ERROR, "Negative score submitted!");
		}
	}
	public final void showLeaderboard(String leaderboardID)
	{
		GameAPIAndroidGLSocialLib.getGameActivity().startActivityForResult(client.a(leaderboardID), GameAPIAndroidGLSocialLib.REQUEST_LEADERBOARD);
	}
	@Override
	public final void b() 
	{
		GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG, "onScoreSubmitted");
		GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
	}

	@Override
	public final void c() 
	{
		GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG, "Loading top scores!");
		GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
	}	
}
