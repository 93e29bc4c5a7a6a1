/*
 * Request callback for the achievement POST: it logs the response when there is one and passes it,
 * tagged gotAchievement, to ParseServerResponse.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class PostAchievementCallback implements Request.Callback
{
	PostAchievementCallback(PostAchievementRequest postAchievementrequest)
	{
		owner = postAchievementrequest;
	}
	
	public void onCompleted(Response response)
	{
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if( response != null)
        {	
        	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response );
        }
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "gotAchievement");
	}
	
	final PostAchievementRequest owner;
}
