/*
 * Runs on the UI thread to replace the shared progress dialog with a non-cancelable spinner
 * showing the given message. Hiding first avoids stacked dialogs, and any error is swallowed.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.app.ProgressDialog;

final class ShowProgressDialogTask implements Runnable {
   private final String message;

   ShowProgressDialogTask(String message) {
      super();
      this.message = message;
   }

   public final void run() {
      try {
         DirectIGPActivity.hideDialog();
         DirectIGPActivity.progressDialog = new ProgressDialog(DirectIGPActivity.instance);
         DirectIGPActivity.progressDialog.setCancelable(false);
         DirectIGPActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
         DirectIGPActivity.progressDialog.setMessage(this.message);
         DirectIGPActivity.progressDialog.show();
      } catch (Exception e) {
         ;
      }

   }
}
