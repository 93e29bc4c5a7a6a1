/*
 * Shows a fixed English error alert on the UI thread after RetryDownloadTask fails to get a link;
 * its OK button only dismisses it.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.app.AlertDialog;

final class ErrorDialogTask implements Runnable {
	
	final RetryDownloadTask retryTask;

	ErrorDialogTask(RetryDownloadTask task) {
		this.retryTask = task;
	}
	
    @Override
    public final void run() {
    	new AlertDialog.Builder(DirectIGPActivity.instance)
    	.setTitle("Direct IGP")
    	.setMessage("Error: Cannot download")
    	.setPositiveButton("Ok", null)
    	.show();
    }
}
