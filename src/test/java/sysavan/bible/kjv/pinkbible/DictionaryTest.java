/*
 * Exercises the dictionary from list to detail. The word list loads through an AsyncTask, and
 * typing narrows it to words that start with the typed letters, ignoring case. Tapping a row opens
 * that word's detail screen, whose menu copies the word, its meaning and a link ending in the
 * app's package id to the clipboard, and opens the Facebook share. DictionaryActivity.filteredList
 * is static, so the test reads the filtered entries straight from the class.
 */
package sysavan.bible.kjv.pinkbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sysavan.bible.kjv.model.DictionaryBean;
import sysavan.bible.kjv.pinkbible.holybible.R;

/** The dictionary list, prefix search, detail, copy and Facebook share. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Test
    public void listFiltersOpensMeaningAndCopies() {
        // The AsyncTask's background work runs inline on the calling thread, and idling the main
        // looper then delivers its result to the list.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DictionaryActivity list = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView listView = list.findViewById(R.id.listDictionary);
        int all = listView.getAdapter().getCount();
        // Only a lower bound is asserted, so adding words to the shipped data keeps the test
        // passing.
        assertTrue("a few dozen words", all >= 30);

        EditText search = list.findViewById(R.id.edtSearchFields);
        search.setText("RE");
        // Uppercase "RE" matches three words, and the loop's lowercase check confirms that each of
        // them starts with "re".
        assertEquals(3, listView.getAdapter().getCount());
        for (DictionaryBean b : DictionaryActivity.filteredList) {
            assertTrue(b.getEn_word(), b.getEn_word().toLowerCase().startsWith("re"));
        }
        // No word has "rejoicing" as a prefix, so the list empties.
        search.setText("rejoicing"); // longer than every word
        assertEquals(0, listView.getAdapter().getCount());
        search.setText("rej");
        // One more letter narrows the three matches to one, which is the row tapped next.
        assertEquals(1, listView.getAdapter().getCount());

        shadowOf(listView).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DictionaryDetailActivity.class.getName(), next.getComponent().getClassName());

        DictionaryDetailActivity detail = Robolectric.buildActivity(DictionaryDetailActivity.class, next).setup().get();
        // The word becomes the detail screen's title, and its meaning becomes the description
        // text.
        assertEquals("Rejoice", detail.getTitle().toString());
        TextView desc = detail.findViewById(R.id.txtDictionaryDesc);
        assertEquals("To be glad and show joy.", desc.getText().toString());

        shadowOf(detail).clickMenuItem(R.id.menuCopyShare);
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is the word, a blank line, the meaning, a blank line, then the link.
        assertTrue(copied, copied.startsWith("Rejoice\n\nTo be glad and show joy.\n\n"));
        assertTrue(copied, copied.endsWith("details?id=" + detail.getPackageName()));

        // no daily screen has set up Facebook in this run: the app has
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.INTERNET); // granted at install
        shadowOf(detail).clickMenuItem(R.id.menuFacebookShare);
        assertEquals("com.facebook.FacebookActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
