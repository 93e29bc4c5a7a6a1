/*
 * Runnable that starts the stored intent from the shared activity under REQUEST_SHARE, so that
 * activity must be set when it runs.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.content.Intent;

final class StartActivityForResultTask
    implements Runnable
{
    final Intent intent;

    StartActivityForResultTask(Intent intent)
    {
        this.intent = intent;
    }

    @Override
    public final void run()
    {
        GameAPIAndroidGLSocialLib.activity.startActivityForResult(intent, GameAPIAndroidGLSocialLib.REQUEST_SHARE);
    }
}
