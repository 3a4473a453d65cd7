/*
 * Holds the steps the daily-screen tests share: opening an activity, clicking and idling, reading
 * texts, and working out which devotion row a day number should show. devotion() reads the
 * expected verse line, title and ari straight from the devotion database, so the tests compare the
 * screen with the data it came from.
 */
package sysavan.bible.kjv.pinkbible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.S;
import sysavan.bible.kjv.pinkbible.holybible.R;
import yuku.alkitab.util.Ari;

/** Shared steps of the daily-screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class Daily {
	static final int ROWS = 21;

	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/**
	 * Idles first so the work a click posted has started the next activity before it is read.
	 */
	static Intent next(Activity from) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(from).getNextStartedActivity();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The day number shown as "day / today". */
	static long day(Activity a) {
		// Takes the part before " / ": "12 / 30" gives 12.
		return Long.parseLong(text(a, R.id.txtVersePosition).split(" / ")[0]);
	}

	/** Day n of the cycle shows devotion row ((n - 1) mod rows) + 1. */
	static int row(long day) {
		// With 21 rows, day 21 gives row 21 and day 22 wraps round to row 1.
		return (int) ((day - 1) % ROWS) + 1;
	}

	/** {verse as shown, devotion title, ari} of a row. */
	static String[] devotion(int id) {
		DevotionDataBaseHelper db = new DevotionDataBaseHelper(App.context);
		db.openDataBase();
		Cursor c = db.getDailyBibleVersesFromId(id);
		c.moveToFirst();
		// Columns 1 to 3 are packed into one ari; columns 2 and 3 also appear as chapter:verse in
		// the line built below.
		int ari = Ari.encode(c.getInt(1), c.getInt(2), c.getInt(3));
		// The line is the quoted verse text from the active version, then column 4, then
		// chapter:verse; column 6 is the devotion title.
		String[] res = {"\"" + S.activeVersion.loadVerseText(ari) + " " + c.getString(4) + " " + c.getInt(2) + ":" + c.getInt(3) + "\"",
				c.getString(6), String.valueOf(ari)};
		db.close();
		return res;
	}
}
