package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for Google+'s person-loaded listener. */
public interface e_2 {
	void a(ConnectionResult status, com.google.android.gms.plus.a.b.a_2 person);
}
