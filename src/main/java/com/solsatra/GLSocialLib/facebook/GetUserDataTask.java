/*
 * Requests id, name, picture and gender for a set of users in one asynchronous Graph GET and
 * passes the result to GetUserDataCallback, which forwards it under "GetUserData".
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class GetUserDataTask implements Runnable {
    final String userIds;

    GetUserDataTask(String userIds) {
        this.userIds = userIds;
    }

    @Override
    public void run() {
        String access_token = FacebookAndroidGLSocialLib.getAccessToken();
        Bundle params = new Bundle();
        params.putString("access_token", access_token);
        // userIds goes unchanged into the ids parameter, which the Graph API reads as a
        // comma-separated list such as "4,5"; with the empty path below this fetches several
        // objects in one call.
        params.putString("ids", userIds);
        params.putString("fields", "id,name,picture,gender");
        if (access_token != null) {
            Log.i("FacebookAndroidGLSocialLib", "GetUserData, access_token present");
        }
        new Request(
            Session.getActiveSession(),
            "",
            params,
            HttpMethod.GET,
            new GetUserDataCallback(this)
        ).executeAsync();
    }
}
