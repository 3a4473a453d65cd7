package sysavan.bible.kjv.pinkbible.holybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sysavan.bible.kjv.IsiActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	@Test
	public void splashHandsOverToTheReaderWhenNoInterstitialFills() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(IsiActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
	}
}
