/*
 * Posts the player's score to me/scores across two runs that share state on
 * FacebookAndroidGLSocialLib: the first records the score and requests a publish-permission check,
 * and a later run, entered while pendingAction is not PENDING_NONE, clears it and sends the POST.
 * UpdateScoreCallback forwards the reply under "updateScore"; with no active session nothing is
 * sent and the failure goes to nativeOnFBFailWithError.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class UpdateScoreTask implements Runnable {
    final int score;

    UpdateScoreTask(int score) {
        this.score = score;
    }

    @Override
    public void run() {
        Session session = Session.getActiveSession();
        // pendingAction is left as it was on this path, so a score already pending stays pending.
        if (session == null) {
            FacebookAndroidGLSocialLib.nativeOnFBFailWithError("Active session null");
            Log.d("FacebookAndroidGLSocialLib", "Error on logged out: Active session null");
        } else {
            if (FacebookAndroidGLSocialLib.pendingAction == FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE) {
                // Remember the score and check publish permissions first; the post happens on the next run
                Log.d("FacebookAndroidGLSocialLib", "check permissions");
                FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_UPDATE_SCORE;
                FacebookAndroidGLSocialLib.pendingScore = score;
                FacebookAndroidGLSocialLib.hasPublishPermission(true);
            } else {
                // Any pending value other than PENDING_NONE leads here, not only
                // PENDING_UPDATE_SCORE; resetting first means the next run starts a fresh
                // permission check.
                FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE;
                UpdateScoreCallback callback = new UpdateScoreCallback(this);
                String access_token = FacebookAndroidGLSocialLib.getAccessToken();
                Bundle params = new Bundle();
                params.putString("access_token", access_token);
                // This run posts its own score field, not the stored pendingScore, so the two
                // match only if the second run is built with the same value.
                params.putInt("score", score);
                new Request(
                    session,
                    "me/scores",
                    params,
                    HttpMethod.POST,
                    callback
                ).executeAsync();
            }
        }
    }
}
