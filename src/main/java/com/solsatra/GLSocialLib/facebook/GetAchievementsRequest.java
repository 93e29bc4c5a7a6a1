/*
 * Runnable that fetches achievements with a Graph API GET and hands the reply to
 * GetAchievementsCallback. Unlike the posting requests, it checks no session or permission first.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class GetAchievementsRequest implements Runnable
{
	GetAchievementsRequest(String id)
	{
		userId = id;
	}
	
	public void run()
	{
		GetAchievementsCallback callback = new GetAchievementsCallback(this);
		String achievementUrl = "me/achievements";
		// A null or empty id reads the current user via me/achievements; id 42 gives the path
		// 42/achievements.
		if (userId != null && !userId.isEmpty())
			achievementUrl = userId + "/achievements";
		
		String accessToken = FacebookAndroidGLSocialLib.getAccessToken();
		Bundle params = new Bundle();
		params.putString("access_token", accessToken);
		
		Request request = new Request(Session.getActiveSession(), achievementUrl, params, HttpMethod.GET, callback);
		request.executeAsync();	
	}
	
	final String userId;
}
