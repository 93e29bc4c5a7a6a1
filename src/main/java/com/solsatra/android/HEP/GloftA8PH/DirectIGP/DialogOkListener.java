package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.content.DialogInterface;

/**
 * Handles OK on the purchase-result dialog. It dismisses the dialog and clears purchasePending.
 * For result 0 it opens the download link, or without a link rebuilds the layout to reload the
 * offer page; any other result only dismisses.
 */
final class DialogOkListener implements DialogInterface.OnClickListener {
	
	final BuyResultDialogTask task;

	DialogOkListener(BuyResultDialogTask task) {
		this.task = task;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DirectIGPActivity.instance.purchasePending = false;
        
        if (task.resultCode == 0) {
        	
        	if (task.downloadLink != null) {
        		// Use download link to redirect user
        		DirectIGPActivity.callOpenUrl(DirectIGPActivity.instance, task.downloadLink);
        	} else {
        		DirectIGPActivity.instance.buildLayout();
        	}
        }
    }
}
