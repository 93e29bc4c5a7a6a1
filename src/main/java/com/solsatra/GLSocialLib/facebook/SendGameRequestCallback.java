/*
 * WebDialog listener for the game request dialog that SendGameRequestTask opens; it passes the
 * result bundle and any error to ParseServerDialogResponse, tagged sendGameRequestToFriends.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

final class SendGameRequestCallback implements WebDialog.OnCompleteListener {

	SendGameRequestCallback(SendGameRequestTask task)
	{
		owner = task;
	}
	
	public void onComplete(Bundle bundle, FacebookException error)
	{
        FacebookAndroidGLSocialLib.ParseServerDialogResponse(bundle, error, "sendGameRequestToFriends");
	}
	
	final SendGameRequestTask owner;

}
