/*
 * Runs on a worker thread after a purchase and turns the saved item into a download link. When the
 * purchase succeeded and both ids are present, it fetches the link and records the outcome in
 * preferences before posting the result dialog.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.content.Context;
import android.content.SharedPreferences;

final class BuyResultTask implements Runnable {
	
	final int resultCode;

	BuyResultTask(int code) {
		this.resultCode = code;
	}
	
	@Override
	public final void run() {
		SharedPreferences prefs = DirectIGPActivity.instance.getSharedPreferences(DirectIGPActivity.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		String itemBuyInfo = prefs.getString("itemBuyInformation", "");

		String downloadLink = null;
		if (!itemBuyInfo.equals("")) {
			// We recovered item buy information, use it to perform the download.
			// Extract platform ID and product ID
			String platformID = null;
			String productID = null;
			// Example: "platform_id:7|product_id:abc" gives platformID "7" and productID "abc"; a
			// missing field leaves its id null.
			String[] values = itemBuyInfo.split("[|]");
			for (int i = 0; i < values.length; i++) {
				if (values[i].startsWith("platform_id:")) {
					platformID = values[i].replace("platform_id:", "");
				} else if (values[i].startsWith("product_id")) {
					productID = values[i].replace("product_id:", "");
				}
			}
			if (resultCode == 0 && platformID != null && productID != null) {
				// Send product ID (sku) and obtain download link
				downloadLink = DirectIGPActivity.callGetDownloadLink(DirectIGPActivity.instance, productID, platformID, 0);
				
				// Update download information
				SharedPreferences.Editor prefsEditor = prefs.edit();
				if (downloadLink != null) {
					prefsEditor.putString("itemBuyInformation", "");
					prefsEditor.putString("downloadFailed", "no");
					prefsEditor.commit();
				} else {
					// On failure the item entry is kept and downloadFailed becomes yes, which is
					// the state RetryDownloadTask looks for.
					prefsEditor.putString("downloadFailed", "yes");
					prefsEditor.commit();
				}
			}
			
			DirectIGPActivity.showBuyResult_final(resultCode, downloadLink);
		}
		
		// Both dialogs are closed even when no item was stored, and in that case no result dialog
		// appears.
		DirectIGPActivity.hideDialog();
		DirectIGPActivity.hideProcessingDialog();
	}

}
