package yuku.alkitab.util;

/**
 * A verse address packed in one int: book id (0-based) in bits 16-23, chapter and verse (1-based)
 * in bits 8-15 and 0-7.
 */
public class Ari {
	public static int encode(int bookId, int chapter, int verse) {
		return (bookId << 16) | (chapter << 8) | verse;
	}

	public static int toBook(int ari) {
		return (ari >> 16) & 0xff;
	}

	public static int toChapter(int ari) {
		return (ari >> 8) & 0xff;
	}

	public static int toVerse(int ari) {
		return ari & 0xff;
	}
}
