package com.solsatra.android.HEP.GloftA8PH;

/**
 * Runnable that loads SplashScreenDialog.pageUrl into the shared webView, reading the text
 * when it runs rather than when it is constructed.
 */
final class SplashUrlLoader implements Runnable {
    final SplashRequestTask requestTask;

    SplashUrlLoader(SplashRequestTask splashRequestTask) {
        this.requestTask = splashRequestTask;
    }

    @Override
    public final void run() {
        SplashScreenDialog.webView.loadUrl(SplashScreenDialog.pageUrl);
    }
}
