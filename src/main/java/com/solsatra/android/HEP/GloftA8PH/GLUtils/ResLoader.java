/*
 * Reads whole raw resources or asset files into byte arrays, using the context held by SUtils.
 * Asset names pass through trimName before getInputStream opens them with the AssetManager.
 * getBytes and getLength size their result from available(), and a failure gives null or 0 instead
 * of an exception.
 */
package com.solsatra.android.HEP.GloftA8PH.GLUtils;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.InputStream;

public class ResLoader {

	static final int MAX_BUFFER_SIZE = 1048576;

	public static byte[] getBytes(int resID) {
		byte[] array = null;
		try {
			Resources res = SUtils.getContext().getResources();
			InputStream is = res.openRawResource(resID);
			// The array is sized by available(), and the loop stops once that many bytes are in or
			// read returns 0 or -1, so a short read leaves the trailing bytes at zero.
			int size = is.available();
			array = new byte[size];
			int n = 0, r;
			while (n < size && (r = is.read(array, n, size - n)) > 0)
				n += r;
			is.close();
			return array;
		} catch (Exception e) {
			// Any failure, including an unknown resource id, returns null.
			array = null;
		}
		return array;

	}

	public static byte[] getBytes(String s) {
		InputStream is = getInputStream(s);
		byte[] array = null;
		if (is != null) {
			try {
				int size = is.available();
				array = new byte[size];
				int n = 0, r;
				while (n < size && (r = is.read(array, n, size - n)) > 0)
					n += r;
				is.close();
			} catch (Exception e) {
			}
		}

		return array;
	}

	private static InputStream getInputStream(String s) {
		s = trimName(s);
		// Android asset
		try {
			AssetManager am = SUtils.getContext().getAssets();
			InputStream is = am.open(s);

			if (is != null)
				return is;
		} catch (Exception e) {
		}
		return null;
	}

	public static int getLength(String s) {
		InputStream is = getInputStream(s);
		if (is != null) {
			try {
				int size = is.available();
				is.close();
				return size;
			} catch (Exception e) {
			}
		}
		// A missing asset and a read error both give 0, the same as an empty file.
		return 0;
	}

	private static String trimName(String s) {
		// Strips one leading ".//" or "./" and then surrounding whitespace, e.g. ".//data/a.bin "
		// becomes "data/a.bin".
		if (s.startsWith(".//"))
			s = s.substring(3);
		else if (s.startsWith("./"))
			s = s.substring(2);
		return s.trim();
	}

}
