package com.solsatra.android.HEP.GloftA8PH;

/**
 * Creates the splash dialog once and reuses it; a later mode reaches only startThread, never the
 * constructor.
 */
final class ShowSplashTask implements Runnable {
    final int splashMode;

    ShowSplashTask(int splashMode) {
        this.splashMode = splashMode;
    }

    @Override
    public final void run() {
        if (GL2JNILib.splashDialog == null) {
            GL2JNILib.splashDialog = new SplashScreenDialog(Game.getActivityContext(), this.splashMode);
        }
        GL2JNILib.splashDialog.startThread(this.splashMode);
        GL2JNILib.splashDialog.setCanceledOnTouchOutside(false);
    }
}
