/*
 * Receives the completion of the asynchronous DELETE request on me/scores, logs it, and passes the
 * response to the shared parser, tagged as a score deletion.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Response;

final class DeleteScoreCallback implements com.facebook.Request.Callback {
    final DeleteScoreTask task;

    DeleteScoreCallback(DeleteScoreTask deleteScoreTask) {
        this.task = deleteScoreTask;
    }

    @Override // com.facebook.Request.Callback
    public final void onCompleted(Response response) {
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if (response != null) {
            Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
        }
        // This call runs even when response is null; only the log line above is skipped.
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "deleteScore");
    }
}
