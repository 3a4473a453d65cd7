package sysavan.bible.kjv.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.util.Map;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.pinkbible.BibleVersionActivity;
import sysavan.bible.kjv.pinkbible.Utility;

/**
 * Hands downloads to DownloadManager under a key of ours and remembers key to id and id to
 * preset (in prefs, so a download finishing after the process ended is still recorded). A
 * version preset is downloaded straight to {@link AddonManager#getYesPath()}/&lt;preset_name&gt;.yes.
 */
public class DownloadMapper {
    public static final DownloadMapper instance = new DownloadMapper();

    final SharedPreferences pref = App.context.getSharedPreferences("download_mapper", Context.MODE_PRIVATE);

    DownloadManager downloadManager() {
        return (DownloadManager) App.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * @return a DownloadManager.STATUS_* value, or 0 when nothing was enqueued under this key.
     */
    public int getStatus(String key) {
        return status(pref.getLong(key, -1));
    }

    int status(long id) {
        if (id == -1) return 0;
        try (Cursor c = downloadManager().query(new DownloadManager.Query().setFilterById(id))) {
            return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : 0;
        }
    }

    public void enqueue(String key, DownloadManager.Request request, Map<String, String> userData) {
        final String presetName = userData.get("preset_name");
        // An old file of the same name would make DownloadManager pick another name
        new File(AddonManager.getYesPath(), presetName + ".yes").delete();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "bible/yes/" + presetName + ".yes");
        final long id = downloadManager().enqueue(request);
        pref.edit().putLong(key, id).putString("preset:" + id, presetName).apply();
    }

    void onComplete(long id) {
        final String presetName = pref.getString("preset:" + id, null);
        if (presetName == null) return;
        pref.edit().remove("preset:" + id).apply();
        if (status(id) != DownloadManager.STATUS_SUCCESSFUL) return;

        String prefKey = null;
        if ("en-bbe".equals(presetName)) {
            prefKey = Utility.PREF_KEY_DOWNLOAD_BBE;
        } else if ("en-ukjv".equals(presetName)) {
            prefKey = Utility.PREF_KEY_DOWNLOAD_UKJV;
        }
        if (prefKey != null) {
            Utility.setVersionDownload(App.context, true, prefKey);
        }
        App.getLbm().sendBroadcast(new Intent(BibleVersionActivity.ACTION_RELOAD));
    }

    /**
     * Registered in the manifest for DownloadManager.ACTION_DOWNLOAD_COMPLETE.
     */
    public static class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            instance.onComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
        }
    }
}
