/*
 * Request callback for the photo upload: it logs the response when there is one and passes it,
 * tagged PostPhotoToWallWithoutDialog, to ParseServerResponse.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class PostPhotoCallback implements Request.Callback
{
	PostPhotoCallback(PostPhotoToWallRequest request)
	{
		owner = request;
	}
	
	public void onCompleted(Response response)
	{
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if( response != null)
        {	
        	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response );
        }
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "PostPhotoToWallWithoutDialog");        
	}
	
	final PostPhotoToWallRequest owner;	
}
