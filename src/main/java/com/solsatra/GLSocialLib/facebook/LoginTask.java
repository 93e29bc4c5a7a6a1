/*
 * Opens a Facebook session, first building and registering one if none is active, then either
 * reopens it through Session.openActiveSession or opens it for read with the library's
 * permissions. Both paths report to FacebookAndroidGLSocialLib.statusCallback, and s_instance must
 * already hold the context and activity used here.
 */
package com.solsatra.GLSocialLib.facebook;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;

final class LoginTask implements Runnable {
    @Override
    public void run() {
        Log.d("FacebookAndroidGLSocialLib", "Login()");
        Session session = Session.getActiveSession();
        if (session == null) {
            Log.d("FacebookAndroidGLSocialLib", "m_session is null");
            // The session is built from the stored context and made active so that later tasks
            // calling Session.getActiveSession find it.
            session = new Session.Builder(FacebookAndroidGLSocialLib.s_instance.context).build();

            // applicationId is copied only from a newly built session; GetAppScoresTask uses it as
            // its fallback scores path.
            FacebookAndroidGLSocialLib.applicationId = session.getApplicationId();
            Session.setActiveSession(session);
        }
        if (session != null) {
            Log.d("FacebookAndroidGLSocialLib", "s_instance.m_session.state = " + session.getState());
            // loginStarted is set before opening, whichever branch follows.
            FacebookAndroidGLSocialLib.loginStarted = true;

            // An opened or closed session goes through openActiveSession with login UI allowed;
            // any other state, such as freshly created, is opened directly for read.
            if (session.isOpened() || session.isClosed()) {
                Session.openActiveSession(FacebookAndroidGLSocialLib.s_instance.activity, true, FacebookAndroidGLSocialLib.statusCallback);
            } else {
                Log.d("FacebookAndroidGLSocialLib", "permissions");
                Session.OpenRequest openRequest = new Session.OpenRequest(FacebookAndroidGLSocialLib.s_instance.activity);
                // SSO_WITH_FALLBACK tries single sign-on through the installed Facebook app, then
                // falls back to a web dialog.
                openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
                Log.d("FacebookAndroidGLSocialLib", "statusCallback");
                openRequest.setCallback(FacebookAndroidGLSocialLib.statusCallback);
                openRequest.setPermissions(FacebookAndroidGLSocialLib.permissions);
                session.openForRead(openRequest);
                Log.d("FacebookAndroidGLSocialLib", "openForRead");
            }
        }

    }
}
