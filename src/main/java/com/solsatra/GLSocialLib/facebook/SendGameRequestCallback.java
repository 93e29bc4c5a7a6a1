package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;

import com.facebook.widget.br;

/**
 * Dialog result callback; the bundle and exception are passed on together under the
 * "sendGameRequestToFriends" tag.
 */
final class SendGameRequestCallback implements br{

	SendGameRequestCallback(SendGameRequestTask sendgamerequesttask)
	{
		owner = sendgamerequesttask;
	}
	
	public void a(Bundle bundle, com.facebook.v facebookexception)
	{
        FacebookAndroidGLSocialLib.ParseServerDialogResponse(bundle,facebookexception, "sendGameRequestToFriends");
	}
	
	final SendGameRequestTask owner;

}
