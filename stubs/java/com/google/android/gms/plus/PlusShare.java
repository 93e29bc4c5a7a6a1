package com.google.android.gms.plus;

/** Stand-in for Google+'s share helpers. */
public final class PlusShare {
	private PlusShare() {
	}

	/** A person with no picture; from now on the people loads list them. */
	public static com.google.android.gms.plus.a.b.a_2 createPerson(String id, String displayName) {
		com.google.android.gms.plus.a.b.a_2 person = new com.google.android.gms.plus.a.b.a_2(id, displayName, null);
		// Google+ only builds the person.
		a_2.PEOPLE.put(id, person);
		return person;
	}
}
