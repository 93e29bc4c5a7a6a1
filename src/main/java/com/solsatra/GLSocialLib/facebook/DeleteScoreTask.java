/*
 * Deletes the current user's scores through the Graph API in two passes, coordinated by the shared
 * pendingAction flag. On a run with no pending action, it marks a delete as pending and asks for
 * publish permission. On a run with any pending action set, it clears the flag and sends the
 * DELETE request, whose reply goes to DeleteScoreCallback.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class DeleteScoreTask implements Runnable {
    DeleteScoreTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        // With no active session, the error is reported and pendingAction is left unchanged.
        if (Session.getActiveSession() == null) {
            FacebookAndroidGLSocialLib.nativeOnFBFailWithError("Active session null");
            Log.d("FacebookAndroidGLSocialLib", "Error on logged out: Active session null");
        } else if (FacebookAndroidGLSocialLib.pendingAction != FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE) {
            // The flag is cleared before sending, so a repeated run starts the permission check
            // again instead of issuing a second delete.
            FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_NONE;
            DeleteScoreCallback deleteScoreCallback = new DeleteScoreCallback(this);
            String accessToken = FacebookAndroidGLSocialLib.getAccessToken();
            Bundle bundle = new Bundle();
            bundle.putString("access_token", accessToken);
            new Request(Session.getActiveSession(), "me/scores", bundle, HttpMethod.DELETE, deleteScoreCallback).executeAsync();
        } else {
            // Publish permission is checked first; the delete runs once the pending action comes back
            Log.d("FacebookAndroidGLSocialLib", "check permissions");
            FacebookAndroidGLSocialLib.pendingAction = FacebookAndroidGLSocialLib.PendingAction.PENDING_DELETE_SCORE;
            FacebookAndroidGLSocialLib.hasPublishPermission(true);
        }
    }
}
