/*
 * Runnable that logs the user out. It sets the shared logoutRequested flag, closes the active
 * session and clears its token, then reports success to native code through nativeOnFBDataLoad.
 * With no active session it reports an error instead.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Session;

final class LogoutTask implements Runnable
{
	public LogoutTask()
	{
	}
	
	public void run()
	{
		Log.d("FacebookAndroidGLSocialLib", "Logout()");
		// The flag is set before the session check, so it is true even when logout fails for lack
		// of a session.
		FacebookAndroidGLSocialLib.logoutRequested = true;
        Session session = Session.getActiveSession();
         
        if (session != null) {   
	        // The session is closed only if the isClosed() check is false; either way success is
	        // reported.
	        if (!session.isClosed()) {
	            session.closeAndClearTokenInformation();
	        }
	        
	        FacebookAndroidGLSocialLib.nativeOnFBDataLoad("Logged out successfully");
	        Log.d("FacebookAndroidGLSocialLib", "Logged out successfully");
        } else{
        	FacebookAndroidGLSocialLib.nativeOnFBFailWithError("Active session null");
        	Log.d("FacebookAndroidGLSocialLib", "Error on logged out: Active session null");
        }
	}
}
