package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.os.Bundle;

/**
 * One billing request run off the UI thread: process(Bundle) gives a result code that
 * deliverResult hands on.
 */
abstract class IABAsyncTask {
	boolean cancelled;

	abstract int process(Bundle request);

	abstract void deliverResult(int result);

	/** Hooks for the end of a task; nothing waits on them. */
	static void onCancelled() {
	}

	static void onPostExecute() {
	}
}
