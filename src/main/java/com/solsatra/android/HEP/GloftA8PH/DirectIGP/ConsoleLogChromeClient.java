/*
 * Returns true for every page console message, which marks it as handled so the WebView does not
 * pass it on to the log.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class ConsoleLogChromeClient extends WebChromeClient {
	
	final DirectIGPActivity activity;

	ConsoleLogChromeClient(DirectIGPActivity activity) {
		this.activity = activity;
	}
	
	// Swallow all console messages from the page
	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return true;
	}
}
