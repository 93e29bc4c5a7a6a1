package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Response;
import com.facebook.an;

/**
 * Response listener for the score post; null responses still go to ParseServerResponse under
 * "updateScore".
 */
final class UpdateScoreCallback implements an {
    final UpdateScoreTask task;

    UpdateScoreCallback(UpdateScoreTask task) {
        this.task = task;
    }

    @Override
    public void a(Response response) {
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if (response != null) {
            Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
        }
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "updateScore");
    }
}
