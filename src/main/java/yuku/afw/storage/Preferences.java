/*
 * Wraps the default SharedPreferences of App.context and looks them up anew on each call, so
 * App.onCreate must have set the context first.
 */
package yuku.afw.storage;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import yuku.afw.App;

/**
 * Static access to the app's default shared preferences.
 */
public class Preferences {
	private static SharedPreferences get() {
		return PreferenceManager.getDefaultSharedPreferences(App.context);
	}

	public static String getString(String key) {
		// Null when the key has never been stored.
		return get().getString(key, null);
	}

	public static boolean getBoolean(String key, boolean def) {
		return get().getBoolean(key, def);
	}

	/**
	 * apply() updates the in-memory values at once and writes them to disk in the background.
	 */
	public static void setBoolean(String key, boolean value) {
		get().edit().putBoolean(key, value).apply();
	}

	public static long getLong(String key, long def) {
		return get().getLong(key, def);
	}

	public static void setLong(String key, long value) {
		get().edit().putLong(key, value).apply();
	}
}
