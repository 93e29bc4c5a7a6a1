package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.a.b.u;

/** Stand-in for Google+'s people-loaded listener. */
public interface f_2 {
	void a(ConnectionResult status, u people);
}
