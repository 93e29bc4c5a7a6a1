package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

/**
 * Runnable that reads the current user's friends list, under the tag "GetFriends".
 */
final class GetFriendsRequest implements Runnable {
    @Override
    public void run() {
        Bundle params = new Bundle();
        // With no active session the token is null and the request carries none.
        params.putString("access_token", FacebookAndroidGLSocialLib.getAccessToken());
        // executeAsync returns at once; GetFriendsCallback gets the answer.
        new Request(Session.getActiveSession(), "me/friends", params, HttpMethod.GET, new GetFriendsCallback(this)).executeAsync();
    }
}
