// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.util;

public class SearchEngine {
	public static CharSequence hilite(String text, String[] tokens, int color) {
		return text;
	}
}
