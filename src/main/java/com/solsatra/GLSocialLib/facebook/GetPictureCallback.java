/*
 * Request callback for the picture GET: it logs the response when there is one and passes it,
 * tagged getPicture, to ParseServerResponse.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class GetPictureCallback implements Request.Callback
{
	GetPictureCallback(GetPictureRequest getPictureRequest)
	{
		owner = getPictureRequest;
	}
	
	public void onCompleted(Response response)
	{
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if( response != null)
        {	
        	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response );
        }
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "getPicture");
	}
		
	final GetPictureRequest owner;
}
