/*
 * Request callback for an achievements GET: it logs the response when there is one and passes it,
 * tagged getUserAchievements, to ParseServerResponse.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class GetAchievementsCallback implements Request.Callback
{
	GetAchievementsCallback(GetAchievementsRequest getAchievementsrequest)
	{
		owner = getAchievementsrequest;
	}
	
	public void onCompleted(Response response)
	{
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if( response != null)
        {	
        	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response );
        }
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "getUserAchievements");
	}
	
	final GetAchievementsRequest owner;
}
