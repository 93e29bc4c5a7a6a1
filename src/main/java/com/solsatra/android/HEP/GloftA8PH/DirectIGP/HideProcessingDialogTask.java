/*
 * Dismisses the shared secondary dialog if one exists and nulls the static field so a later show
 * starts fresh. Any exception from dismiss is swallowed.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

final class HideProcessingDialogTask implements Runnable {
   public final void run() {
      try {
         if(DirectIGPActivity.secondaryProgressDialog != null) {
            DirectIGPActivity.secondaryProgressDialog.dismiss();
            DirectIGPActivity.secondaryProgressDialog = null;
            System.gc();
         }
      } catch (Exception e) {
         ;
      }

   }
}
