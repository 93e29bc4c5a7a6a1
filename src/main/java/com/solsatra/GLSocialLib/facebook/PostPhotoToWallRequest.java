/*
 * Runnable that uploads a photo with a message to the current user's photos in two passes. With
 * nothing pending, it stores the message and photo bytes in the shared pending fields and starts
 * the publish-permission check. With an action pending, it clears it, decodes the bytes into a
 * Bitmap and POSTs both to me/photos.
 */
package com.solsatra.GLSocialLib.facebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class PostPhotoToWallRequest implements Runnable
{
	PostPhotoToWallRequest(String msg, byte data[])
	{
		message = msg;
		photoData = data;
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
        	// The branch is chosen only by whether some action is pending, not by which one.
        	if(FacebookAndroidGLSocialLib.pendingAction == FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE)
			{
				Log.d("FacebookAndroidGLSocialLib", "check permissions");
				FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_POST_PHOTO_TO_WALL_WITHOUT_DIALOG;
				FacebookAndroidGLSocialLib.pendingMessage = message;
				FacebookAndroidGLSocialLib.pendingPhotoData = photoData;
				
				FacebookAndroidGLSocialLib.hasPublishPermission(true);
			}
			else		
			{
				FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE;
				
				if(message != null)
					Log.d("FacebookAndroidGLSocialLib", "PostToWallWithoutDialog() msg: "+message);
				
				// photoData must be non-null, since its length is read. Bytes that BitmapFactory
				// cannot decode give null, which is only logged and still goes into params.
				Bitmap bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
				if(bitmap == null)
					Log.d("FacebookAndroidGLSocialLib", "Bitmap is nil");
				
				Bundle params = new Bundle();
				params.putParcelable("picture", bitmap);
		        params.putString("message", message);
		        
				PostPhotoCallback callback = new PostPhotoCallback(this);
				Request request = new Request(session, "me/photos", params, HttpMethod.POST, callback);			
				request.executeAsync();
			}	
        }
		
	}
	final String message;
	/**
	 * The array reference is kept as given, so later changes by the caller show up in the upload.
	 */
	final byte[] photoData;
    
}
