/*
 * Builds today's reading list in onCreate: loadTodayReadings turns the days since the reference
 * date into a plan day, reads that day's rows from the devotion database into three parallel
 * lists, and ReadingPlanAdapter draws those lists. The list positions, the click handler and the
 * adapter all rely on the three lists keeping the same length and order. Colour and reminder
 * settings go through Utility preferences. The rows read the colours each time they are bound, so
 * a notifyDataSetChanged after a change is enough to redraw them. The reminder dialog keeps its
 * pending edits in fields until Save writes them.
 */
package sysavan.bible.kjv.pinkbible;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kyleduo.switchbutton.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.reminder.ac.DailyReadingPlanNotificatin;

import yuku.afw.V;
import yuku.afw.widget.EasyAdapter;
import yuku.alkitab.util.Ari;

/**
 * Shows today's chapters of the reading plan. The day count since referenceDate picks the plan day
 * as it picks the devotion; a row opens the reader at its chapter. The colour dialog and the
 * reminder dialog set the rows' colours and the reading-plan reminder.
 */
public class DailyReadingPlanActivity extends BaseActivity {
    /**
     * Static so ColorPickerActivity can refresh the rows after a colour is picked.
     */
    public static ReadingPlanAdapter adapter;
    /**
     * Parsed with the same "dd MM yyyy" pattern used in loadTodayReadings, so the string and the
     * pattern must change together.
     */
    String referenceDate = "22 02 2017";
    /**
     * bookIds, chapterIds and bookNames are filled together, one entry per plan row, so position i
     * in each list describes the same reading.
     */
    ArrayList<Integer> bookIds = new ArrayList<>();
    ArrayList<Integer> chapterIds = new ArrayList<>();
    ArrayList<String> bookNames = new ArrayList<>();
    /**
     * Pending values of the reminder dialog; they are fields rather than locals so that the
     * dialog's listeners can overwrite them before Save.
     */
    int hourTemp;
    int minuteTemp;
    boolean isCheckedTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_reading_plan);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuReadingPlan));
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        // Fills the lists before the adapter is attached, because getCount reads bookIds.
        loadTodayReadings();
        ListView listReadingPlan = V.get(this, R.id.listReadingPlan);
        adapter = new ReadingPlanAdapter();
        listReadingPlan.setAdapter(adapter);
        // Opens the reader at verse 1 of the row's book and chapter, both taken from the parallel
        // lists at the clicked position.
        listReadingPlan.setOnItemClickListener((parent, view, position, id) ->
                startActivity(IsiActivity.createIntent(Ari.encode(bookIds.get(position), chapterIds.get(position), 1))));

        findViewById(R.id.layoutColor).setOnClickListener(v -> setReadingPlanColor());
        findViewById(R.id.layoutNotification).setOnClickListener(v -> openNotificationSettingDialog());
    }

    private void loadTodayReadings() {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
        long diff = 0;
        try {
            // Both dates are parsed from day-only strings, so each lands on local midnight and the
            // time of day drops out.
            Date d1 = myFormat.parse(referenceDate);
            Date d2 = myFormat.parse(myFormat.format(Calendar.getInstance().getTime()));
            // Rounding absorbs daylight-saving days: ten days that include a 23-hour day give 239
            // hours, which is 9.96 days and rounds to 10.
            diff = Math.round((double) (d2.getTime() - d1.getTime()) / TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            // On a parse failure diff stays 0, so the rows of plan day 0 are loaded.
            e.printStackTrace();
        }

        DevotionDataBaseHelper devotionDataBaseHelper = new DevotionDataBaseHelper(this);
        devotionDataBaseHelper.openDataBase();
        // Math.abs makes a date before the reference give the same positive count as a date the
        // same distance after it.
        Cursor cursor = devotionDataBaseHelper.getReadingPlanFromDay(Math.abs(diff));
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop adds
        // nothing and the list shows no rows.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            bookIds.add(cursor.getInt(cursor.getColumnIndex("book_id")));
            chapterIds.add(cursor.getInt(cursor.getColumnIndex("chapter_id")));
            bookNames.add(cursor.getString(cursor.getColumnIndex("book_name")));
            cursor.moveToNext();
        }
        cursor.close();
        devotionDataBaseHelper.close();
    }

    /**
     * Reset, background or text colour of the rows, as in the devotion screen.
     */
    public void setReadingPlanColor() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_change_color);

        dialog.findViewById(R.id.txtReset).setOnClickListener(v -> {
            // 0 means no colour is chosen; bindView then falls back to white and black.
            Utility.setDailyBibleReadingBackgroundColor(this, 0);
            Utility.setDailyBibleReadingFontColor(this, 0);
            adapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.txtChangeBackground).setOnClickListener(v -> {
            // The dialog is closed first so it is not left open behind the picker.
            dialog.dismiss();
            startActivity(new Intent(this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_BIBLE_READING_BACKGROUND));
        });
        dialog.findViewById(R.id.txtChangeTextColor).setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_READING_TEXTCOLOR));
        });

        dialog.show();
    }

    /**
     * On API 31 and later, exact alarms need the user's grant first, as for the devotion reminder.
     */
    public void openNotificationSettingDialog() {
        // canScheduleExactAlarms exists only from API 31, and the short-circuit && keeps older
        // devices from calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !((AlarmManager) getSystemService(ALARM_SERVICE)).canScheduleExactAlarms()) {
            Utility.openDialogForPermissionNotification(this);
        } else {
            setupNotificationDialog();
        }
    }

    /**
     * Edits are stored only by txtSaveNotification, which schedules the reminder at the chosen time.
     */
    private void setupNotificationDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification);

        ImageView imgTimerNotification = dialog.findViewById(R.id.imgTimerNotification);
        SwitchButton switchOnOffNotification = dialog.findViewById(R.id.switchOnOffNotification);
        TextView txtSaveNotification = dialog.findViewById(R.id.txtSaveNotification);

        // Reloaded from the stored settings each time the dialog opens, so edits left unsaved in a
        // dismissed dialog are dropped.
        isCheckedTemp = Utility.getDailyPlanNotification(this);
        hourTemp = Utility.getReadingHour(this);
        minuteTemp = Utility.getReadingMinute(this);
        switchOnOffNotification.setChecked(isCheckedTemp);
        switchOnOffNotification.setOnCheckedChangeListener((buttonView, isChecked) -> isCheckedTemp = isChecked);

        // The picker starts at the pending time and shows it in 12-hour form; its choice changes
        // only the pending fields.
        imgTimerNotification.setOnClickListener(v -> new TimePickerDialog(this, (timePicker, hour, minute) -> {
            hourTemp = hour;
            minuteTemp = minute;
        }, hourTemp, minuteTemp, false).show());

        txtSaveNotification.setOnClickListener(view -> {
            Utility.setReadingHour(this, hourTemp);
            Utility.setReadingMinute(this, minuteTemp);
            Utility.setDailyPlanNotification(this, isCheckedTemp);
            // The receiver posts only while the switch is on.
            Utility.addAlarm(this, hourTemp, minuteTemp, DailyReadingPlanNotificatin.class, 5555);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Rows in the reading colours (0 = default) and the reading font size.
     */
    public class ReadingPlanAdapter extends EasyAdapter {

        @Override
        public int getCount() {
            // The row count follows bookIds, which has the same length as the other two lists.
            return bookIds.size();
        }

        @Override
        public View newView(int position, ViewGroup parent) {
            return LayoutInflater.from(DailyReadingPlanActivity.this).inflate(R.layout.item_daily_reading_plan, parent, false);
        }

        @Override
        public void bindView(View view, int position, ViewGroup parent) {
            TextView txtReading = V.get(view, R.id.txtReading);
            // For example, book name "Genesis" and chapter 3 give "Genesis 3".
            txtReading.setText(bookNames.get(position) + " " + chapterIds.get(position));
            // Font size and colours are read on each bind, so a refresh after a settings change
            // picks them up.
            txtReading.setTextSize(Utility.getFontSize(DailyReadingPlanActivity.this));

            int background = Utility.getDailyBibleReadingBackgroundColor(DailyReadingPlanActivity.this);
            view.setBackgroundColor(background != 0 ? background : Color.WHITE);
            int fontColor = Utility.getDailyBibleReadingFontColor(DailyReadingPlanActivity.this);
            txtReading.setTextColor(fontColor != 0 ? fontColor : Color.BLACK);
        }
    }
}
