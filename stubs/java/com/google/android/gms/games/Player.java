package com.google.android.gms.games;

/** Stand-in for Google Play games' player: its display name. */
public class Player {
	private final String name;

	Player(String name) {
		this.name = name;
	}

	public String b() {
		return name;
	}
}
