package yuku.alkitab.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yuku.alkitab.util.Ari;

/**
 * A Bible text read from a plain file: a line "bookId TAB name" starts a book, then one line
 * "chapter TAB verse TAB text" per verse, in order.
 */
public class Version {
	private final HashMap<Integer, String> verses = new HashMap<>();
	private Book[] books = new Book[0];

	public Version(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		Book book = null;
		List<Integer> counts = new ArrayList<>();
		String line;
		while ((line = reader.readLine()) != null) {
			String[] f = line.split("\t", 3);
			if (f.length == 2) {
				finish(book, counts);
				book = new Book();
				book.bookId = Integer.parseInt(f[0]);
				book.shortName = f[1];
			} else if (f.length == 3) {
				int chapter = Integer.parseInt(f[0]);
				int verse = Integer.parseInt(f[1]);
				if (chapter > counts.size()) counts.add(0);
				counts.set(chapter - 1, verse);
				verses.put(Ari.encode(book.bookId, chapter, verse), f[2]);
			}
		}
		finish(book, counts);
		reader.close();
	}

	private void finish(Book book, List<Integer> counts) {
		if (book == null) return;
		book.chapter_count = counts.size();
		book.verse_counts = new int[counts.size()];
		for (int i = 0; i < counts.size(); i++) book.verse_counts[i] = counts.get(i);
		counts.clear();
		if (book.bookId >= books.length) {
			Book[] grown = new Book[book.bookId + 1];
			System.arraycopy(books, 0, grown, 0, books.length);
			books = grown;
		}
		books[book.bookId] = book;
	}

	/** The verse text, or null when this version has no such verse. */
	public String loadVerseText(int ari) {
		return verses.get(ari);
	}

	/** The book with this id, or null when this version lacks it. */
	public Book getBook(int bookId) {
		return bookId >= 0 && bookId < books.length ? books[bookId] : null;
	}

	public int getMaxBookIdPlusOne() {
		return books.length;
	}
}
