/*
 * Runs on the UI thread to show an Ok-only alert when the free-download worker gets no link back.
 * Its text is the same as the paid download's alert.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.app.AlertDialog;

final class FreeDownloadErrorDialogTask implements Runnable {
   final FreeDownloadTask downloadTask;

   FreeDownloadErrorDialogTask(FreeDownloadTask downloadTask) {
      super();
      this.downloadTask = downloadTask;
   }

   public final void run() {
      (new AlertDialog.Builder(DirectIGPActivity.instance)).setTitle("Direct IGP").setMessage("Error: Cannot download").setPositiveButton("Ok", null).show();
   }
}
