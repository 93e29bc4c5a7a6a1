package com.google.android.gms.common;

import android.os.Bundle;

/** Stand-in for Google Play services' connection callbacks: connected, disconnected. */
public interface b_2 {
	void a(Bundle connectionHint);

	void g();
}
