/*
 * Request callback for a permission query from a GetPermissionsTask: it logs the response when
 * there is one and passes it, tagged hasPermission, to ParseServerResponse.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class HasPermissionCallback implements Request.Callback
{
	HasPermissionCallback(GetPermissionsTask task)
	{
		owner = task;
	}
	
	public void onCompleted(Response response)
	{
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if( response != null)
        {	
        	Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response );
        }
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "hasPermission");
        
	}
	
	final GetPermissionsTask owner;
}
