package com.solsatra.GLSocialLib.GameAPI;

/**
 * Carries every argument for the button refresh, so the caller's values are fixed when the task is
 * created.
 */
final class PlusOneButtonUpdateTask
    implements Runnable
{

    @Override
    public final void run()
    {
        // Skips the whole update while the helper is null. Otherwise it calls b and then a on the
        // button before showing it with url, size and annotationType.
        if(GameAPIAndroidGLSocialLib.gameHelper != null)
        {
            GameAPIAndroidGLSocialLib.getGameHelper().plusOneButton.b(disconnectFlags);
            GameAPIAndroidGLSocialLib.getGameHelper().plusOneButton.a(enableFlags);
            GameAPIAndroidGLSocialLib.insideShowPlusOneButton(url, size, annotationType);
        }
    }

    final int disconnectFlags;
    final int enableFlags;
    final String url;
    final int size;
    final int annotationType;

    PlusOneButtonUpdateTask(int disconnect, int enable, String urlParam, int sizeParam, int annotationParam)
    {
        disconnectFlags = disconnect;
        enableFlags = enable;
        url = urlParam;
        size = sizeParam;
        annotationType = annotationParam;
    }
}
