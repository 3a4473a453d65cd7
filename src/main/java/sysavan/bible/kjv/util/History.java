// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.util;

public class History {
	public static History getInstance() {
		return new History();
	}

	public int getSize() {
		return 0;
	}
}
