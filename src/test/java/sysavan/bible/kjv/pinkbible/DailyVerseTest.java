/*
 * Checks the daily verse screen using the helpers inherited from Daily. Stepping a day back or
 * forward shows that day's devotion row, Next is hidden once today is reached, and tapping the
 * verse starts the reader at the row's encoded location. A second test runs the text, Facebook and
 * image shares, comparing each outgoing intent with the verse text on screen.
 */
package sysavan.bible.kjv.pinkbible;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;

/** Daily Bible verse: the verse of the day, previous/next, tap to read, and the shares. */
public class DailyVerseTest extends Daily {

	@Test
	public void verseOfTheDayWithPreviousAndNext() {
		DailyBibleVerseActivityWithBackButton a = open(DailyBibleVerseActivityWithBackButton.class);
		// Every later expectation is derived from this starting day number through row.
		long today = day(a);
		assertEquals(devotion(row(today))[0], text(a, R.id.verse));
		click(a, R.id.imgPrevious);
		assertEquals(today - 1, day(a));
		assertEquals(devotion(row(today - 1))[0], text(a, R.id.verse));
		click(a, R.id.imgNext);
		assertEquals(devotion(row(today))[0], text(a, R.id.verse));
		click(a, R.id.imgNext);
		// A second Next while already on today hides the button rather than moving past today.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.imgNext).getVisibility());

		click(a, R.id.verse);
		Intent reader = next(a);
		assertEquals(IsiActivity.class.getName(), reader.getComponent().getClassName());
		// Bundle has no equals, so the extras are compared through toString; the row's third field
		// is parsed as the int location that createIntent takes.
		assertEquals(IsiActivity.createIntent(Integer.parseInt(devotion(row(today))[2])).getExtras().toString(), reader.getExtras().toString());
	}

	@Test
	public void sharesAsTextOnFacebookAndAsImage() {
		DailyBibleVerseActivityWithBackButton a = open(DailyBibleVerseActivityWithBackButton.class);
		String shown = text(a, R.id.verse);
		click(a, R.id.btn_share_this_verse);
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text travels inside the chooser's EXTRA_INTENT, not on the chooser itself.
		assertEquals(shown, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.INTERNET); // granted at install
		click(a, R.id.btn_share_with_facebook);
		Intent fb = next(a);
		assertEquals("com.facebook.FacebookActivity", fb.getComponent().getClassName());
		assertEquals(shown, fb.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("quote"));

		click(a, R.id.btn_share_with_image);
		ImageShareActivity share = Robolectric.buildActivity(ImageShareActivity.class, next(a)).setup().get();
		// The substring starts after the space before the last space and drops the final
		// character, which leaves the last two words without their trailing mark.
		String reference = shown.substring(shown.lastIndexOf(' ', shown.lastIndexOf(' ') - 1) + 1, shown.length() - 1); // "Ruth 1:16"
		assertTrue(text(share, R.id.txtImageShareVerse).endsWith(reference));
		// Both sides are in pixels, since getTextSize returns pixels.
		assertEquals(Utility.getFontSizeForImageShare(share), share.<android.widget.TextView>findViewById(R.id.txtImageShareVerse).getTextSize(), 0.01);
		Intent send = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
		// The image is written under the cache's images folder and offered through a content URI
		// rather than a file path.
		assertTrue(new File(share.getCacheDir(), "images/verse.png").length() > 0);
	}
}
