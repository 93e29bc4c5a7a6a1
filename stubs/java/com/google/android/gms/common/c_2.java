package com.google.android.gms.common;

/** Stand-in for Google Play services' connection-failed listener. */
public interface c_2 {
	void a(ConnectionResult result);
}
