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
        // button before showing it with url, leftMargin and topMargin.
        if(GameAPIAndroidGLSocialLib.gameHelper != null)
        {
            GameAPIAndroidGLSocialLib.getGameHelper().plusOneButton.b(size);
            GameAPIAndroidGLSocialLib.getGameHelper().plusOneButton.a(annotation);
            GameAPIAndroidGLSocialLib.insideShowPlusOneButton(url, leftMargin, topMargin);
        }
    }

    final int size;
    final int annotation;
    final String url;
    final int leftMargin;
    final int topMargin;

    PlusOneButtonUpdateTask(int size, int annotation, String url, int leftMargin, int topMargin)
    {
        this.size = size;
        this.annotation = annotation;
        this.url = url;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }
}
