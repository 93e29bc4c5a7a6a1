/*
 * Runs on a background thread to fetch a download link for the two parts of a download: URL,
 * passing mode 1. It then hides the progress dialog and either opens the link or, on a null
 * result, posts the error alert to the UI thread.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

final class DownloadTask implements Runnable {
   final IgpWebViewClient client;
   final String[] urlParts;

   DownloadTask(IgpWebViewClient client, String[] urlParts) {
      super();
      this.client = client;
      this.urlParts = urlParts;
   }

   public final void run() {
      String result = DirectIGPActivity.callGetDownloadLink(this.client.activity, this.urlParts[0], this.urlParts[1], 1);
      DirectIGPActivity.hideDialog();
      if(result == null) {
         DirectIGPActivity.instance.runOnUiThread(new DownloadErrorDialogTask(this));
      } else {
         DirectIGPActivity.callOpenUrl(this.client.activity, result);
      }

   }
}
