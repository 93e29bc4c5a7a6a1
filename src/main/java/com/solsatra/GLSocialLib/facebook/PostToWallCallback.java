package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Response;
import com.facebook.an;

/**
 * Completion callback for the feed post; the response is parsed under the
 * "PostToWallWithoutDialog" tag.
 */
final class PostToWallCallback implements an
{
	PostToWallCallback(PostToWallWithoutDialogRequest postToWallrequest)
	{
		owner = postToWallrequest;
	}
	public void a(Response response)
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
