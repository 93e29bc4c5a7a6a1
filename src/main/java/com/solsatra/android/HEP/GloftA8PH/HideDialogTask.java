/*
 * Sets splashVisible to 0 before hiding the shared splash dialog, the reverse order of
 * ShowDialogTask.
 */
package com.solsatra.android.HEP.GloftA8PH;

final class HideDialogTask implements Runnable {
    HideDialogTask() {
    }

    @Override
    public final void run() {
        GL2JNILib.splashVisible = 0;
        GL2JNILib.splashDialog.hide();
    }
}
