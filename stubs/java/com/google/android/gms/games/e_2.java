package com.google.android.gms.games;

import android.content.Context;

/** Stand-in for Google Play games' client builder. */
public class e_2 {
	private final Context context;
	private final com.google.android.gms.common.b_2 callbacks;
	private final com.google.android.gms.common.c_2 failed;

	public e_2(Context context, com.google.android.gms.common.b_2 callbacks, com.google.android.gms.common.c_2 failed) {
		this.context = context;
		this.callbacks = callbacks;
		this.failed = failed;
	}

	/** Where pop-ups show (a Gravity); the stand-in shows none. */
	public e_2 a(int gravity) {
		return this;
	}

	/** The scopes to ask for; the stand-in grants them all. */
	public e_2 a(String[] scopes) {
		return this;
	}

	public c_2 a() {
		return new c_2(context, callbacks, failed);
	}
}
