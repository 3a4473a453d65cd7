package yuku.alkitab.model;

/**
 * A book of a version: its canon id (0-based), name and the verse count of each chapter.
 */
public class Book {
	public int bookId;
	public String shortName;
	public int chapter_count;
	public int[] verse_counts;

	public String reference(int chapter) {
		return shortName + " " + chapter;
	}
}
