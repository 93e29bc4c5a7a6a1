package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.common.Client;

/** Stand-in for Google Play games' client type; c_2 is the client the code uses. */
public class GamesClient extends Client {
	GamesClient(Context context, com.google.android.gms.common.b_2 callbacks, com.google.android.gms.common.c_2 failed) {
		super(context, callbacks, failed);
	}
}
