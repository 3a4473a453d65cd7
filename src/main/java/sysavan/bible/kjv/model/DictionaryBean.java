// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.model;

public class DictionaryBean {
	public String getEn_word() {
		return null;
	}

	public String getBn_word() {
		return null;
	}
}
