/*
 * Checks two launch duties of the splash screen. With no interstitial filled, it starts the reader
 * and finishes itself. It also schedules the devotion reminder on a launch where exact alarms are
 * allowed, even after an earlier launch where they were refused.
 */
package sysavan.bible.kjv.pinkbible.holybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.reminder.ac.DevotionNotificatin;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	@Test
	public void splashHandsOverToTheReaderWhenNoInterstitialFills() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		// Idling the main looper runs what the splash posted, including the hand-over to the
		// reader.
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(IsiActivity.class.getName(), next.getComponent().getClassName());
		// The splash has finished, so it does not stay behind the reader.
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void devotionReminderSetOnALaunchAfterExactAlarmsAreAllowed() {
		ShadowAlarmManager.setCanScheduleExactAlarms(false);
		Robolectric.buildActivity(SplashScreen.class).setup(); // first launch: no alarm can be set
		ShadowAlarmManager.setCanScheduleExactAlarms(true); // the user allowed exact alarms
		Robolectric.buildActivity(SplashScreen.class).setup();
		AlarmManager alarms = (AlarmManager) App.context.getSystemService(Context.ALARM_SERVICE);
		// Every scheduled alarm is searched for one whose broadcast targets the devotion receiver,
		// so the check holds whatever other alarms exist.
		assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(a -> DevotionNotificatin.class.getName()
				.equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())));
	}
}
