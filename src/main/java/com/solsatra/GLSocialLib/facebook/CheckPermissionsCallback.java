/*
 * Handles the reply to the publish-permission check that CheckPermissionsRequest sends. It looks
 * for publish_actions in the response. If found, it continues the stored pending action. If not,
 * it either asks the user for publish permissions or reports failure and clears the pending
 * action.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

final class CheckPermissionsCallback implements Request.Callback {
	
	CheckPermissionsCallback(CheckPermissionsRequest checkPermRequest)
	{
		owner = checkPermRequest;
	}
	
	public void onCompleted(Response response)
	{
        Log.i( "FacebookAndroidGLSocialLib", "onCompleted" );
        if (response != null){
        	Log.i( "FacebookAndroidGLSocialLib", "Received Response = " + response );
        }
        
        // The response is passed on even when null; only the logging above tests it for null.
        boolean hasPermission = FacebookAndroidGLSocialLib.searchPermissionFromResponse(response, "publish_actions");
		if( hasPermission )
		{
			Log.i( "FacebookAndroidGLSocialLib", "yes => call the pending request");
			FacebookAndroidGLSocialLib.handlePendingAction();
		}
		else
		{
			// isFirstTime is read from the owning request. Only a first check asks the user for
			// permission, so a failed later check ends in an error instead of asking again.
			if( owner.isFirstTime )
			{
				Log.i( "FacebookAndroidGLSocialLib", "if isFirstTime = true => request publish permission");
				Session session = Session.getActiveSession();
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(FacebookAndroidGLSocialLib.instance.activity, FacebookAndroidGLSocialLib.publishPermissions ));
			}
			else
			{
				Log.i( "FacebookAndroidGLSocialLib", "else => error");
        		FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete();
        		FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE;
			}
		}	 
	}
    
	final CheckPermissionsRequest owner;
}
