package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.Context;

import com.solsatra.android.HEP.GloftA8PH.R;

import java.io.InputStream;
import java.util.Properties;

/**
 * How the game sells its items (res/raw/billing_profile): the billing type, the price, the SMS
 * short codes and each item's attributes. A value of the chosen billing option comes before the
 * profile's own.
 */
final class BillingProfile {
	private final Properties values = new Properties();
	private String option = "";

	/**
	 * A missing or unreadable resource leaves the profile empty, and every getter then returns
	 * null.
	 */
	BillingProfile(Context context) {
		try (InputStream in = context.getResources().openRawResource(R.raw.billing_profile)) {
			values.load(in);
		} catch (Exception e) {
		}
	}

	void setBillingOption(String option) {
		this.option = option;
	}

	String getBillingType() {
		return get("type");
	}

	String getPrice() {
		return get("price");
	}

	String getPriceFormat() {
		return get("price_format");
	}

	String getShortCode(int n) {
		return get("shortcode" + n);
	}

	/**
	 * Item attributes ignore the billing option. The key is "<item>.<attribute>", e.g.
	 * "gem10.name".
	 */
	String getItemAttribute(String itemId, String attribute) {
		return values.getProperty(itemId + "." + attribute);
	}

	/**
	 * Example: option "SMS1" and key "price" read "SMS1.price" first, then "price". With no option
	 * set, the first key tried is ".price".
	 */
	private String get(String key) {
		return values.getProperty(option + "." + key, values.getProperty(key));
	}
}
