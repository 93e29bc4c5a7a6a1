/*
 * Sends a fixed FQL query as an asynchronous GET to /fql for the ids of the current user's friends
 * with is_app_user = 0, and GetFriendsNotPlayingCallback forwards the reply under
 * "GetFriendsNotPlaying".
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class GetFriendsNotPlayingTask implements Runnable {
    @Override
    public void run() {
        String access_token = FacebookAndroidGLSocialLib.getAccessToken();
        Bundle params = new Bundle();
        params.putString("access_token", access_token);
        params.putString("q", "SELECT uid FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) AND is_app_user = 0");
        // This check affects only the log line; the query goes out whether the token was found or
        // is null.
        if (access_token != null) {
            Log.i("FacebookAndroidGLSocialLib", "GetFriendsNotPlaying, access_token present");
        }
        new Request(
            Session.getActiveSession(),
            "/fql",
            params,
            HttpMethod.GET,
            new GetFriendsNotPlayingCallback(this)
        ).executeAsync();
    }
}
