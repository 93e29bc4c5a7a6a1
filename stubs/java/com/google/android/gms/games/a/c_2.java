package com.google.android.gms.games.a;

/** Stand-in for Google Play games' achievement-updated listener (status code, 0 = success). */
public interface c_2 {
	void a(int statusCode);
}
