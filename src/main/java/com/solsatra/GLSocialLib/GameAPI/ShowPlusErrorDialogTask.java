package com.solsatra.GLSocialLib.GameAPI;

import com.google.android.gms.plus.GooglePlusUtil;

/**
 * Needs activity to be set when it runs; the dialog uses request code 0.
 */
final class ShowPlusErrorDialogTask
    implements Runnable
{
    final int errorCode;

    ShowPlusErrorDialogTask(int err)
    {
        errorCode = err;
    }

    @Override
    public final void run()
    {
        GooglePlusUtil.getErrorDialog(errorCode, GameAPIAndroidGLSocialLib.activity, 0).show();
    }
}
