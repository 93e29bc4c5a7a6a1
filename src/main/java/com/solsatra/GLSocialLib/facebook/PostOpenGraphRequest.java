/*
 * Runnable that publishes an Open Graph action for the current user in two passes. With nothing
 * pending, it copies namespace, action, object URL and type into the shared pending fields and
 * starts the publish-permission check. With an action pending, it clears it and POSTs to a path
 * built from namespace and action.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class PostOpenGraphRequest implements Runnable
{
	PostOpenGraphRequest(String appNamespace, String actionName, String url, String type)
	{
		namespace = appNamespace;
		action = actionName;
		objectUrl = url;
		objectType = type;
		
	}
	
	public void run()
	{
		Session session = Session.getActiveSession();
        
        if (session == null)
        {	
        	FacebookAndroidGLSocialLib.nativeOnFBFailWithError("Active session null");
        	Log.d("FacebookAndroidGLSocialLib", "Error on logged out: Active session null");
        }
        else
        {
			// Only this branch writes the pending fields; the else branch reads this object's own
			// fields, not the pending copies.
			if(FacebookAndroidGLSocialLib.pendingAction == FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE)
			{
				Log.d("FacebookAndroidGLSocialLib", "check permissions");
				FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_POST_OPENGRAPH;
				FacebookAndroidGLSocialLib.pendingNamespace = namespace;
				FacebookAndroidGLSocialLib.pendingOpenGraphAction = action;
				FacebookAndroidGLSocialLib.pendingObjectUrl = objectUrl;
				FacebookAndroidGLSocialLib.pendingObjectType = objectType;	
				FacebookAndroidGLSocialLib.hasPublishPermission(true);
			}			
			else
			{
				FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE;
				String accessToken = FacebookAndroidGLSocialLib.getAccessToken();
				
		        Bundle params = new Bundle();
				params.putString("access_token", accessToken);
				// The object type is the parameter name and the URL its value: type "game" with
				// URL u sends game=u.
				params.putString(objectType, objectUrl);
				
				if (accessToken != null)
		        	Log.i("FacebookAndroidGLSocialLib", "postOpenGraphAction, access_token available");
				
				// Path example: namespace mygame and action unlock give /me/mygame:unlock. A null
				// namespace gives /me/unlock. A null action leaves the path ending in the colon,
				// or at /me/ when both are null.
				String url = "/me/";			
				if (namespace != null)
					url+= namespace + ":";
				if (action != null)
					url+= action;
			
				PostOpenGraphCallback callback = new PostOpenGraphCallback(this);
				Request request = new Request(Session.getActiveSession(), url, params, HttpMethod.POST, callback);	
				request.executeAsync();
			}			
        }	
	}
	
	final String namespace;
	final String action;
	final String objectUrl;
	final String objectType;	
}
