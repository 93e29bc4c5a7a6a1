/*
 * When run, sends one HTTP GET to the given URL, ignoring the response and any error, then shuts
 * the client down.
 */
package com.solsatra.android.HEP.GloftA8PH;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class UrlPinger implements Runnable {

	final String url;

	UrlPinger(String url) {
		this.url = url;
	}

	public final void run() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			client.execute(new HttpGet(url));
		} catch (Exception ignored) {
		}
		client.getConnectionManager().shutdown();
	}

}
