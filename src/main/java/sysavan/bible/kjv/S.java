/*
 * Loads the built-in Bible text once into activeVersion and turns the default shared preferences
 * into one Applied set of font and colours for reading. Night mode picks which colour keys are
 * read, and changing it rebuilds the set. Reading screens call the rebuild when they resume and
 * then read applied.
 */
package sysavan.bible.kjv;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.preference.PreferenceManager;

import java.io.IOException;

import sysavan.bible.kjv.storage.Prefkey;
import sysavan.bible.kjv.util.FontManager;

import yuku.afw.storage.Preferences;
import yuku.alkitab.model.Version;

/**
 * The active Bible text and the reading look applied from the colour settings screens
 * (R.xml.color_settings by day, R.xml.color_settings_night at night).
 */
public class S {
	public static final String PREF_nightMode = "is_night_mode";

	public static class Applied {
		public Typeface fontFace;
		public int fontBold;
		public float fontSize;
		public int fontColor;
		public int backgroundColor;
		/** 0 (black) to 1 (white). */
		public float backgroundBrightness;
	}

	/**
	 * Initialised before the static block runs, in textual order; both read App.context, so S must
	 * not be first used before that is set, and a failed asset read surfaces as an
	 * ExceptionInInitializerError.
	 */
	public static Version activeVersion = loadBuiltInVersion();
	public static Applied applied;

	static {
		calculateAppliedValuesBasedOnPreferences();
	}

	private static Version loadBuiltInVersion() {
		try {
			return new Version(App.context.getAssets().open("kjv.txt"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(App.context);
	}

	public static boolean isNightMode() {
		return prefs().getBoolean(PREF_nightMode, false);
	}

	public static void setNightMode(boolean nightMode) {
		prefs().edit().putBoolean(PREF_nightMode, nightMode).apply();
		calculateAppliedValuesBasedOnPreferences();
	}

	public static void calculateAppliedValuesBasedOnPreferences() {
		SharedPreferences p = prefs();
		boolean night = isNightMode();
		Applied a = new Applied();
		String font = Preferences.getString(Prefkey.jenisHuruf);
		a.fontFace = FontManager.typeface(font == null ? "DEFAULT" : font);
		a.fontBold = p.getBoolean("boldHuruf", false) ? Typeface.BOLD : Typeface.NORMAL;
		a.fontSize = p.getInt("text_size", 18);
		// Color.parseColor throws on a stored string it cannot read.
		a.fontColor = Color.parseColor(night ? p.getString("text_color_night", "#FFFFFF") : p.getString("text_color", "#000000"));
		a.backgroundColor = Color.parseColor(night ? p.getString("background_color_night", "#000000") : p.getString("background_color", "#FFFFFF"));
		int bg = a.backgroundColor;
		// Weighted luma scaled to 0..1: white gives (0.299 + 0.587 + 0.114) * 255 / 255 = 1, black
		// gives 0.
		a.backgroundBrightness = (0.299f * Color.red(bg) + 0.587f * Color.green(bg) + 0.114f * Color.blue(bg)) / 255f;
		// A fresh object is filled and then published, so readers never see a half-built set.
		applied = a;
	}
}
