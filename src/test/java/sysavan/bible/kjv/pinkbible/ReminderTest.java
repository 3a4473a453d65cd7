/*
 * Covers the devotion reminder. With exact alarms refused, the reminder dialog leads the user to
 * the system's exact-alarm settings. Once they are allowed, a time picked in the dialog is stored
 * and scheduled as an exact alarm whose broadcast goes to the devotion receiver. A second test
 * fires such an alarm, checks that the notification opens the devotion screen at today's entry,
 * and confirms that switching the reminder off stops further posts.
 */
package sysavan.bible.kjv.pinkbible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.reminder.ac.DevotionNotificatin;

/** Reminders and the devotion's reminder-time dialog. */
public class ReminderTest extends Daily {

	/**
	 * getNextScheduledAlarm removes the alarm it returns from the shadow's list, so each call
	 * consumes one alarm.
	 */
	private static ShadowAlarmManager.ScheduledAlarm alarm() {
		return shadowOf((AlarmManager) App.context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	@Test
	public void reminderTimeSavedAndScheduledOnceExactAlarmsAreAllowed() {
		DailyDevotionActivity a = open(DailyDevotionActivity.class);
		// Refusal is set after the screen opens, so only the tap on the reminder entry meets it.
		ShadowAlarmManager.setCanScheduleExactAlarms(false);
		click(a, R.id.layoutNotification);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		// The dialog's positive action starts NotificationPermissionActivity, and building that
		// activity from the started intent makes it start the system request in turn.
		Intent settings = next(Robolectric.buildActivity(NotificationPermissionActivity.class, next(a)).setup().get());
		assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.getAction());

		ShadowAlarmManager.setCanScheduleExactAlarms(true); // the user allowed it
		click(a, R.id.layoutNotification);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.imgTimerNotification).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(7, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Save stores the picked time and schedules the alarm.
		d.findViewById(R.id.txtSaveNotification).performClick();

		assertEquals(7, Utility.getDevotionHour(a));
		assertEquals(30, Utility.getDevotionMinute(a));
		ShadowAlarmManager.ScheduledAlarm alarm = alarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// Comparing minutes of the day, 7 × 60 + 30 = 450, checks hour and minute in a single
		// assertion.
		assertEquals(7 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
		assertEquals(DevotionNotificatin.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void devotionNotificationPostedAndOpensItsScreen() throws Exception {
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		// Schedules a 9:00 alarm for the devotion receiver directly, without the dialog.
		Utility.addAlarm(App.context, 9, 0, DevotionNotificatin.class, 4444);
		// Sending the PendingIntent only queues its broadcast; nothing is delivered until the main
		// looper runs.
		alarm().operation.send();
		NotificationManager nm = (NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(Looper.getMainLooper()).idle(); // the broadcast runs
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(App.context.getString(R.string.devotion_notification_title), shadowOf(n).getContentTitle().toString());
		// The notification's content intent is used as the launch intent, so the screen opens as a
		// tap would open it.
		DailyDevotionActivity screen = Robolectric.buildActivity(DailyDevotionActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		assertEquals(devotion(row(day(screen)))[1], text(screen, R.id.dailyDevotionTitle));

		Utility.setDevotionNotification(App.context, false); // switched off: nothing more is posted
		new DevotionNotificatin().onReceive(App.context, new Intent(App.context, DevotionNotificatin.class));
		// The count stays at one because the earlier notification remains and the call with
		// reminders off adds nothing.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}
}
