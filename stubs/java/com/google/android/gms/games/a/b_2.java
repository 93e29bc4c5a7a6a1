package com.google.android.gms.games.a;

/** Stand-in for Google Play games' achievement buffer. */
public class b_2 {
	public void b() {
	}
}
