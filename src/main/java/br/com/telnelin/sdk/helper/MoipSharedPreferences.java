/*
 * Wraps the SDK's own preferences file, which is opened in private mode.
 */
package br.com.telnelin.sdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file, kept apart from the app's.
 */
public class MoipSharedPreferences {

	public static final String NAME = "br.com.telnelin.sdk";

	private final SharedPreferences preferences;

	private MoipSharedPreferences(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Builds a new wrapper on every call, and nothing is cached.
	 */
	public static MoipSharedPreferences setInstance(Context context) {
		return new MoipSharedPreferences(context);
	}

	public void clear() {
		// Removes every key in the SDK file only, and commit writes the change before returning.
		preferences.edit().clear().commit();
	}
}
