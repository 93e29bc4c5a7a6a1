package com.google.android.gms.games.leaderboard;

/** Stand-in for Google Play games' scores-loaded listener. */
public interface h_2 {
	void c();
}
