package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.Client;

/** Stand-in for Google+'s client type; a_2 is the client the code uses. */
public class PlusClient extends Client {
	PlusClient(Context context, com.google.android.gms.common.b_2 callbacks, com.google.android.gms.common.c_2 failed) {
		super(context, callbacks, failed);
	}
}
