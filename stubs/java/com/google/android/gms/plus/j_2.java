/*
 * Builds a plain send intent, keeping each field as an extra that a() returns; the constructor
 * ignores its activity and client.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google+'s share builder: a send intent carrying the post. */
public class j_2 {
	private final Intent intent = new Intent(Intent.ACTION_SEND);

	public j_2(Activity activity, a_2 client) {
	}

	/** The text. */
	public j_2 a(CharSequence text) {
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return this;
	}

	/** The MIME type. */
	public j_2 a(String type) {
		intent.setType(type);
		return this;
	}

	/** The link. */
	public j_2 a(Uri url) {
		intent.putExtra("url", url);
		return this;
	}

	/** The recipients. */
	public j_2 a(List<com.google.android.gms.plus.a.b.a_2> people) {
		ArrayList<String> ids = new ArrayList<>();
		for (com.google.android.gms.plus.a.b.a_2 person : people)
			ids.add(person.G());
		intent.putStringArrayListExtra("recipients", ids);
		return this;
	}

	/** The call-to-action button. */
	public j_2 a(String label, Uri url, String deepLinkId) {
		intent.putExtra("label", label).putExtra("labelUrl", url).putExtra("labelDeepLink", deepLinkId);
		return this;
	}

	/** The content's deep link. */
	public j_2 a(String deepLinkId, String title, String description, Uri thumbnail) {
		intent.putExtra("deepLink", deepLinkId).putExtra("title", title).putExtra("description", description)
				.putExtra("thumbnail", thumbnail);
		return this;
	}

	public Intent a() {
		return intent;
	}
}
