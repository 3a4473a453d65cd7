// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.util;

public class QueryTokenizer {
	public static String[] tokenize(String query) {
		return null;
	}
}
