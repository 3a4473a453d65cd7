/*
 * Checks the daily devotion screen: day navigation against the devotion database, the must-read
 * dialog, the font size and typeface dialog with a font added through the font manager, keeping a
 * picked fonts folder, and colour changes made through the colour picker screen. Activities
 * started for a result are built by hand from the recorded intent, and their results are fed back
 * with receiveResult, so each flow runs in the order a user would follow.
 */
package sysavan.bible.kjv.pinkbible;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.widget.*;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.*;

import sysavan.bible.kjv.net.BibleVersionDownloadTest;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.storage.Prefkey;
import sysavan.bible.kjv.util.FontManager;
import yuku.afw.storage.Preferences;

/** Daily devotion and the colour picker. */
public class DailyDevotionTest extends Daily {

	@Test
	public void devotionOfTheDayWithPreviousAndNextAndMustRead() {
		DailyDevotionActivity a = open(DailyDevotionActivity.class);
		long today = day(a);
		// Visits today, then the day before, then today again, pressing previous or next only when
		// the shown day differs from the wanted one.
		for (long d : new long[]{today, today - 1, today}) {
			if (d != day(a)) click(a, d < day(a) ? R.id.imgPrevious : R.id.imgNext);
			assertEquals(d, day(a));
			// Each shown verse and title must match the row that day maps to in the 21-row cycle.
			assertEquals(devotion(row(d))[0], text(a, R.id.verse));
			assertEquals(devotion(row(d))[1], text(a, R.id.dailyDevotionTitle));
			assertFalse(text(a, R.id.verseDevotion).isEmpty());
		}
		click(a, R.id.btn_must_read);
		Dialog mustRead = ShadowDialog.getLatestDialog();
		mustRead.findViewById(R.id.txtYes).performClick();
		assertFalse(mustRead.isShowing());
	}

	private static Spinner select(Dialog d, int position) {
		Spinner fonts = d.findViewById(R.id.cbTypeface);
		// A negative position counts from the end, so -1 selects the last entry; idling lets the
		// selection listener run.
		fonts.setSelection(position < 0 ? fonts.getCount() + position : position);
		shadowOf(Looper.getMainLooper()).idle();
		return fonts;
	}

	@Test
	public void fontSizeAndTypefaceDialog() throws Exception {
		Preferences.setBoolean(Prefkey.fontURIRetrieved, true); // fonts folder already granted
		DailyDevotionActivity a = open(DailyDevotionActivity.class);
		click(a, R.id.layoutFonts);
		Dialog d = ShadowDialog.getLatestDialog();
		SeekBar bar = d.findViewById(R.id.sbFontSize);
		assertEquals(0, bar.getProgress()); // default size 15
		// Progress adds to the base size: 5 gives 15 + 5 = 20 on the devotion text.
		bar.setProgress(5);
		assertEquals(20f, a.<TextView>findViewById(R.id.verseDevotion).getTextSize(), 0.01);
		// Position 2 stores SERIF as the chosen font and applies Typeface.SERIF to the verse.
		select(d, 2);
		assertEquals("SERIF", Utility.getFontForMoEveDevotion(a));
		assertSame(Typeface.SERIF, a.<TextView>findViewById(R.id.verse).getTypeface());

		select(d, -1); // get more fonts
		// The last entry starts the font manager for a result, and its intent is reused to build
		// that activity.
		Intent manager = shadowOf(a).getNextStartedActivityForResult().intent;
		FontManagerActivity fm = Robolectric.buildActivity(FontManagerActivity.class, manager).setup().get();
		// The manager's list is the first child of its content view.
		ListView list = (ListView) ((ViewGroup) fm.findViewById(android.R.id.content)).getChildAt(0);
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick(); // the add button
		Intent pick = shadowOf(fm).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		// A copy of a bundled font named Grace.ttf is handed back as the picked document.
		File picked = new File(fm.getCacheDir(), "Grace.ttf");
		Files.copy(Paths.get("src/main/assets/fonts/Delius-Regular.ttf"), picked.toPath());
		shadowOf(fm).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(6, list.getCount()); // 4 built-in, Grace, the add button
		// The newly installed font comes first among the installed fonts.
		assertEquals("Grace", FontManager.getInstalledFonts().get(0).name);

		// After the manager's result, the reopened dialog lists six fonts and position 4 selects
		// Grace.
		shadowOf(a).receiveResult(manager, Activity.RESULT_OK, null);
		click(a, R.id.layoutFonts);
		d = ShadowDialog.getLatestDialog();
		assertEquals(6, select(d, 4).getCount());
		assertEquals("Grace", Utility.getFontForMoEveDevotion(a));
	}

	@Test
	public void pickedFontsFolderIsKept() {
		DailyDevotionActivity a = open(DailyDevotionActivity.class);
		click(a, R.id.layoutFonts); // first the restore prompt
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		// Registered before the result arrives, so any call() made while the tree is handled would
		// be recorded.
		BibleVersionDownloadTest.Storage storage = Robolectric.setupContentProvider(BibleVersionDownloadTest.Storage.class, "com.android.externalstorage.documents");
		Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download/Bible For Women/fonts");
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
		// Handling the pick sets fontURIRetrieved, and the provider sees no call().
		assertTrue(Preferences.getBoolean(Prefkey.fontURIRetrieved, false));
		assertEquals("[]", storage.calls.toString());
	}

	/** From a colour dialog's row: pick the colour and confirm. */
	private static void pick(Activity from, int row, int expectedType, int color) {
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
		Intent i = next(from);
		// The default of -1 makes a missing COLOR_TYPE extra fail the check.
		assertEquals(expectedType, i.getIntExtra("COLOR_TYPE", -1));
		// The picker is built from the started intent so it knows which colour it edits;
		// confirming stores the chosen colour.
		Activity p = Robolectric.buildActivity(ColorPickerActivity.class, i).setup().get();
		((ColorPicker) p.findViewById(R.id.picker)).setColor(color);
		p.findViewById(R.id.txtPickColor).performClick();
	}

	@Test
	public void coloursPickedAndApplied() {
		DailyDevotionActivity a = open(DailyDevotionActivity.class);
		click(a, R.id.layoutColor);
		pick(a, R.id.txtChangeBackground, Utility.CHANGE_DAILY_DEVOTION_BACKGROUND, 0xFF336699);
		// The static card's colour is compared with the stored background colour read back through
		// Utility.
		assertEquals(Utility.getBackgroundColor(a), DailyDevotionActivity.cardviewDevotionVerse.getCardBackgroundColor().getDefaultColor());

		// The daily verse screen uses the same picker for its text colour.
		DailyBibleVerseActivityWithBackButton v = open(DailyBibleVerseActivityWithBackButton.class);
		click(v, R.id.imgChangeColor);
		pick(v, R.id.txtChangeTextColor, Utility.CHANGE_DAILY_VERSE_TEXTCOLOR, 0xFF993366);
		assertEquals(Utility.getDailyBibleVerseFontColor(v), v.<TextView>findViewById(R.id.verse).getCurrentTextColor());

		click(a, R.id.layoutColor);
		// Reset gives a white card again and stores 0 as the background colour.
		ShadowDialog.getLatestDialog().findViewById(R.id.txtReset).performClick();
		assertEquals(Color.WHITE, DailyDevotionActivity.cardviewDevotionVerse.getCardBackgroundColor().getDefaultColor());
		assertEquals(0, Utility.getBackgroundColor(a));
	}
}
