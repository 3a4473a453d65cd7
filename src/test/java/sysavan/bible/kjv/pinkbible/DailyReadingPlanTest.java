/*
 * Drives the daily reading plan screen end to end under Robolectric, checking that today's rows
 * match the plan entry chosen from the day count. It also checks that the colour dialog's actions
 * change or reset what the rows show, and that tapping a row starts the reader. A second test
 * stores a reminder through the notification dialog and time picker, inspects the exact alarm that
 * gets scheduled, and hands that alarm's broadcast straight to the receiver. Colours, font size,
 * reminder time and the on/off switch are read from Utility's stored settings, so the effect of
 * each step shows up in the next step's assertions.
 */
package sysavan.bible.kjv.pinkbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import com.kyleduo.switchbutton.SwitchButton;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;

import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.reminder.ac.DailyReadingPlanNotificatin;
import yuku.alkitab.util.Ari;

/**
 * Robolectric simulates the activities, dialogs, alarms and notifications, and each assertion
 * reads a shadow's record of what was started, scheduled or posted.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReadingPlanTest {
    /** The shipped plan (02-plan.sql), one entry per day. */
    static final String[][] PLAN = {
            {"Ruth 1", "Philippians 1"}, {"Ruth 2", "Philippians 2"}, {"Ruth 3", "Philippians 3"},
            {"Ruth 4", "Philippians 4"}, {"Jonah 1", "James 1"}, {"Jonah 2", "James 2"},
            {"Jonah 3", "James 3"}, {"Jonah 4", "James 4", "James 5"}};

    final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void todaysReadingsInPickedColoursOpenTheReader() {
        // The text colour is set before the activity is built, so the rows must pick it up the
        // first time they are bound.
        Utility.setDailyBibleReadingFontColor(ctx, Color.BLUE);
        DailyReadingPlanActivity a = Robolectric.setupActivity(DailyReadingPlanActivity.class);
        ListView list = a.findViewById(R.id.listReadingPlan);

        // Days since the devotions' reference day, wrapped into the 8 plan days.
        int day = (int) ((ChronoUnit.DAYS.between(LocalDate.of(2017, 2, 22), LocalDate.now()) - 1) % 8) + 1;
        // For example, 9 days after the reference day gives (9 − 1) % 8 + 1 = 1, which selects
        // PLAN[0]; 12 days gives 11 % 8 + 1 = 4, which selects PLAN[3].
        String[] today = PLAN[day - 1];
        // The row count must equal the entry's number of readings, which is three on day 8 and two
        // on every other day.
        assertEquals(today.length, list.getAdapter().getCount());
        for (int i = 0; i < today.length; i++) {
            // Each row is bound with no recycled view, so what is checked is exactly what getView
            // builds from the current settings.
            View row = list.getAdapter().getView(i, null, list);
            TextView txt = row.findViewById(R.id.txtReading);
            assertEquals(today[i], txt.getText().toString());
            assertEquals(Color.BLUE, txt.getCurrentTextColor());
            assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
            // getTextSize is in pixels, and dividing by scaledDensity brings it back to sp units;
            // the 0.01 tolerance absorbs float rounding.
            assertEquals(Utility.getFontSize(ctx), txt.getTextSize() / a.getResources().getDisplayMetrics().scaledDensity, 0.01);
        }

        // A background picked in the colour picker reaches the rows.
        a.findViewById(R.id.layoutColor).performClick();
        // Tapping the dialog's background entry changes nothing by itself; it starts the colour
        // picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtChangeBackground).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // 0 is the fallback used when the extra is missing, so a match with the constant proves
        // COLOR_TYPE was sent.
        assertEquals(Utility.CHANGE_DAILY_BIBLE_READING_BACKGROUND, pick.getIntExtra("COLOR_TYPE", 0));
        // The picker is built from the very intent the plan screen started, so it receives the
        // same COLOR_TYPE.
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, pick).setup().get();
        ((ColorPicker) picker.findViewById(R.id.picker)).setColor(0xFF336699);
        // Confirming the pick stores the colour, and nothing is handed back to the plan screen
        // directly.
        picker.findViewById(R.id.txtPickColor).performClick();
        int background = Utility.getDailyBibleReadingBackgroundColor(ctx);
        assertNotEquals(0, background);
        // The plan screen is not rebuilt between the pick and this bind, so the new background
        // must reach rows bound from now on.
        assertEquals(background, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());

        a.findViewById(R.id.layoutColor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtChangeTextColor).performClick();
        // Only the text-colour request is checked here; no picker runs, so the text colour itself
        // stays unchanged.
        assertEquals(Utility.CHANGE_DAILY_READING_TEXTCOLOR, shadowOf(a).getNextStartedActivity().getIntExtra("COLOR_TYPE", 0));

        // Reset goes back to the default colours.
        a.findViewById(R.id.layoutColor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtReset).performClick();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        // The row shows black, not the blue set at the start, so reset replaces the earlier
        // setting rather than restoring it.
        assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.txtReading)).getCurrentTextColor());

        // The first row opens the reader at its chapter.
        shadowOf(list).performItemClick(0);
        Intent started = shadowOf(a).getNextStartedActivity();
        // On days 1–4 the first reading is book 7 (Ruth) at chapter = day; on days 5–8 it is book
        // 31 at chapter day − 4; verse 1 in both cases. For example, day 6 gives book 31, chapter
        // 2.
        Intent expected = IsiActivity.createIntent(Ari.encode(day <= 4 ? 7 : 31, day <= 4 ? day : day - 4, 1));
        // filterEquals ignores extras, so the loop below compares each extra by key.
        assertTrue(expected.filterEquals(started));
        for (String key : expected.getExtras().keySet()) {
            assertEquals(expected.getExtras().get(key), started.getExtras().get(key));
        }
    }

    @Test
    public void reminderStoredScheduledAndItsNotificationOpensThePlan() {
        // Exact alarms are allowed up front, so saving the reminder actually reaches alarm
        // scheduling.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        DailyReadingPlanActivity a = Robolectric.setupActivity(DailyReadingPlanActivity.class);
        a.findViewById(R.id.layoutNotification).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SwitchButton) dialog.findViewById(R.id.switchOnOffNotification)).setChecked(true);
        dialog.findViewById(R.id.imgTimerNotification).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(7, 45);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's click is delivered through a main-looper message, so idling runs
        // the time callback before Save reads the chosen time.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.txtSaveNotification).performClick();

        assertTrue(Utility.getDailyPlanNotification(ctx));
        assertEquals(7, Utility.getReadingHour(ctx));
        assertEquals(45, Utility.getReadingMinute(ctx));
        // peek leaves the alarm scheduled; its trigger time is read in the default time zone.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DailyReadingPlanNotificatin.class.getName(), broadcast.getComponent().getClassName());

        // The alarm's broadcast posts a notification that opens this screen.
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Calling onReceive directly with the saved intent stands in for the alarm firing.
        new DailyReadingPlanNotificatin().onReceive(ctx, broadcast);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(DailyReadingPlanActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // Switched off, the broadcast posts nothing.
        nm.cancelAll();
        // The switch is read when the broadcast arrives, so turning it off after scheduling still
        // silences the next delivery.
        Utility.setDailyPlanNotification(ctx, false);
        new DailyReadingPlanNotificatin().onReceive(ctx, broadcast);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
