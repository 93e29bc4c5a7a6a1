/*
 * Completion handler for the friends query that GetFriendsDataTask sends; it logs the reply and
 * passes it to FacebookAndroidGLSocialLib.ParseServerResponse tagged "GetFriendsData".
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class GetFriendsDataCallback implements Request.Callback {
    final GetFriendsDataTask task;

    GetFriendsDataCallback(GetFriendsDataTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted(Response response) {
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if (response != null) {
            Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
        }
        // The reply is forwarded whether or not it was null, leaving all checks on its content to
        // the parser.
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "GetFriendsData");
    }
}
