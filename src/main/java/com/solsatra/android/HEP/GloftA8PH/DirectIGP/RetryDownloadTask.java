package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Runs on a worker thread started by RetryDownload because it makes an HTTP request.
 */
final class RetryDownloadTask implements Runnable {
	@Override
	public final void run() {
		// Check if there was a failed download
		SharedPreferences prefs = DirectIGPActivity.instance.getSharedPreferences(DirectIGPActivity.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		String itemBuyInfo = prefs.getString("itemBuyInformation", "");
		String downloadFailed = prefs.getString("downloadFailed", "no");
		
		// Acts only when info is stored and BuyResultTask set downloadFailed to "yes". A missing
		// flag reads as "no".
		if (!itemBuyInfo.equals("") && downloadFailed.equals("yes")) {
			// Extract platform ID and product ID
			String platformID = null;
			String productID = null;
			// Uses the same "platform_id:...|product_id:..." parsing as BuyResultTask.
			String[] values = itemBuyInfo.split("[|]");
			for (int i = 0; i < values.length; i++) {
				if (values[i].startsWith("platform_id:")) {
					platformID = values[i].replace("platform_id:", "");
				} else if (values[i].startsWith("product_id")) {
					productID = values[i].replace("product_id:", "");
				}
			}
			// Send product ID (sku) and obtain download link
			DirectIGPActivity.callShowDialog("Retrying failed download...");
			String downloadLink = DirectIGPActivity.callGetDownloadLink(DirectIGPActivity.instance, productID, platformID, 0);
			// Hidden before branching so neither the viewer nor the error dialog opens beneath it.
			DirectIGPActivity.hideDialog();
			// Success clears both keys. Failure leaves them in place so a later retry tries again.
			if (downloadLink != null) {
				// Clean information
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putString("itemBuyInformation", "");
				prefsEditor.putString("downloadFailed", "no");
				prefsEditor.commit();
				// Use Download link to redirect user
				DirectIGPActivity.callOpenUrl(DirectIGPActivity.instance, downloadLink);
			} else {
				// Inform to user download cannot be done
				DirectIGPActivity.instance.runOnUiThread(new ErrorDialogTask(this));
			}
		}
	}
}
