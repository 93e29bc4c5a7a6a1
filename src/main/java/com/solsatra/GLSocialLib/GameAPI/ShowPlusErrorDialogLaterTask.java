package com.solsatra.GLSocialLib.GameAPI;

import com.google.android.gms.plus.GooglePlusUtil;

/**
 * Does the same work as ShowPlusErrorDialogTask: activity as owner and request code 0.
 */
final class ShowPlusErrorDialogLaterTask
    implements Runnable
{

    @Override
    public final void run()
    {
        GooglePlusUtil.getErrorDialog(errorCode, GameAPIAndroidGLSocialLib.activity, 0).show();
    }

    final int errorCode;

    ShowPlusErrorDialogLaterTask(int plusError)
    {
        errorCode = plusError;
    }
}
