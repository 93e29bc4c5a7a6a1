package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Response;
import com.facebook.an;

/**
 * Completion callback for the photo post; the response is parsed under the
 * "PostPhotoToWallWithoutDialog" tag.
 */
final class PostPhotoCallback implements an
{
	PostPhotoCallback(PostPhotoToWallRequest postphototowallrequest)
	{
		owner = postphototowallrequest;
	}
	
	public void a(Response response)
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
