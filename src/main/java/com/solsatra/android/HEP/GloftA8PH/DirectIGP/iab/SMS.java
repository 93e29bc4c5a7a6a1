package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.Context;
import android.telephony.SmsManager;

/**
 * The purchase SMS: the transaction code, texted through the platform to the short code that the
 * purchase uses. It is complete once the platform has taken it, failed if it refused it.
 */
final class SMS {
	/**
	 * Static, so shared by all SMS objects: only the latest send's result can be read.
	 */
	private static volatile boolean completed, fail;

	/** The platform's default SmsManager sends it. */
	SMS(Context context) {
	}

	void send(String itemId, String code) {
		// Both flags are reset first, so a previous send's result is not read as this one's.
		completed = fail = false;
		try {
			SmsManager.getDefault().sendTextMessage(GLOFTHelper.shortCode, null, code, null, null);
			// Completed means the platform accepted the message, not that it was delivered; no
			// sent or delivery intents are passed.
			completed = true;
		} catch (Exception e) {
			fail = true;
		}
	}

	static boolean isCompleted() {
		return completed;
	}

	static boolean isFail() {
		return fail;
	}
}
