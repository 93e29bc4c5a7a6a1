/*
 * Runnable that asks the Graph API for the current user's picture field, using a GET on me with
 * the access token and fields=picture, and hands the reply to GetPictureCallback.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class GetPictureRequest implements Runnable {
	public void run() {
		String accessToken = FacebookAndroidGLSocialLib.getAccessToken();
		Bundle params = new Bundle();
		params.putString("access_token", accessToken);
		params.putString("fields", "picture");

		// A null token is still put into params and the request still goes out; only this log line
		// depends on it.
		if (accessToken != null)
			Log.i("FacebookAndroidGLSocialLib","GetPicture, access_token available");

		GetPictureCallback call = new GetPictureCallback(this);
		Request request = new Request(Session.getActiveSession(), "me", params, HttpMethod.GET, call);
		request.executeAsync();
	}
}
