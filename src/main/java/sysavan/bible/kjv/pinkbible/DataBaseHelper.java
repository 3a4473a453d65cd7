package sysavan.bible.kjv.pinkbible;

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

/**
 * Manages a local database on a device and provides methods to avoid re-copying
 * the database each time in onCreate() method.
 *
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Both table names are fixed by the bundled asset file; no SQL here creates them.
     */
    private final String TABLE_TOPICAL_VERSES = "tb_topical_verses";
    private final String TABLE_CHAPTER_NAME = "tb_chapter_name";
    /**
     * Database name (to be copied from assets folder)
     */
    private static final String DATABASE_NAME = "kjvbibledb.db";
    /**
     * Database version
     */
    private static final int DATABASE_VERSION = 8;
    /**
     * Database directory in device
     */
    private static final String DB_PATH_SUFFIX = "/databases/";
    /**
     * Context variable used for various Android resources
     */
    static Context mContext;

    /**
     * Constructor takes reference to an Android context (our Activity) and
     * superclass initialization
     *
     * @param context
     */
    public DataBaseHelper(Context context) {
        // The version goes to SQLiteOpenHelper, but onUpgrade is empty, so raising it leaves the
        // copied file and its rows unchanged.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Copies the bundled database from the assets into the app's databases
     * directory.
     * */
    public void copyDataBaseFromAsset() throws IOException {
        // Reads the file from the APK assets under "databases/"; open throws IOException if the
        // asset is absent.
        InputStream myInput = mContext.getAssets().open("databases/" + DATABASE_NAME);
        String outFileName = getDatabasePath();
        // The target directory must exist before FileOutputStream can create the file; mkdir
        // creates only this last directory level.
        File f = new File(mContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        if (!f.exists()) {
            f.mkdir();
        }
        // A failed copy closes both streams and removes the partial file, so the next open
        // copies again.
        try (OutputStream myOutput = new FileOutputStream(outFileName)) {
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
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
     * */
    public SQLiteDatabase openDataBase() throws SQLException {
        // The existence check is the only guard against copying again: any file already here is
        // opened as is.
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
        // NO_LOCALIZED_COLLATORS opens a prepackaged file without requiring the android_metadata
        // locale table.
        return SQLiteDatabase.openDatabase(dbFile.getPath(),
                null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    /**
     * Empty because the tables come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<String> getTopicalCategory() {
        ArrayList<String> topicalCategoryList = new ArrayList<>();
        String query = "SELECT DISTINCT topical_category FROM " + TABLE_TOPICAL_VERSES;
        // Goes through SQLiteOpenHelper, which creates an empty file when none exists;
        // openDataBase must have copied the asset first or the table is missing.
        Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
        // On an empty result moveToFirst fails and isAfterLast is true, so an empty list is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String category = cursor.getString(cursor.getColumnIndex("topical_category"));
            topicalCategoryList.add(category);
            cursor.moveToNext();
        }
        cursor.close();
        return topicalCategoryList;
    }

    public Cursor getBookDetailsFromCategory(String topicalCategory) {
        String query = "SELECT book_name,book_id,chapter_id,verse_id FROM " + TABLE_TOPICAL_VERSES + " WHERE topical_category=?";
        return this.getReadableDatabase().rawQuery(query, new String[]{topicalCategory});
    }

    /**
     * Returns "" when no row matches: getString on an empty cursor throws, and the catch drops it.
     */
    public String getBookIdForAudio(int bookId) {
        String bookShortName = "";
        String query = "SELECT book_short_name FROM " + TABLE_CHAPTER_NAME + " WHERE book_id=" + bookId;
        try (Cursor cursor = this.getReadableDatabase().rawQuery(query, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
                bookShortName = cursor.getString(0);
            }
        } catch (Exception ex) {
        }
        return bookShortName;
    }
    /**
     * Same as getBookIdForAudio: an unknown book_id yields "".
     */
    public String getBookFullNameForAudio(int bookId) {
        String bookFullName = "";
        String query = "SELECT book_full_name FROM " + TABLE_CHAPTER_NAME + " WHERE book_id=" + bookId;
        try (Cursor cursor = this.getReadableDatabase().rawQuery(query, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
                bookFullName = cursor.getString(0);
            }
        } catch (Exception ex) {
        }
        return bookFullName;
    }

}
