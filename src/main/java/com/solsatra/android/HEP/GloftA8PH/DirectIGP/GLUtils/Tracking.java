package com.solsatra.android.HEP.GloftA8PH.DirectIGP.GLUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Where tracking requests go; they are sent one at a time.
 */
final class Tracking {
	/**
	 * Held around a request so only one goes out at a time.
	 */
	static final Lock requestLock = new ReentrantLock();
	static int urlMode = 0;
	static int connectTimeout = 10000;

	/**
	 * The mode is appended as given, e.g. mode 2 ends the URL with "?mode=2".
	 */
	static String buildURL(int mode) {
		return "http://ads.publisher.example/redir/tracking.php?mode=" + mode;
	}
}
