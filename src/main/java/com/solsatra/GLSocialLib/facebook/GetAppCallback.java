/*
 * Receives the completion of an asynchronous Graph request made with this callback and passes the
 * response to FacebookAndroidGLSocialLib.ParseServerResponse under the tag "GetApp".
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class GetAppCallback implements Request.Callback {
    final GetAppTask task;

    GetAppCallback(GetAppTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted(Response response) {
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if (response != null) {
            Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
        }
        // A null response skips the second log line but is still forwarded, so the parser is
        // reached on every completion.
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "GetApp");
    }
}
