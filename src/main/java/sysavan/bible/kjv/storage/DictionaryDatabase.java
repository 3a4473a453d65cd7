// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.storage;

import android.content.Context;

import java.util.ArrayList;

import sysavan.bible.kjv.model.DictionaryBean;

public class DictionaryDatabase {
	public DictionaryDatabase(Context context) {
	}

	public void openDataBase() {
	}

	public ArrayList<DictionaryBean> getAllDictionaryData() {
		return new ArrayList<>();
	}

	public void close() {
	}
}
