// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.notes;

public class Note {
	public String getTitle() { return null; }
	public long getId() { return 0; }
	public String getRawText() { return ""; }
	public String getFormattedDateUpdatted() { return ""; }
}
