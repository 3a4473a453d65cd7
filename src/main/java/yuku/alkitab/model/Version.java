// SKELETON: compile-only placeholder; its area replaces it with the real class.
package yuku.alkitab.model;

public class Version {
	public String loadVerseText(int ari) {
		return null;
	}

	public int getMaxBookIdPlusOne() {
		return 0;
	}

	public Book getBook(int bookId) {
		return null;
	}
}
