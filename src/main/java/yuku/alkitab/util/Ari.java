// SKELETON: compile-only placeholder; its area replaces it with the real class.
package yuku.alkitab.util;

public class Ari {
	public static int encode(int bookId, int chapter_1, int verse_1) {
		return (bookId << 16) | (chapter_1 << 8) | verse_1;
	}
}
