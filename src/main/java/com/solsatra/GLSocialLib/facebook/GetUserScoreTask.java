/*
 * Reads one user's scores with an asynchronous GET on the active session using the current access
 * token, and GetUserScoreCallback forwards the reply under "getUserScore".
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class GetUserScoreTask implements Runnable {
    final String userId;

    GetUserScoreTask(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() {
        GetUserScoreCallback callback = new GetUserScoreCallback(this);
        // A null or empty userId targets "me/scores", the logged-in user, unlike GetAppScoresTask
        // which falls back to the app id; "123" gives "123/scores".
        String url = ((userId == null) || userId.isEmpty()) ? "me/scores" : userId + "/scores";
        String access_token = FacebookAndroidGLSocialLib.getAccessToken();
        Bundle params = new Bundle();
        params.putString("access_token", access_token);
        new Request(
            Session.getActiveSession(),
            url,
            params,
            HttpMethod.GET,
            callback
        ).executeAsync();
    }
}
