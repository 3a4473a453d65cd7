package sysavan.bible.kjv.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import sysavan.bible.kjv.App;

import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

/**
 * The reading history in the "History" preferences, in the format SongService.display writes and
 * HistoryActivity reads: history_count, then history_N ("MM/dd/yyyy Book chapter") and
 * history_ari_N for N from 1.
 */
public class History {
	private static final History instance = new History();

	public static History getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return App.context.getSharedPreferences("History", Context.MODE_PRIVATE);
	}

	public int getSize() {
		return prefs().getInt("history_count", 0);
	}

	/** Appends an entry for that chapter; chapter 0 is stored as chapter 1. */
	public void add(Book book, int chapter) {
		if (chapter == 0) chapter = 1;
		String date = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
		int n = getSize() + 1;
		prefs().edit()
				.putInt("history_count", n)
				.putString("history_" + n, date + " " + book.shortName + " " + chapter)
				.putInt("history_ari_" + n, Ari.encode(book.bookId, chapter, 1))
				.apply();
	}
}
