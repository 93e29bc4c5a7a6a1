package com.solsatra.android.HEP.GloftA8PH.GLUtils;

/**
 * The carrier's connection settings: the HTTP proxy that the system is told to use, if any.
 */
public class Carrier {

	public boolean useProxy() {
		// A proxy is used exactly when the http.proxyHost property is set.
		return getProxyHost() != null;
	}

	public String getProxyHost() {
		return System.getProperty("http.proxyHost");
	}

	public int getProxyPort() {
		// Port 80 when http.proxyPort is unset or not a number.
		return Integer.getInteger("http.proxyPort", 80);
	}
}
