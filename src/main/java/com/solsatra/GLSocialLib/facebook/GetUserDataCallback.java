/*
 * Completion handler for the user lookup GetUserDataTask sends; it logs the reply and passes it to
 * FacebookAndroidGLSocialLib.ParseServerResponse tagged "GetUserData".
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class GetUserDataCallback implements Request.Callback {
    final GetUserDataTask task;

    GetUserDataCallback(GetUserDataTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted(Response response) {
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if (response != null) {
            Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
        }
        // Reached for null responses too, since the null check guards only the log line.
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "GetUserData");
    }
}
