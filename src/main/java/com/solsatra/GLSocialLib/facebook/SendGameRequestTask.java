/*
 * Runnable that opens a requests WebDialog on the library's activity for the active session. The
 * dialog is filled in with the app id, message and recipient, and its result goes to
 * SendGameRequestCallback. No session or permission check runs first.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

//request a dialog
final class SendGameRequestTask implements Runnable{
	
	SendGameRequestTask(String text, String to){
		message = text;
		recipient = to;
	}
	
	public void run()
	{
		Bundle params = new Bundle();
	    params.putString("app_id",
	            FacebookAndroidGLSocialLib.instance.appId);
	    params.putString("message", message);
	    // The recipient string goes into the to parameter unchanged; a null recipient is stored as
	    // null.
	    params.putString("to", recipient);

	    (new WebDialog.RequestsDialogBuilder(FacebookAndroidGLSocialLib.instance.activity,
	            Session.getActiveSession(), params))
	            .setOnCompleteListener(new SendGameRequestCallback(this)).build().show();
	}
	
	final String message;
	final String recipient;
}
