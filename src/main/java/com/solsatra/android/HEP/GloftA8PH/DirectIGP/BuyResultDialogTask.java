/*
 * Builds and shows the purchase-result alert on the UI thread once BuyResultTask has finished the
 * link lookup. It closes the processing dialog first and picks a localized message from
 * resultCode. Its OK listener and key listener both hold this task, so they can read resultCode
 * and downloadLink.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class BuyResultDialogTask implements Runnable {
	final int resultCode;
	final String downloadLink;

	BuyResultDialogTask(int code, String downloadLink) {
		this.resultCode    = code;
		this.downloadLink  = downloadLink;
	}
	
    @Override
    public final void run() {
		DirectIGPActivity.hideProcessingDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(DirectIGPActivity.instance).setTitle("Direct IGP");

        final DialogInterface.OnClickListener okListener = new DialogOkListener(this);
        
        String strMessage;
        // Code 3 gets a fixed English text, and every code other than 0 and 3 gets the localized
        // failure message.
        switch (resultCode) {
	        case 0: // SUCCESS
	        	strMessage = DirectIGPActivity.instance.getString(DirectIGPActivity.errorMessageIds[DirectIGPActivity.languageIndex]);
	        	break;
	    	case 3: // Purchase pending
	    		strMessage = "Purchase pending.";
	    		break;
	        default: // Any error
	        	strMessage = DirectIGPActivity.instance.getString(DirectIGPActivity.failMessageIds[DirectIGPActivity.languageIndex]);
	        	break;
        }
        builder.setMessage(strMessage);
        // Not cancelable, so Back and outside touches leave it open and only the OK button closes
        // it.
        builder.setCancelable(false)
            .setPositiveButton(DirectIGPActivity.instance.getString(DirectIGPActivity.okLabelIds[DirectIGPActivity.languageIndex]), okListener)
        .setOnKeyListener(new DialogKeyListener(this)).show();
    }
}
