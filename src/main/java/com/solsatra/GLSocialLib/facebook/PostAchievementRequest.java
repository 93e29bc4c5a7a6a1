/*
 * Runnable that grants an achievement to the current user in two passes, sharing state through
 * static fields of FacebookAndroidGLSocialLib. With nothing pending, it records
 * PENDING_GOT_ACHIEVEMENT and the id and starts the publish-permission check. With an action
 * pending, it sends POST me/achievements with the token and id.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class PostAchievementRequest implements Runnable
{
	PostAchievementRequest(String achievement)
	{
		achievementId = achievement;
	}
	
	public void run()
	{
		Session session = Session.getActiveSession();
        
        if (session == null){
        	FacebookAndroidGLSocialLib.nativeOnFBFailWithError("Active session null");
        	Log.d("FacebookAndroidGLSocialLib", "Error on logged out: Active session null");
        }
        else{   
			// This branch only stores state and starts the permission check; no post is sent from
			// it.
			if(FacebookAndroidGLSocialLib.pendingAction == FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE)
			{
				Log.d("FacebookAndroidGLSocialLib", "check permissions");
				FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_GOT_ACHIEVEMENT;
				FacebookAndroidGLSocialLib.pendingAchievement = achievementId;
				FacebookAndroidGLSocialLib.hasPublishPermission(true);
			}
			else		
			{
				// Any pending value other than PENDING_NONE leads here. It is cleared before the
				// async call, so the next call starts again with the permission check.
				FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE;
				PostAchievementCallback callback = new PostAchievementCallback(this);
				String accessToken = FacebookAndroidGLSocialLib.getAccessToken();
								
				Bundle params = new Bundle();
				params.putString("access_token", accessToken);
				params.putString("achievement", achievementId);
				Request request = new Request(Session.getActiveSession(), "me/achievements", params, HttpMethod.POST, callback);
				request.executeAsync();
			}
        }		
	}
	
	final String achievementId;
}
