/*
 * Runnable that posts a link story to the current user's feed in two passes, sharing state through
 * static fields of FacebookAndroidGLSocialLib. With nothing pending, it records
 * PENDING_POST_TO_WALL_WITHOUT_DIALOG and all six strings and starts the publish-permission check.
 * With an action pending, it clears it and POSTs to me/feed, with the app id from the library
 * instance, link, name, picture, caption, description and message.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

//make a request call back
final class PostToWallWithoutDialogRequest implements Runnable
{

	PostToWallWithoutDialogRequest(String msg, String linkUrl, String name, String picture, String desc, String game)
	{
		message = msg;
		link = linkUrl;
		title = name;
		pictureUrl = picture;
		description = desc;
		gameName = game;	
	}
	
	public void run()
	{
		Session session = Session.getActiveSession();
        
        if (session == null)
        {	
        	FacebookAndroidGLSocialLib.nativeOnFBFailWithError("Active session null");
        	Log.d("FacebookAndroidGLSocialLib", "Error on logged out: Active session null");
        }
        else{
			// This branch only stores state and starts the permission check; nothing is posted
			// from it.
			if(FacebookAndroidGLSocialLib.pendingAction == FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE)
			{
				Log.d("FacebookAndroidGLSocialLib", "check permissions");
				FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_POST_TO_WALL_WITHOUT_DIALOG;
				FacebookAndroidGLSocialLib.pendingMessage = message;
				FacebookAndroidGLSocialLib.pendingLink = link;
				FacebookAndroidGLSocialLib.pendingTitle = title;
				FacebookAndroidGLSocialLib.pendingPictureUrl = pictureUrl;
				FacebookAndroidGLSocialLib.pendingDescription = description;
				FacebookAndroidGLSocialLib.pendingGameName = gameName;
				
				FacebookAndroidGLSocialLib.hasPublishPermission(true);
			}
			else		
			{
				// Any pending value other than PENDING_NONE leads here. It is cleared before the
				// async call, so the next call starts again with the permission check.
				FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE;
				Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() msg: "+message);
				Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() link: "+link);
				Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() title: "+title);
				Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() pictureUrl: "+pictureUrl);
				Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() description: "+description);
				Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() gameName: "+gameName);
						
				Bundle params = new Bundle();
				// instance must already be set, since appId is read from it here.
				params.putString("app_id", FacebookAndroidGLSocialLib.instance.appId);
				params.putString("link", link);
		        params.putString("name", title);
		        params.putString("picture", pictureUrl);
		        // gameName must be non-null here, since isEmpty() is called on it. An empty name
		        // gives the default caption "by Solsatra".
		        if (gameName.isEmpty())
		        	params.putString("caption", "by Solsatra");
		        else
		        	params.putString("caption", gameName);
		        // For a game named Racer the caption is Racer.
		        params.putString("description", description); 
		        params.putString("message", message);
		        
				PostToWallCallback callback = new PostToWallCallback(this);
				Request request = new Request(session, "me/feed", params, HttpMethod.POST, callback );			
				request.executeAsync();
			}
        }
	}

	/**
	 * The second pass reads these fields of this object, not the pending copies stored by the
	 * first pass.
	 */
	final String message;
	final String link;
	final String title;
	final String pictureUrl;
	final String description;
	final String gameName;
}
