/*
 * Request callback for the achievement DELETE: it logs the response when there is one and passes
 * it, tagged resetAchievement, to ParseServerResponse.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class DeleteAchievementCallback implements Request.Callback
{
	DeleteAchievementCallback(DeleteAchievementRequest deleteAchievementrequest)
	{
		owner = deleteAchievementrequest;
	}
	
	public void onCompleted(Response response)
	{
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if( response != null)
        {	
        	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response );
        }
        FacebookAndroidGLSocialLib.ParseServerResponse( response, "resetAchievement" );
	}
	
	final DeleteAchievementRequest owner;
}
