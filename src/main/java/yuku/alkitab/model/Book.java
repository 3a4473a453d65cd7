// SKELETON: compile-only placeholder; its area replaces it with the real class.
package yuku.alkitab.model;

public class Book {
	public int bookId;
	public String shortName;
	public int chapter_count;
	public int[] verse_counts;

	public String reference(int chapter_1) {
		return shortName + " " + chapter_1;
	}
}
