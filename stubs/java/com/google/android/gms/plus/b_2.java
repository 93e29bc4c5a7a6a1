package com.google.android.gms.plus;

import android.content.Context;

/** Stand-in for Google+'s client builder. */
public class b_2 {
	private final Context context;
	private final com.google.android.gms.common.b_2 callbacks;
	private final com.google.android.gms.common.c_2 failed;

	public b_2(Context context, com.google.android.gms.common.b_2 callbacks, com.google.android.gms.common.c_2 failed) {
		this.context = context;
		this.callbacks = callbacks;
		this.failed = failed;
	}

	/** The scopes to ask for; the stand-in grants them all. */
	public b_2 a(String[] scopes) {
		return this;
	}

	public a_2 a() {
		return new a_2(context, callbacks, failed);
	}
}
