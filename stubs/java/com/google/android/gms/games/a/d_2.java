package com.google.android.gms.games.a;

/** Stand-in for Google Play games' achievements-loaded listener. */
public interface d_2 {
	void a(int statusCode, b_2 buffer);
}
