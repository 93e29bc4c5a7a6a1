package com.google.android.gms.games.multiplayer;

/** Stand-in for Google Play games' invitation: its id. */
public interface Invitation {
	String b();
}
