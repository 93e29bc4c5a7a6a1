/*
 * Completion handler for the request GetFriendsNotPlayingTask sends; it logs the reply and passes
 * it to FacebookAndroidGLSocialLib.ParseServerResponse tagged "GetFriendsNotPlaying".
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;

final class GetFriendsNotPlayingCallback implements Request.Callback {
    final GetFriendsNotPlayingTask task;

    GetFriendsNotPlayingCallback(GetFriendsNotPlayingTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted(Response response) {
        Log.i("FacebookAndroidGLSocialLib", "onCompleted");
        if (response != null) {
            Log.i("FacebookAndroidGLSocialLib", "Received Response = " + response);
        }
        // A null response is still forwarded under the tag, so the parser must cope with it.
        FacebookAndroidGLSocialLib.ParseServerResponse(response, "GetFriendsNotPlaying");
    }
}
