package com.google.android.gms.games;

/** Stand-in for Google Play games' sign-out listener. */
public interface i_2 {
	void i();
}
