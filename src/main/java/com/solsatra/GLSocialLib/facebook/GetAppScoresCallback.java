/*
 * Completion handler for the scores request that GetAppScoresTask sends; it logs the response and
 * hands it to FacebookAndroidGLSocialLib.ParseServerResponse tagged "getAppScores".
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class GetAppScoresCallback implements Request.Callback {
    final GetAppScoresTask task;

    GetAppScoresCallback(GetAppScoresTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted(Response response) {
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if (response != null) {
            Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
        }
        // The tag is passed even when the response is null, since the null check only guards the
        // log.
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "getAppScores");
    }
}
