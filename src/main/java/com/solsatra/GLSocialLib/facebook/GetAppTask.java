package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

/**
 * Runnable that reads the app's own object, the app the access token belongs to, under the tag
 * "GetApp".
 */
final class GetAppTask implements Runnable {
    @Override
    public void run() {
        Bundle params = new Bundle();
        // With no active session the token is null and the request carries none.
        params.putString("access_token", FacebookAndroidGLSocialLib.getAccessToken());
        // executeAsync returns at once; GetAppCallback gets the answer.
        new Request(Session.getActiveSession(), "app", params, HttpMethod.GET, new GetAppCallback(this)).executeAsync();
    }
}
