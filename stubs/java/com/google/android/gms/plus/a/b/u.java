package com.google.android.gms.plus.a.b;

import java.util.List;

/** Stand-in for Google+'s person buffer. */
public class u {
	private final List<a_2> people;

	public u(List<a_2> people) {
		this.people = people;
	}

	public int a() {
		return people.size();
	}

	public a_2 a(int i) {
		return people.get(i);
	}

	public void b() {
	}
}
