package sysavan.bible.kjv.pinkbible;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;

import java.util.TimeZone;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.pinkbible.holybible.R;
import yuku.afw.storage.Preferences;

/** The rules the daily screens rest on: the day number's wrap onto the rows, the interstitial gate. */
public class DailyRulesTest extends Daily {

	/** Steps back from today to the day of row 1, then once more: row 21 follows row 1. */
	private static void crossesFromRowOneToTheLastRow(Activity a, int viewId, int field) {
		long today = day(a);
		for (int i = 1; i < row(today); i++) click(a, R.id.imgPrevious);
		assertEquals(devotion(1)[field], text(a, viewId));
		click(a, R.id.imgPrevious);
		assertEquals(today - row(today), day(a));
		assertEquals(devotion(ROWS)[field], text(a, viewId));
	}

	@Test
	public void dayNumberWrapsOntoTheRows() {
		crossesFromRowOneToTheLastRow(open(DailyBibleVerseActivityWithBackButton.class), R.id.verse, 0);
		crossesFromRowOneToTheLastRow(open(DailyDevotionActivity.class), R.id.dailyDevotionTitle, 1);
	}

	/** On today's day, Next moves nothing, so the Previous after it reaches yesterday. */
	private static void nextThenPreviousReachesYesterday(Activity a) {
		long today = day(a);
		click(a, R.id.imgNext);
		click(a, R.id.imgPrevious);
		assertEquals(today - 1, day(a));
	}

	@Test
	public void nextOnTodayLosesNoStep() {
		nextThenPreviousReachesYesterday(open(DailyBibleVerseActivityWithBackButton.class));
		nextThenPreviousReachesYesterday(open(DailyDevotionActivity.class));
	}

	@Test
	public void dayNumberCountsCalendarDaysAcrossAClockChange() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try { // 2026-11-02 is day 3540; the day before, a 25-hour day, is day 3539
			DailyBibleVerseActivityWithBackButton v = open(DailyBibleVerseActivityWithBackButton.class);
			v.currentDateOfVerseToChange = "02 11 2026";
			click(v, R.id.imgPrevious);
			assertEquals(3539, day(v));
			DailyDevotionActivity d = open(DailyDevotionActivity.class);
			d.currentDateOfVerseToChange = "02 11 2026";
			click(d, R.id.imgPrevious);
			assertEquals(3539, day(d));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	static class LoadedAd extends InterstitialAd {
		int shown;
		@Override public void show(Activity activity) { shown++; }
		@Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { }
	}

	@Test
	public void interstitialShowsOncePerLaunchAndNeverHoldsBackAShare() {
		String once = App.context.getString(R.string.pref_showInterstitial_key);
		DailyBibleVerseActivityWithBackButton a = open(DailyBibleVerseActivityWithBackButton.class);
		Preferences.setBoolean(once, true); // as SplashScreen sets it
		click(a, R.id.btn_share_this_verse); // no ad has loaded: shared at once, the ad stays owed
		assertEquals(Intent.ACTION_CHOOSER, next(a).getAction());
		assertTrue(Preferences.getBoolean(once, false));

		LoadedAd ad = new LoadedAd();
		a.mInterstitialAd = ad;
		click(a, R.id.btn_share_this_verse); // the ad shows; the share waits for its dismissal
		assertEquals(1, ad.shown);
		assertNull(next(a));
		assertFalse(Preferences.getBoolean(once, true));

		click(a, R.id.btn_share_this_verse); // shown once already: no second ad
		assertEquals(1, ad.shown);
		assertEquals(Intent.ACTION_CHOOSER, next(a).getAction());
	}
}
