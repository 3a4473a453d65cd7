package sysavan.bible.kjv.util;

import android.os.Environment;

import java.io.File;

public class AddonManager {
    /**
     * The folder downloaded versions are kept in: Download/bible/yes on external storage.
     */
    public static String getYesPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "bible/yes").getAbsolutePath();
    }
}
