/*
 * Completion handler for the in-game friends query that GetFriendsInGameTask sends; it logs the
 * reply and passes it to FacebookAndroidGLSocialLib.ParseServerResponse tagged "GetFriendsInGame".
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class GetFriendsInGameCallback implements Request.Callback {
    final GetFriendsInGameTask task;

    GetFriendsInGameCallback(GetFriendsInGameTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted(Response response) {
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if (response != null) {
            Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
        }
        // Forwarding happens even for a null response; the preceding check only decides whether it
        // is logged.
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "GetFriendsInGame");
    }
}
