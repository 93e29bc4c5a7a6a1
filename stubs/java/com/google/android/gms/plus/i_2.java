package com.google.android.gms.plus;

import android.content.Intent;

/** Stand-in for Google+'s +1 click listener: it gets the intent that makes the +1. */
public interface i_2 {
	void a(Intent intent);
}
