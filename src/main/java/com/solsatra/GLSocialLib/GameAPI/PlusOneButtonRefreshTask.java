package com.solsatra.GLSocialLib.GameAPI;

/**
 * Does the same steps as PlusOneButtonUpdateTask with fixed arguments: size 3, annotation 2 and
 * margins 0.
 */
final class PlusOneButtonRefreshTask
    implements Runnable
{

    @Override
    public final void run()
    {
        // Does nothing while no helper exists.
        if(GameAPIAndroidGLSocialLib.gameHelper != null)
        {
            GameAPIAndroidGLSocialLib.getGameHelper().plusOneButton.b(3);
            GameAPIAndroidGLSocialLib.getGameHelper().plusOneButton.a(2);
            GameAPIAndroidGLSocialLib.insideShowPlusOneButton(plusOneUrl, 0, 0);
        }
    }

    final String plusOneUrl;

    PlusOneButtonRefreshTask(String urlPlusOne)
    {
        plusOneUrl = urlPlusOne;
    }
}
