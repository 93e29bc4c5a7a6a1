package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.app.Activity;
import android.os.Bundle;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;

/**
 * One billing request run off the UI thread (ProcessResultTask): process(Bundle) gives a result
 * code, which deliverResult hands to the UI thread, where the task ends (PostExecuteTask).
 */
abstract class IABAsyncTask {
	boolean cancelled;

	abstract int process(Bundle request);

	/**
	 * May be called from any thread; PostExecuteTask gets the result on the UI thread. The context
	 * from SUtils must be an Activity, or the cast throws ClassCastException.
	 */
	void deliverResult(int result) {
		((Activity) SUtils.getContext()).runOnUiThread(new PostExecuteTask(this, result));
	}

	/** Hooks for the end of a task; nothing waits on them. */
	static void onCancelled() {
	}

	static void onPostExecute() {
	}
}
