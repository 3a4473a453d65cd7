// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.util;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
	public static class FontEntry {
		public String name;
	}

	public static Typeface typeface(String name) {
		return Typeface.DEFAULT;
	}

	public static List<FontEntry> getInstalledFonts() {
		return new ArrayList<>();
	}
}
