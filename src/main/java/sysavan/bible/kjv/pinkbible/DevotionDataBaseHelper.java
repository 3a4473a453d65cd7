package sysavan.bible.kjv.pinkbible;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import sysavan.bible.kjv.model.TrackingBean;

/**
 * Manages a local database on a device and provides methods to avoid re-copying
 * the database each time in onCreate() method.
 */
public class DevotionDataBaseHelper extends SQLiteOpenHelper {
    private final String TABLE_DAILY_DEVOTION = "tb_daily_devotion";
    /**
     * This table is written to at runtime, unlike the devotion table, which comes from the asset.
     */
    private static final String TABLE_TRACKING_READ_BIBLE = "tb_tracking_read_bible";
    /**
     * Database name (to be copied from assets folder)
     */
    private static final String DATABASE_NAME = "kjvbibledevotion.db";
    /**
     * Database version
     */
    private static final int DATABASE_VERSION = 5;
    /**
     * Database directory in device
     */
    private static final String DB_PATH_SUFFIX = "/databases/";
    /**
     * Context variable used for various Android resources
     */
    static Context mContext;

    /**
     * Constructor takes reference to an Android context (our Activity) and superclass initialization
     *
     * @param context
     */
    public DevotionDataBaseHelper(Context context) {
        // onUpgrade is empty, so a version bump does not replace the copied file or keep its
        // tracking rows in step.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Copies the bundled database from the assets into the app's databases directory.
     */
    public void copyDataBaseFromAsset() throws IOException {
        // Asset path is "databases/" plus the file name; a missing asset throws IOException.
        InputStream myInput = mContext.getAssets().open("databases/" + DATABASE_NAME);
        String outFileName = getDatabasePath();
        // FileOutputStream cannot create the parent directory, so it is made first; mkdir adds
        // only the last level.
        File f = new File(mContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        if (!f.exists()) {
            f.mkdir();
        }
        // A failed copy closes both streams and removes the partial file, so the next open
        // copies again.
        try (OutputStream myOutput = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch (IOException e) {
            new File(outFileName).delete();
            throw e;
        } finally {
            myInput.close();
        }
    }

    /**
     * Database path. It's a static location in Android
     */
    private static String getDatabasePath() {
        return mContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    /**
     * Opens the database, copying it from the assets first if it does not exist.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        // Copies only when no file exists, so tracking rows written earlier survive later
        // launches.
        File dbFile = mContext.getDatabasePath(DATABASE_NAME);
        //If the database does not exist, copy it from the assets.
        if (!dbFile.exists()) {
            try {
                copyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        // NO_LOCALIZED_COLLATORS lets the prepackaged file open without an android_metadata table.
        return SQLiteDatabase.openDatabase(dbFile.getPath(),
                null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The row (or rows) whose id column equals id.
     */
    public Cursor getDailyBibleVersesFromId(long id) {
        String query = "select * from " + TABLE_DAILY_DEVOTION + " where id=" + id;
        return this.getReadableDatabase().rawQuery(query, null);
    }
    /**
     * Returns the highest id, not the row count: ids 1, 2 and 5 give 5. On an empty table MAX
     * yields NULL and getInt reads it as 0.
     */
    public int getDailyBibleCount() {
        int Count = 0;
        String countQuery = "SELECT  MAX (id)  FROM " + TABLE_DAILY_DEVOTION;
        Cursor cursor = this.getReadableDatabase().rawQuery(countQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
            Count = cursor.getInt(0);
            cursor.close();
        }
        return Count;
    }
    /**
     * Readings of a day of the plan. The day is wrapped into the stored days as the devotions are:
     * with 8 days, day 9 reads day 1 and day 16 reads day 8.
     */
    public Cursor getReadingPlanFromDay(long day) {
        String query = "select * from tb_reading_plan where day = (? - 1) % (select max(day) from tb_reading_plan) + 1 order by id";
        return this.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(day)});
    }
    /**
     * Closing here closes the helper's shared connection; the next get*Database call opens it
     * again.
     */
    public void addTrackingRecord(TrackingBean record) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("topic_name", record.getTopic_name());
        values.put("reading_date", record.getReading_date());
        values.put("reading_time", record.getReading_time());
        values.put("tracking_action", record.getTracking_action());
        // Inserting Row
        db.insert(TABLE_TRACKING_READ_BIBLE, null, values);
        db.close(); // Closing database connection
    }
    /**
     * Both date and action must match the stored strings exactly; the format used by
     * addTrackingRecord has to be used here too.
     */
    public ArrayList<TrackingBean> getUserTrackingList(String reading_date, String reading_action) {
        ArrayList<TrackingBean> trackingDataList = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_TRACKING_READ_BIBLE + " where reading_date = ? and tracking_action = ?";
        Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[]{reading_date, reading_action});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrackingBean bean = new TrackingBean();
            bean.setTracking_action(cursor.getString(cursor.getColumnIndex("tracking_action")));
            bean.setTopic_name(cursor.getString(cursor.getColumnIndex("topic_name")));
            bean.setReading_date(cursor.getString(cursor.getColumnIndex("reading_date")));
            bean.setReading_time(cursor.getString(cursor.getColumnIndex("reading_time")));
            trackingDataList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return trackingDataList;
    }

    /**
     * No ORDER BY, so dates come back in whatever order SQLite returns them.
     */
    public ArrayList<String> getDateViewUserData() {
        ArrayList<String> dateViewDatesList = new ArrayList<>();
        String query = "SELECT DISTINCT reading_date FROM " + TABLE_TRACKING_READ_BIBLE;
        Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String readingDate = cursor.getString(cursor.getColumnIndex("reading_date"));
            dateViewDatesList.add(readingDate);
            cursor.moveToNext();
        }
        cursor.close();
        return dateViewDatesList;
    }

    /**
     * Removes every tracking row for that date, whatever its tracking_action.
     */
    public void deleteDataFromDatabase(String reading_date) {
        String query = "delete from " + TABLE_TRACKING_READ_BIBLE + " where reading_date=?";
        this.getReadableDatabase().execSQL(query, new Object[]{reading_date});
    }
}
