/*
 * Runs on the UI thread to replace the secondary dialog with a non-cancelable spinner. Its message
 * comes from messageIds at the current language index. Hiding first keeps only one such dialog,
 * and errors such as a bad index are swallowed.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.app.ProgressDialog;

final class ShowProcessingDialogTask implements Runnable {
   public final void run() {
      try {
         DirectIGPActivity.hideProcessingDialog();
         DirectIGPActivity.secondaryProgressDialog = new ProgressDialog(DirectIGPActivity.instance);
         DirectIGPActivity.secondaryProgressDialog.setCancelable(false);
         DirectIGPActivity.secondaryProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
         DirectIGPActivity.secondaryProgressDialog.setMessage(DirectIGPActivity.instance.getString(DirectIGPActivity.messageIds[DirectIGPActivity.languageIndex]));
         DirectIGPActivity.secondaryProgressDialog.show();
      } catch (Exception e) {
         ;
      }

   }
}
