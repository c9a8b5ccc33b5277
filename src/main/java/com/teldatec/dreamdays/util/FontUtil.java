/*
 * Caches each typeface in a static map keyed by asset path, so the asset is read only on the first
 * request and later calls return that same Typeface object.
 */
package com.teldatec.dreamdays.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the typefaces kept in the assets, each once.
 */
public final class FontUtil {
	/**
	 * Lives as long as the process and is never cleared.
	 */
	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static Typeface getTypeface(Context context, String asset) {
		Typeface typeface = typefaces.get(asset);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), asset);
			typefaces.put(asset, typeface);
		}
		return typeface;
	}
}
