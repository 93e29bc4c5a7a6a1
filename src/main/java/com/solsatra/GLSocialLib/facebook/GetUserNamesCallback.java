/*
 * Completion handler for the name lookup GetUserNamesTask sends; it logs the reply and passes it
 * to FacebookAndroidGLSocialLib.ParseServerResponse tagged "GetUserNames".
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class GetUserNamesCallback implements Request.Callback {
    final GetUserNamesTask task;

    GetUserNamesCallback(GetUserNamesTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted(Response response) {
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if (response != null) {
            Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
        }
        // The response is forwarded even when null; only the log depends on the check.
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "GetUserNames");
    }
}
