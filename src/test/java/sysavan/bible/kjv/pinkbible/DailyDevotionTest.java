package sysavan.bible.kjv.pinkbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sysavan.bible.kjv.pinkbible.Daily.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.storage.Prefkey;
import sysavan.bible.kjv.util.FontManager;
import yuku.afw.storage.Preferences;

/** Daily devotion (job 6) and the colour picker (job 7). */
@RunWith(RobolectricTestRunner.class)
public class DailyDevotionTest {
	@Before
	public void setUp() {
		offline();
	}

	private static DailyDevotionActivity open() {
		return Robolectric.buildActivity(DailyDevotionActivity.class).setup().get();
	}

	private static TextView text(Activity a, int id) {
		return a.findViewById(id);
	}

	@Test
	public void devotionOfTheDayWithPreviousAndNextAndMustRead() {
		DailyDevotionActivity a = open();
		long today = day(a);
		for (long d : new long[]{today, today - 1, today}) {
			if (d != day(a)) click(a, d < day(a) ? R.id.imgPrevious : R.id.imgNext);
			assertEquals(d, day(a));
			assertEquals(devotion(row(d))[0], text(a, R.id.verse).getText().toString());
			assertEquals(devotion(row(d))[1], text(a, R.id.dailyDevotionTitle).getText().toString());
			assertFalse(text(a, R.id.verseDevotion).getText().toString().isEmpty());
		}

		click(a, R.id.btn_must_read);
		Dialog mustRead = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(mustRead).isCancelable());
		mustRead.findViewById(R.id.txtYes).performClick();
		assertFalse(mustRead.isShowing());
	}

	@Test
	public void fontSizeAndTypefaceDialog() throws Exception {
		Preferences.setBoolean(Prefkey.fontURIRetrieved, true); // fonts folder already granted
		DailyDevotionActivity a = open();
		click(a, R.id.layoutFonts);
		Dialog d = ShadowDialog.getLatestDialog();
		SeekBar bar = d.findViewById(R.id.sbFontSize);
		assertEquals(0, bar.getProgress()); // default size 15
		bar.setProgress(5);
		assertEquals("Size 20", ((TextView) d.findViewById(R.id.txtSize)).getText().toString());
		assertEquals(20f, text(a, R.id.verseDevotion).getTextSize(), 0.01);

		Spinner fonts = d.findViewById(R.id.cbTypeface);
		fonts.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SERIF", Utility.getFontForMoEveDevotion(a));
		assertSame(Typeface.SERIF, text(a, R.id.verse).getTypeface());

		fonts.setSelection(fonts.getCount() - 1); // get more fonts
		shadowOf(Looper.getMainLooper()).idle();
		Intent manager = shadowOf(a).getNextStartedActivityForResult().intent;
		FontManagerActivity fm = Robolectric.buildActivity(FontManagerActivity.class, manager).setup().get();
		File picked = new File(fm.getCacheDir(), "Grace.ttf");
		Files.copy(Paths.get("src/main/assets/fonts/Delius-Regular.ttf"), picked.toPath());
		// the add button is the list's footer
		ListView fontList = (ListView) ((android.view.ViewGroup) fm.findViewById(android.R.id.content)).getChildAt(0);
		fontList.getAdapter().getView(fontList.getCount() - 1, null, fontList).performClick();
		Intent pick = shadowOf(fm).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		shadowOf(fm).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(6, fontList.getCount()); // 4 built-in, Grace, the add button
		assertEquals("Grace", FontManager.getInstalledFonts().get(0).name);

		shadowOf(a).receiveResult(manager, Activity.RESULT_OK, null);
		click(a, R.id.layoutFonts);
		d = ShadowDialog.getLatestDialog();
		assertEquals(5, ((SeekBar) d.findViewById(R.id.sbFontSize)).getProgress()); // size 20 shown as 20
		fonts = d.findViewById(R.id.cbTypeface);
		assertEquals(6, fonts.getCount());
		fonts.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Grace", Utility.getFontForMoEveDevotion(a));
	}

	/** Opens the picker from a colour dialog's row, picks the colour and confirms. */
	private static void pick(Activity from, int row, int expectedType, int color) {
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
		Intent i = next(from);
		assertEquals(expectedType, i.getIntExtra("COLOR_TYPE", -1));
		ColorPickerActivity p = Robolectric.buildActivity(ColorPickerActivity.class, i).setup().get();
		((ColorPicker) p.findViewById(R.id.picker)).setColor(color);
		p.findViewById(R.id.txtPickColor).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void coloursPickedAndApplied() {
		DailyDevotionActivity a = open();
		click(a, R.id.layoutColor);
		pick(a, R.id.txtChangeBackground, Utility.CHANGE_DAILY_DEVOTION_BACKGROUND, 0xFF336699);
		int bg = Utility.getBackgroundColor(a);
		assertEquals(bg, DailyDevotionActivity.cardviewDevotionVerse.getCardBackgroundColor().getDefaultColor());
		assertEquals(bg, DailyDevotionActivity.cardviewDevotionDevotion.getCardBackgroundColor().getDefaultColor());

		DailyBibleVerseActivityWithBackButton v = Robolectric.buildActivity(DailyBibleVerseActivityWithBackButton.class).setup().get();
		click(v, R.id.imgChangeColor);
		pick(v, R.id.txtChangeTextColor, Utility.CHANGE_DAILY_VERSE_TEXTCOLOR, 0xFF993366);
		assertEquals(Utility.getDailyBibleVerseFontColor(v), text(v, R.id.verse).getCurrentTextColor());
		assertTrue(Utility.getDailyBibleVerseFontColor(v) != 0);

		click(a, R.id.layoutColor);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtReset).performClick();
		assertEquals(Color.WHITE, DailyDevotionActivity.cardviewDevotionVerse.getCardBackgroundColor().getDefaultColor());
		assertEquals(0, Utility.getBackgroundColor(a));
	}
}
