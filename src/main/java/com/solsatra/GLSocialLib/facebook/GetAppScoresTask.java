/*
 * Builds and sends an asynchronous GET for a scores list on the active session with the library's
 * current access token, and GetAppScoresCallback forwards the reply under "getAppScores".
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class GetAppScoresTask implements Runnable {
    final String userId;

    GetAppScoresTask(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() {
        GetAppScoresCallback callback = new GetAppScoresCallback(this);
        // A null or empty userId falls back to the stored applicationId, so "123" gives
        // "123/scores" while "" gives applicationId + "/scores"; if applicationId is still null
        // the path becomes "null/scores".
        String url = ((userId == null) || userId.isEmpty()) ? FacebookAndroidGLSocialLib.applicationId + "/scores" : userId + "/scores";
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
