/*
 * Checks the user-tracking screens against records written straight into DevotionDataBaseHelper.
 * The date list shows one row per reading date, and a date's row opens a detail screen listing
 * that date's reading records before its listening ones. Deleting a date removes every record
 * under it. The list screen's ListView is a static field, so the test reads it from the class
 * after each step.
 */
package sysavan.bible.kjv.pinkbible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import sysavan.bible.kjv.model.TrackingBean;
import sysavan.bible.kjv.pinkbible.holybible.R;

@RunWith(RobolectricTestRunner.class)
public class UserTrackingTest {

    /**
     * Inserts one tracking record holding a topic, a date, a duration and an action.
     */
    static void add(DevotionDataBaseHelper h, String topic, String date, String time, String action) {
        TrackingBean bean = new TrackingBean();
        bean.setTopic_name(topic);
        bean.setReading_date(date);
        bean.setReading_time(time);
        bean.setTracking_action(action);
        h.addTrackingRecord(bean);
    }

    /**
     * Binds a fresh row at the given position and returns the text of the given view id; with no
     * recycled view, each call reflects the current data.
     */
    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void datesThenADatesRecordsByActionThenDeleteADate() {
        DevotionDataBaseHelper h = new DevotionDataBaseHelper(RuntimeEnvironment.getApplication());
        h.openDataBase().close();
        add(h, "Jonah 2", "Dec-01-2026", "00:02:00", Utility.TRACKING_LISTEN);
        add(h, "Ruth 1", "Dec-01-2026", "00:05:10", Utility.TRACKING_READING);
        add(h, "James 5", "Dec-02-2026", "00:01:00", Utility.TRACKING_READING);

        UserTrackByDateActivity a = Robolectric.setupActivity(UserTrackByDateActivity.class);
        ListView dates = UserTrackByDateActivity.listUserDetails;
        // The three records fall on two dates, so the list has two rows.
        assertEquals(2, dates.getAdapter().getCount());
        // The order of the dates is not fixed, so the index of the first date's row is looked up
        // instead of assumed.
        int first = text(dates, 0, R.id.txtDateTracking).equals("Dec-01-2026") ? 0 : 1;
        assertEquals(new HashSet<>(Arrays.asList("Dec-01-2026", "Dec-02-2026")),
                new HashSet<>(Arrays.asList(text(dates, 0, R.id.txtDateTracking), text(dates, 1, R.id.txtDateTracking))));

        // A date opens its reading records, then its listening ones; other dates stay out.
        dates.getAdapter().getView(first, null, dates).findViewById(R.id.cardDateTrack).performClick();
        // The freshly bound, unattached row still starts the details screen because its click
        // listener is set when the row is bound.
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals("Dec-01-2026", details.getStringExtra("date_selected"));
        UserTrackingDetails d = Robolectric.buildActivity(UserTrackingDetails.class, details).setup().get();
        ListView records = d.findViewById(R.id.listTracking);
        // The record on the other date stays out of the list.
        assertEquals(2, records.getAdapter().getCount());
        // The reading record comes first even though the listening one was inserted first, so the
        // records are grouped by action, not by insertion order.
        assertEquals("Reading Ruth 1", text(records, 0, R.id.txtTopicAction));
        assertEquals("Tracking Duration : 00:05:10", text(records, 0, R.id.txtTracking));
        assertEquals("Listened to Audio Jonah 2", text(records, 1, R.id.txtTopicAction));
        assertEquals("Dec-01-2026", text(records, 1, R.id.txtDate));

        // Deleting a date removes all of its records and its row.
        dates.getAdapter().getView(first, null, dates).findViewById(R.id.imgDeleteAllRecord).performClick();
        // Nothing is deleted until the confirm dialog's delete entry is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        ListAdapter after = UserTrackByDateActivity.listUserDetails.getAdapter();
        assertEquals(1, after.getCount());
        assertEquals("Dec-02-2026", text(UserTrackByDateActivity.listUserDetails, 0, R.id.txtDateTracking));
        // The deleted date's listening record is gone from the database as well as from the list.
        assertEquals(0, h.getUserTrackingList("Dec-01-2026", Utility.TRACKING_LISTEN).size());
    }
}
