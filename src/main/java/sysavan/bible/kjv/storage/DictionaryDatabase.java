/*
 * On first use, copies the bundled dictionary database from the assets into the app's databases
 * folder, then opens it read-only. Call openDataBase before getAllDictionaryData, which reads
 * every word pair into memory, and call close afterwards.
 */
package sysavan.bible.kjv.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import sysavan.bible.kjv.model.DictionaryBean;

/**
 * The dictionary database, copied from the assets on first use like DataBaseHelper's.
 */
public class DictionaryDatabase {
    private static final String DATABASE_NAME = "kjvdictionary.db";
    private final Context mContext;
    private SQLiteDatabase mDatabase;

    public DictionaryDatabase(Context context) {
        mContext = context;
    }

    public SQLiteDatabase openDataBase() {
        File dbFile = mContext.getDatabasePath(DATABASE_NAME);
        // Only a missing file triggers the copy; an existing file is opened as it is.
        if (!dbFile.exists()) {
            try {
                copyDataBaseFromAsset(dbFile);
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        // NO_LOCALIZED_COLLATORS opens the file without the locale metadata that Android otherwise
        // expects in its own databases.
        mDatabase = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return mDatabase;
    }

    private void copyDataBaseFromAsset(File dbFile) throws IOException {
        // Creates the databases folder, which may not exist yet when the first database is
        // written.
        dbFile.getParentFile().mkdirs();
        try (InputStream myInput = mContext.getAssets().open("databases/" + DATABASE_NAME);
             OutputStream myOutput = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        }
    }

    public ArrayList<DictionaryBean> getAllDictionaryData() {
        ArrayList<DictionaryBean> list = new ArrayList<>();
        // COLLATE NOCASE sorts without regard to ASCII case, so "apple" comes before "Banana".
        try (Cursor cursor = mDatabase.rawQuery("SELECT en_word, bn_word FROM tb_dictionary ORDER BY en_word COLLATE NOCASE", null)) {
            while (cursor.moveToNext()) {
                list.add(new DictionaryBean(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }

    public void close() {
        // Does nothing when openDataBase never ran.
        if (mDatabase != null) {
            mDatabase.close();
        }
    }
}
