/*
 * Lets the user pick a passage in two steps in one GridView. It first lists the short names of the
 * active version's books in two columns; a tap stores that book in selectedBook and swaps the grid
 * to its chapter numbers in five columns. A second tap opens the reader at verse 1 of that
 * chapter, reusing an existing reader through FLAG_ACTIVITY_CLEAR_TOP.
 */
package sysavan.bible.kjv.fr;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.S;

import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

/**
 * A grid of the active version's books; a book shows its chapters, and a chapter opens the reader
 * there.
 */
public class GotoGridFragment extends Fragment {
	private GridView grid;
	private Book selectedBook;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		grid = new GridView(getContext());
		// A new view starts again at the book list.
		selectedBook = null;
		List<Book> books = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < S.activeVersion.getMaxBookIdPlusOne(); i++) {
			Book book = S.activeVersion.getBook(i);
			// Absent ids are skipped in both lists, so books and names keep the same positions and
			// a tapped position maps to its book.
			if (book != null) {
				books.add(book);
				names.add(book.shortName);
			}
		}
		show(names, 2);
		grid.setOnItemClickListener((parent, view, position, id) -> {
			if (selectedBook == null) {
				selectedBook = books.get(position);
				List<String> chapters = new ArrayList<>();
				for (int c = 1; c <= selectedBook.chapter_count; c++) chapters.add(String.valueOf(c));
				show(chapters, 5);
			} else {
				// Grid positions start at 0 and chapters at 1, so position 2 opens chapter 3.
				startActivity(IsiActivity.createIntent(Ari.encode(selectedBook.bookId, position + 1, 1)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
		return grid;
	}

	private void show(List<String> cells, int columns) {
		grid.setNumColumns(columns);
		grid.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, cells));
	}
}
