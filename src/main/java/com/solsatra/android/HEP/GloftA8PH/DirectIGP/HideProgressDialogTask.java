/*
 * Dismisses the shared progress dialog if present, nulls the field so it is not dismissed twice,
 * and swallows any exception.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

final class HideProgressDialogTask implements Runnable {
   public final void run() {
      try {
         if(DirectIGPActivity.progressDialog != null) {
            DirectIGPActivity.progressDialog.dismiss();
            DirectIGPActivity.progressDialog = null;
            System.gc();
         }
      } catch (Exception e) {
         ;
      }

   }
}
