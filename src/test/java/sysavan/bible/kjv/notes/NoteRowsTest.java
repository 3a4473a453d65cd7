/*
 * Renders note rows through NoteAdapter with the shipped item_note layout, checks the title
 * fallback, date line and search highlighting, and then checks that setData swaps in a new list.
 * spanned() reads the highlights back by turning each ForegroundColorSpan into the text it covers,
 * wrapped in brackets.
 */
package sysavan.bible.kjv.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import sysavan.bible.kjv.pinkbible.holybible.R;

/** Note rows from the shipped row layout. */
@RunWith(RobolectricTestRunner.class)
public class NoteRowsTest {

    /**
     * Returns "" for plain text or for text with no colour spans; spans come out in getSpans
     * order, so the expected strings also pin that order.
     */
    private static String spanned(CharSequence cs) {
        StringBuilder sb = new StringBuilder();
        if (cs instanceof Spanned) {
            Spanned s = (Spanned) cs;
            for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
                sb.append('[').append(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span))).append(']');
            }
        }
        return sb.toString();
    }

    @Test
    public void rowsShowTitleOrNumberHighlightedContentAndDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty title makes the row show the numbered fallback built from the note id 7.
        Note untitled = new Note(7, "", "Grace and peace; GRACE upon grace.", 0L);
        Note titled = new Note(8, "Ruth's vow", "Whither thou goest", 86_400_000L);
        NoteAdapter adapter = new NoteAdapter(activity, R.layout.item_note, Arrays.asList(untitled, titled));
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        TextView title = row.findViewById(R.id.noteTitle);
        TextView content = row.findViewById(R.id.noteContent);
        TextView date = row.findViewById(R.id.noteDate);
        assertEquals(activity.getString(R.string.note_number, 7L), title.getText().toString());
        // No query is set yet, so the content carries no highlight spans.
        assertEquals("", spanned(content.getText()));
        assertEquals(activity.getString(R.string.last_updated) + ": " + untitled.getFormattedDateUpdated(), date.getText().toString());

        // Two spaces and mixed case: the query splits into the words grace and peace, and each is
        // matched without regard to case.
        adapter.setQuery("grace  Peace");
        // Passing the old row as convertView reuses it, so the content view found earlier now
        // holds this row's text.
        row = adapter.getView(0, row, parent);
        assertEquals("Grace and peace; GRACE upon grace.", content.getText().toString());
        // All three spellings of grace come before peace, even though peace appears earlier in the
        // text, so spans come out word by word in query order.
        assertEquals("[Grace][GRACE][grace][peace]", spanned(content.getText()));

        View row2 = adapter.getView(1, null, parent);
        assertEquals("Ruth's vow", ((TextView) row2.findViewById(R.id.noteTitle)).getText().toString());
        // The second note's content contains neither word, so it gets no spans.
        assertEquals("", spanned(((TextView) row2.findViewById(R.id.noteContent)).getText()));

        // notes replaced by a longer list: the list's count and items follow it
        adapter.setData(Arrays.asList(titled, untitled, new Note(9, "Hannah", "My heart rejoiceth", 0L)));
        assertEquals(3, adapter.getCount());
        assertEquals("Hannah", adapter.getItem(2).getTitle());
    }
}
