/*
 * Completion handler for the score post UpdateScoreTask sends; it logs the reply and passes it to
 * FacebookAndroidGLSocialLib.ParseServerResponse tagged "updateScore".
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class UpdateScoreCallback implements Request.Callback {
    final UpdateScoreTask task;

    UpdateScoreCallback(UpdateScoreTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted(Response response) {
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if (response != null) {
            Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
        }
        // A null response still reaches the parser; only the second log line is skipped.
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "updateScore");
    }
}
