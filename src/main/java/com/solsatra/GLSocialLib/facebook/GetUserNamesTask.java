/*
 * Requests only the id and name of a set of users in one asynchronous Graph GET, and
 * GetUserNamesCallback forwards the result under "GetUserNames".
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class GetUserNamesTask implements Runnable {
    final String userIds;

    GetUserNamesTask(String userIds) {
        this.userIds = userIds;
    }

    @Override
    public void run() {
        String access_token = FacebookAndroidGLSocialLib.getAccessToken();
        Bundle params = new Bundle();
        params.putString("access_token", access_token);
        params.putString("ids", userIds);
        // Same multi-id lookup as GetUserDataTask with the empty path and ids list, but limited to
        // id and name, so no picture or gender comes back.
        params.putString("fields", "id,name");
        if (access_token != null) {
            Log.i("FacebookAndroidGLSocialLib", "GetUserNames, access_token present");
        }
        new Request(
            Session.getActiveSession(),
            "",
            params,
            HttpMethod.GET,
            new GetUserNamesCallback(this)
        ).executeAsync();
    }
}
