/*
 * Asynchronously fetches the permissions granted to the current user from the Graph API
 * me/permissions edge and hands the reply to HasPermissionCallback.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class GetPermissionsTask implements Runnable {
    GetPermissionsTask() {
    }

    @Override
    public final void run() {
        // Without an active session, the error is reported through nativeOnFBFailWithError and no
        // request is built.
        if (Session.getActiveSession() == null) {
            FacebookAndroidGLSocialLib.nativeOnFBFailWithError("Active session null");
            Log.d("FacebookAndroidGLSocialLib", "Error on logged out: Active session null");
            return;
        }
        HasPermissionCallback hasPermissionCallback = new HasPermissionCallback(this);
        String accessToken = FacebookAndroidGLSocialLib.getAccessToken();
        Bundle bundle = new Bundle();
        // The token is sent as an explicit request parameter in addition to the session passed to
        // the Request.
        bundle.putString("access_token", accessToken);
        new Request(Session.getActiveSession(), "me/permissions", bundle, HttpMethod.GET, hasPermissionCallback).executeAsync();
    }
}
