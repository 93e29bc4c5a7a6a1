/*
 * Works like the download worker but passes 2 as the final argument to callGetDownloadLink. Runs
 * on its own thread, hides the progress dialog, then opens the returned link or posts the error
 * alert when it is null.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

final class FreeDownloadTask implements Runnable {
   final IgpWebViewClient client;
   final String[] urlParts;

   FreeDownloadTask(IgpWebViewClient client, String[] urlParts) {
      super();
      this.client = client;
      this.urlParts = urlParts;
   }

   public final void run() {
      String result = DirectIGPActivity.callGetDownloadLink(this.client.activity, this.urlParts[0], this.urlParts[1], 2);
      DirectIGPActivity.hideDialog();
      if(result == null) {
         DirectIGPActivity.instance.runOnUiThread(new FreeDownloadErrorDialogTask(this));
      } else {
         DirectIGPActivity.callOpenUrl(this.client.activity, result);
      }

   }
}
