/*
 * Robolectric tests that drive the reader activity IsiActivity through its lifecycle and check
 * what it shows and stores. They cover opening at a packed verse address, the drawer's entries,
 * reading time saved on pause, new intents and recreation, the go-to grid, hiding the play button
 * while scrolling, history, colour settings and the built-in text. Screens are chained by taking
 * the intent one activity started and building the next activity from it.
 */
package sysavan.bible.kjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import sysavan.bible.kjv.model.TrackingBean;
import sysavan.bible.kjv.pinkbible.ColorSettingsActivity;
import sysavan.bible.kjv.pinkbible.DailyBibleVerseActivity;
import sysavan.bible.kjv.pinkbible.DevotionDataBaseHelper;
import sysavan.bible.kjv.pinkbible.HistoryActivity;
import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.pinkbible.holybible.R;

import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

/** Reading, go-to, history and colour settings. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	/**
	 * setup() takes the activity through create, start and resume and makes it visible; the
	 * controller is returned so a test can later pause it or send a new intent.
	 */
	private static ActivityController<IsiActivity> reader(Intent intent) {
		return Robolectric.buildActivity(IsiActivity.class, intent).setup();
	}

	/**
	 * Idling first runs queued main-thread work so any activity it starts is recorded;
	 * getNextStartedActivity also removes the intent, so each call returns the next one.
	 */
	private static Intent next(Activity from) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void readsAtTheGivenVerseAndSavesTheReadingTime() {
		// Book 7, chapter 1, verse 16 packs to 0x070110; the button shows the book name and the
		// chapter.
		ActivityController<IsiActivity> c = reader(IsiActivity.createIntent(Ari.encode(7, 1, 16)));
		assertEquals("Ruth 1", IsiActivity.bGoto.getText().toString());
		// Rows are 0-based, so verse 16 is row 15, and each row starts with its verse number.
		assertEquals("16 And Ruth said, Intreat me not to leave thee, or to return from following after thee: for whither thou goest, I will go; and where thou lodgest, I will lodge: thy people shall be my people, and thy God my God:",
				IsiActivity.lsSplit0.getAdapter().getItem(15));
		assertEquals(22, IsiActivity.lsSplit0.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15, IsiActivity.lsSplit0.getSelectedItemPosition());

		// The left drawer reaches every screen.
		ViewGroup entries = (ViewGroup) ((ViewGroup) c.get().findViewById(R.id.left_drawer)).getChildAt(0);
		StringBuilder opened = new StringBuilder();
		for (int i = 0; i < entries.getChildCount(); i++) {
			entries.getChildAt(i).performClick();
			// Each click starts one activity; the regex strips everything up to the last dot, so
			// ".pinkbible.HistoryActivity" becomes HistoryActivity.
			opened.append(next(c.get()).getComponent().getShortClassName().replaceAll(".*\\.", "")).append(' ');
		}
		assertEquals("DailyDevotionActivity DailyBibleVerseActivityWithBackButton DailyReadingPlanActivity BibleVersionActivity DictionaryActivity "
				+ "HistoryActivity UserTrackByDateActivity HowToReadTheBibleActivity PrivacyPolicyActivity ColorSettingsActivity ", opened.toString());

		// 65 seconds on the clock before the pause should be stored as 00:01:05, one minute and
		// five seconds.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
		c.pause();
		DevotionDataBaseHelper db = new DevotionDataBaseHelper(c.get());
		db.openDataBase();
		// These are today's reading records; the topic is the book name without the chapter.
		List<TrackingBean> read = db.getUserTrackingList(Utility.getCurrentDate(), Utility.TRACKING_READING);
		assertEquals(1, read.size());
		assertEquals("00:01:05", read.get(0).getReading_time());
		assertEquals("Ruth", read.get(0).getTopic_name());

		// The one reader shows a passage sent to it again; time read after that counts for it.
		c.newIntent(IsiActivity.createIntent(Ari.encode(49, 4, 13))).resume();
		assertEquals("Philippians 4", IsiActivity.bGoto.getText().toString());
		// An intent without an address leaves the shown passage unchanged.
		c.pause().newIntent(new Intent(App.context, IsiActivity.class)).resume(); // Back from a daily screen
		assertEquals("Philippians 4", IsiActivity.bGoto.getText().toString());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
		c.pause();
		read = db.getUserTrackingList(Utility.getCurrentDate(), Utility.TRACKING_READING);
		// The 20 seconds after the new passage become a second record, at index 1, under
		// Philippians.
		assertEquals("Philippians 00:00:20", read.get(1).getTopic_name() + " " + read.get(1).getReading_time());

		// Turned, the system creates the reader again from its current intent.
		reader(c.get().getIntent());
		assertEquals("Philippians 4", IsiActivity.bGoto.getText().toString());
	}

	@Test
	public void goToGridOpensTheReaderAtTheChosenChapter() {
		IsiActivity start = reader(new Intent(App.context, IsiActivity.class)).get();
		assertEquals("Ruth 1", IsiActivity.bGoto.getText().toString());
		IsiActivity.bGoto.performClick();
		Intent gotoIntent = next(start);
		assertEquals(DailyBibleVerseActivity.class.getName(), gotoIntent.getComponent().getClassName());

		DailyBibleVerseActivity gotoScreen = Robolectric.buildActivity(DailyBibleVerseActivity.class, gotoIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) ((ViewGroup) gotoScreen.findViewById(R.id.fragment_container)).getChildAt(0);
		assertEquals("Jonah", grid.getAdapter().getItem(1));
		// Position 1, Jonah, is picked first; the grid then lists Jonah's 4 chapters, and the
		// second click at position 1 picks chapter 2.
		grid.performItemClick(null, 1, 1);
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);

		reader(next(gotoScreen));
		assertEquals("Jonah 2", IsiActivity.bGoto.getText().toString());
		assertEquals("1 Then Jonah prayed unto the LORD his God out of the fish's belly,", IsiActivity.lsSplit0.getAdapter().getItem(0));
	}

	@Test
	public void playButtonHidesScrollingDownAndComesBackScrollingUp() {
		IsiActivity.currentAudioFilePath = null; // no chapter plays, so the reader shows the play button
		reader(IsiActivity.createIntent(Ari.encode(7, 1, 1)));
		scroll(40);
		// A positive step of 40 hides the button, and a negative one brings it back.
		assertEquals(false, IsiActivity.fabPlayAudio.isShown());
		scroll(-40);
		assertEquals(true, IsiActivity.fabPlayAudio.isShown());
	}

	private static void scroll(int dy) {
		// Sends a start, one vertical scroll step of dy and a stop; the one-second idle lets the
		// resulting show or hide settle before isShown is read.
		IsiActivity.lsSplit0.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
		IsiActivity.lsSplit0.dispatchNestedScroll(0, dy, 0, 0, null);
		IsiActivity.lsSplit0.stopNestedScroll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void historyListsNewestFirstReopensAndClears() {
		// Each reader opened adds one history entry: Ruth 2 first, then Jonah 3.
		reader(IsiActivity.createIntent(Ari.encode(7, 2, 1)));
		reader(IsiActivity.createIntent(Ari.encode(31, 3, 1)));
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView list = history.findViewById(R.id.history);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(true, ((String) list.getAdapter().getItem(0)).endsWith(" Jonah 3"));
		// Each row holds a date of two, two and four digits, a space and the reference.
		assertEquals(true, ((String) list.getAdapter().getItem(1)).matches("\\d\\d/\\d\\d/\\d{4} Ruth 2"));

		list.performItemClick(null, 1, 1);
		reader(next(history));
		assertEquals("Ruth 2", IsiActivity.bGoto.getText().toString());

		// Clearing asks for confirmation; pressing the dialog's positive button empties the list
		// shown.
		history.findViewById(R.id.menuClearHistory).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(0, list.getAdapter().getCount());

		// After a clear the count restarts, so the older entries stored above it stay hidden.
		reader(IsiActivity.createIntent(Ari.encode(58, 9, 1))); // James has 5 chapters: the one shown is stored
		history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		list = history.findViewById(R.id.history);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(true, ((String) list.getAdapter().getItem(0)).endsWith(" James 5"));
	}

	@Test
	public void colourSettingsReachTheReaderByDayAndNight() {
		ActivityController<IsiActivity> c = reader(IsiActivity.createIntent(Ari.encode(49, 4, 13)));
		IsiActivity isi = c.get();
		// The day-mode reader opens the settings with nightMode false; the default of true passed
		// here makes a missing extra fail.
		shadowOf(isi).clickMenuItem(R.id.menuColorSettings);
		Intent settings = next(isi);
		assertEquals(false, settings.getBooleanExtra("nightMode", true));
		setPreference(settings, "background_color", "#FCE4EC");
		// Pause and resume make the reader pick up the new preference; the stored colour parses to
		// 0xFFFCE4EC, with full alpha.
		c.pause().resume();
		assertEquals(0xFFFCE4EC, S.applied.backgroundColor);
		assertEquals(0xFFFCE4EC, ((ColorDrawable) IsiActivity.lsSplit0.getBackground()).getColor());

		shadowOf(isi).clickMenuItem(R.id.menuNightMode);
		assertEquals(0xFF000000, ((ColorDrawable) IsiActivity.lsSplit0.getBackground()).getColor());
		shadowOf(isi).clickMenuItem(R.id.menuColorSettings);
		settings = next(isi);
		assertEquals(true, settings.getBooleanExtra("nightMode", false));
		// In night mode, text_color_night is the key that becomes the applied font colour after
		// pause and resume.
		setPreference(settings, "text_color_night", "#FCE4EC");
		c.pause().resume();
		assertEquals(0xFFFCE4EC, S.applied.fontColor);
	}

	private static void setPreference(Intent settings, String key, String value) {
		// Builds the settings screen from the reader's intent and sets one list preference on its
		// fragment; setValue also persists the value to shared preferences.
		ColorSettingsActivity screen = Robolectric.buildActivity(ColorSettingsActivity.class, settings).setup().get();
		PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.colorSettingsFragment);
		ListPreference preference = fragment.findPreference(key);
		preference.setValue(value);
	}

	@Test
	public void ariRoundTripAndTheBuiltInText() {
		int ari = Ari.encode(58, 5, 20);
		// 58 << 16 is 0x3a0000, 5 << 8 is 0x500 and 20 is 0x14, giving 0x3a0514.
		assertEquals(0x3a0514, ari);
		assertEquals(58, Ari.toBook(ari));
		assertEquals(5, Ari.toChapter(ari));
		assertEquals(20, Ari.toVerse(ari));

		// Books sit at the index of their id, so the highest id, 58, gives 59 slots.
		assertEquals(59, S.activeVersion.getMaxBookIdPlusOne());
		assertNull(S.activeVersion.getBook(0));
		assertNull(S.activeVersion.loadVerseText(Ari.encode(58, 5, 21)));
		// Each row holds a book id followed by the verse count of each chapter, so the chapter
		// count is the row length minus one.
		int[][] counts = {{7, 22, 23, 18, 22}, {31, 17, 10, 10, 11}, {49, 30, 30, 21, 23}, {58, 27, 26, 18, 17, 20}};
		for (int[] expected : counts) {
			Book book = S.activeVersion.getBook(expected[0]);
			assertEquals(expected.length - 1, book.chapter_count);
			for (int chapter = 1; chapter <= book.chapter_count; chapter++) {
				assertEquals(expected[chapter], book.verse_counts[chapter - 1]);
			}
		}
	}
}
