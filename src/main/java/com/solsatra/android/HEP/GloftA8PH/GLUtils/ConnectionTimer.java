package com.solsatra.android.HEP.GloftA8PH.GLUtils;

/**
 * Times the billing request in flight: HTTP closes one that has run past its limit before it
 * starts the next.
 */
public final class ConnectionTimer {

	public static void start(int limitMs) {
		XPlayer.requestStartTime = System.currentTimeMillis();
	}

	public static void stop() {
		// Zero means that no request is being timed.
		XPlayer.requestStartTime = 0;
	}
}
