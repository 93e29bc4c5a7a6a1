package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

/** Stand-in for Google+'s +1 button: a button reading "+1" whose click hands the +1 intent to its listener. */
public class PlusOneButton extends Button {
	int size, annotation;
	private String url;

	public PlusOneButton(Context context) {
		super(context);
		setText("+1");
	}

	/** The size. */
	public void b(int size) {
		this.size = size;
	}

	/** How the +1 count shows. */
	public void a(int annotation) {
		this.annotation = annotation;
	}

	public void a(i_2 listener) {
		setOnClickListener(v -> listener.a(new Intent("com.google.android.gms.plus.action.PLUS_ONE").putExtra("url", url)));
	}

	/** The page to +1. */
	public void a(a_2 client, String url, int requestCode) {
		// Client and request code are ignored here.
		this.url = url;
	}
}
