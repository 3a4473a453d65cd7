/*
 * Cross-checks the shipped database, read through DataBaseHelper, against the built-in Bible text.
 * Each topical category must list verses that load from the active version, and each row's stored
 * book name must equal the name the helper gives for that book id. The test also pins a few book
 * ids to names and checks that an unknown id yields an empty string.
 */
package sysavan.bible.kjv.pinkbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import sysavan.bible.kjv.S;
import yuku.alkitab.util.Ari;

/** Topical verses and book names on the shipped kjvbibledb.db. */
@RunWith(RobolectricTestRunner.class)
public class TopicalVersesTest {

    @Test
    public void topicalVersesAndBookNames() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // The connection returned by openDataBase is closed straight away, and the queries below
        // go through the helper's own methods.
        db.openDataBase().close();

        ArrayList<String> categories = db.getTopicalCategory();
        assertTrue(categories.toString(), categories.size() >= 3);
        // A category returned twice would make the HashSet smaller than the list.
        assertEquals("DISTINCT", categories.size(), new java.util.HashSet<>(categories).size());

        for (String category : categories) {
            // try-with-resources closes each cursor even when an assertion inside fails.
            try (Cursor c = db.getBookDetailsFromCategory(category)) {
                // moveToFirst returns false on an empty cursor, so every category must hold at
                // least one verse.
                assertTrue(category, c.moveToFirst());
                do {
                    // Columns are looked up by name, so their order in the query does not matter.
                    int bookId = c.getInt(c.getColumnIndex("book_id"));
                    // every topical verse is in the built-in text, under its book's name
                    String text = S.activeVersion.loadVerseText(Ari.encode(bookId,
                            c.getInt(c.getColumnIndex("chapter_id")), c.getInt(c.getColumnIndex("verse_id"))));
                    // The failure message names the category and the row's first column.
                    assertNotNull(category + " " + c.getString(0), text);
                    assertEquals(db.getBookFullNameForAudio(bookId), c.getString(c.getColumnIndex("book_name")));
                } while (c.moveToNext());
            }
        }
        try (Cursor none = db.getBookDetailsFromCategory("No such topic")) {
            assertFalse(none.moveToFirst());
        }

        // Book ids 7 and 58 are the plan's Ruth and James.
        assertEquals("Ruth", db.getBookFullNameForAudio(7));
        assertEquals("James", db.getBookFullNameForAudio(58));
        assertFalse(db.getBookIdForAudio(31).isEmpty());
        // a book the database doesn't name gives "" rather than an exception
        assertEquals("", db.getBookIdForAudio(0));
        assertEquals("", db.getBookFullNameForAudio(0));
        db.close();
    }
}
