/*
 * Runnable that asks the Graph API which permissions the active session holds, using a GET on
 * me/permissions. The reply goes to a CheckPermissionsCallback, which keeps this object so it can
 * read isFirstTime. With no active session it reports the error to native code and resets the
 * pending action to PENDING_NONE.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class CheckPermissionsRequest implements Runnable
{
	CheckPermissionsRequest(boolean firstTime)
	{
		isFirstTime = firstTime;
	}
	
	public void run()
	{
		Session session = Session.getActiveSession();
        
        if (session == null)
        {	
        	FacebookAndroidGLSocialLib.nativeOnFBFailWithError("Active session null");
        	Log.d("FacebookAndroidGLSocialLib", "Error on logged out: Active session null");
    		FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete();
    		FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE;
        }
        else
        {
        	CheckPermissionsCallback callback = new CheckPermissionsCallback(this);
        	
        	String accessToken = FacebookAndroidGLSocialLib.getAccessToken();
			Bundle params = new Bundle();
			params.putString("access_token", accessToken);
			Request request = new Request(Session.getActiveSession(), "me/permissions", params, HttpMethod.GET, callback);
			request.executeAsync();
        }		
    }
	
	/**
	 * Set once at construction; the callback uses it to choose between asking for permission and
	 * failing.
	 */
	final boolean isFirstTime;
}
