/*
 * Request callback for the feed post: it logs the response when there is one and passes it, tagged
 * PostToWallWithoutDialog, to ParseServerResponse.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class PostToWallCallback implements Request.Callback
{
	PostToWallCallback(PostToWallWithoutDialogRequest postToWallrequest)
	{
		owner = postToWallrequest;
	}
	public void onCompleted(Response response)
	{
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if( response != null)
        {	
        	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response );
        }
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "PostToWallWithoutDialog");
        
	} 
	final PostToWallWithoutDialogRequest owner;
       
}
