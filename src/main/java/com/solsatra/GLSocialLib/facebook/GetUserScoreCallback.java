/*
 * Completion handler for the score read GetUserScoreTask sends; it logs the reply and passes it to
 * FacebookAndroidGLSocialLib.ParseServerResponse tagged "getUserScore".
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class GetUserScoreCallback implements Request.Callback {
    final GetUserScoreTask task;

    GetUserScoreCallback(GetUserScoreTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted(Response response) {
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if (response != null) {
            Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
        }
        // Null responses are forwarded as well, so the parser sees each completion.
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "getUserScore");
    }
}
