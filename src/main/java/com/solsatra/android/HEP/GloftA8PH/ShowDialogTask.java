/*
 * Shows the shared splash dialog and then sets splashVisible to 1. ShowSplashTask must have
 * created splashDialog first, or this throws NullPointerException.
 */
package com.solsatra.android.HEP.GloftA8PH;

final class ShowDialogTask implements Runnable {
    ShowDialogTask() {
    }

    @Override
    public final void run() {
        GL2JNILib.splashDialog.show();
        GL2JNILib.splashVisible = 1;
    }
}
