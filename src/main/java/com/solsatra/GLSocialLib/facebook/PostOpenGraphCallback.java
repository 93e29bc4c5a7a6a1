/*
 * Request callback for the Open Graph POST: it logs the response when there is one and passes it,
 * tagged postOpenGraphAction, to ParseServerResponse.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class PostOpenGraphCallback implements Request.Callback
{
	PostOpenGraphCallback(PostOpenGraphRequest request)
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
        FacebookAndroidGLSocialLib.ParseServerResponse( response, "postOpenGraphAction" );
	}
	
	final PostOpenGraphRequest owner;
	
}
