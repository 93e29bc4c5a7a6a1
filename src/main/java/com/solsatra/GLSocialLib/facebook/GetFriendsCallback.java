/*
 * Request callback for a friends query: it logs the response when there is one and passes it,
 * tagged GetFriends, to ParseServerResponse.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class GetFriendsCallback implements Request.Callback
{
	GetFriendsCallback(GetFriendsRequest getFriendsRequest)
	{
		owner = getFriendsRequest;
	}
	
	public void onCompleted(Response response)
	{
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if( response != null)
        {	
        	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response );
        }
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "GetFriends");
	}
		
	final GetFriendsRequest owner;
}
