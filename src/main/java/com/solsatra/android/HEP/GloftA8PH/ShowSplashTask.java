package com.solsatra.android.HEP.GloftA8PH;

/**
 * Creates the splash dialog once and reuses it; a later language reaches only startThread, never the
 * constructor.
 */
final class ShowSplashTask implements Runnable {
    final int langIndex;

    ShowSplashTask(int langIndex) {
        this.langIndex = langIndex;
    }

    @Override
    public final void run() {
        if (GL2JNILib.splashDialog == null) {
            GL2JNILib.splashDialog = new SplashScreenDialog(Game.getActivityContext(), this.langIndex);
        }
        GL2JNILib.splashDialog.startThread(this.langIndex);
        GL2JNILib.splashDialog.setCanceledOnTouchOutside(false);
    }
}
