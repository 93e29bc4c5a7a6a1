package com.google.android.gms.plus.a.b;

/** Stand-in for Google+'s person: id, display name, gender (none known: 0) and picture. */
public class a_2 {
	private final String id, name, picture;

	public a_2(String id, String name, String picture) {
		this.id = id;
		this.name = name;
		this.picture = picture;
	}

	public String G() {
		return id;
	}

	public String w() {
		return name;
	}

	public int C() {
		return 0;
	}

	public boolean K() {
		return picture != null;
	}

	public Image I() {
		return new Image();
	}

	public final class Image {
		public String f() {
			return picture;
		}
	}
}
