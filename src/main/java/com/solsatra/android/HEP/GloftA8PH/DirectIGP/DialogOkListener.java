package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
	
	final BuyResultDialogTask dialog;

	DialogOkListener(BuyResultDialogTask dialog) {
		this.dialog = dialog;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DirectIGPActivity.instance.purchasePending = false;
        
        if (this.dialog.resultCode == 0) {
        	
        	if (this.dialog.resultMessage != null) {
        		// Use download link to redirect user
        		DirectIGPActivity.callOpenUrl(DirectIGPActivity.instance, this.dialog.resultMessage);
        	} else {
        		DirectIGPActivity.instance.buildLayout();
        	}
        }
    }
}
