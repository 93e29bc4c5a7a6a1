/*
 * An X509 trust manager whose client and server checks return without throwing for any chain, and
 * which returns null instead of an issuer list.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
	@Override
	public final java.security.cert.X509Certificate[] getAcceptedIssuers() {
	 	return null;
	}
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) {
		// Do nothing
	}
	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) {
		// Do nothing
	}
	
}
