package sysavan.bible.kjv.pinkbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sysavan.bible.kjv.pinkbible.Daily.*;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;

/** Daily Bible verse (job 5): the verse of the day, previous/next, tap to read, and the shares. */
@RunWith(RobolectricTestRunner.class)
public class DailyVerseTest {
	@Before
	public void setUp() {
		offline();
	}

	@Test
	public void verseOfTheDayWithPreviousAndNext() {
		DailyBibleVerseActivityWithBackButton a = Robolectric.buildActivity(DailyBibleVerseActivityWithBackButton.class).setup().get();
		TextView verse = a.findViewById(R.id.verse);
		long today = day(a);
		assertEquals(devotion(row(today))[0], verse.getText().toString());

		click(a, R.id.imgPrevious);
		assertEquals(today - 1, day(a));
		assertEquals(devotion(row(today - 1))[0], verse.getText().toString());

		click(a, R.id.imgNext);
		assertEquals(today, day(a));
		assertEquals(devotion(row(today))[0], verse.getText().toString());
		click(a, R.id.imgNext);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.imgNext).getVisibility());

		verse.performClick();
		Intent reader = next(a);
		assertEquals(IsiActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(IsiActivity.createIntent(Integer.parseInt(devotion(row(today))[2])).getExtras().toString(), reader.getExtras().toString());
	}

	@Test
	public void sharesAsTextOnFacebookAndAsImage() throws Exception {
		DailyBibleVerseActivityWithBackButton a = Robolectric.buildActivity(DailyBibleVerseActivityWithBackButton.class).setup().get();
		String shown = ((TextView) a.findViewById(R.id.verse)).getText().toString();

		click(a, R.id.btn_share_this_verse);
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(shown, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.INTERNET); // granted at install
		click(a, R.id.btn_share_with_facebook);
		Intent fb = next(a);
		assertEquals("com.facebook.FacebookActivity", fb.getComponent().getClassName());
		Bundle params = fb.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
		assertEquals(shown, params.getString("quote"));

		click(a, R.id.btn_share_with_image);
		Intent image = next(a);
		ImageShareActivity share = Robolectric.buildActivity(ImageShareActivity.class, image).setup().get();
		TextView card = share.findViewById(R.id.txtImageShareVerse);
		assertTrue(card.getText().toString().endsWith(shown.substring(shown.lastIndexOf(' ', shown.length() - 6) + 1, shown.length() - 1)));
		assertEquals(Utility.getFontSizeForImageShare(share), card.getTextSize(), 0.01);
		Intent send = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertTrue(new File(share.getCacheDir(), "images/verse.png").length() > 0);
	}
}
