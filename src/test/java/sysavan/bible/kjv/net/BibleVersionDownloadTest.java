/*
 * Drives the Bible-version download screen end to end under Robolectric, and checks that the
 * splash screen clears a version's downloaded flag when that version's file is absent. The
 * download test walks the taps in the order the screen needs them: item tap, permission
 * explanation and grant, folder prompt and tree pick, then the confirm dialog. It then plays
 * DownloadManager's part itself, copying the enqueued request's URL to its destination and
 * broadcasting completion. The main looper is paused, so each step is followed by idle() to run
 * what that step posted.
 */
package sysavan.bible.kjv.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.pinkbible.BibleVersionActivity;
import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.pinkbible.holybible.SplashScreen;
import sysavan.bible.kjv.servers.Loopback;
import sysavan.bible.kjv.servers.VersionsServer;
import sysavan.bible.kjv.util.AddonManager;

@RunWith(RobolectricTestRunner.class)
public class BibleVersionDownloadTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the download test; stop() shuts it down with no delay after each test.
     */
    HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void tapDownloadsVersionThenSaysAlreadyDownloaded() throws Exception {
        // Serves the files under stubs/servers/data/versions over HTTP; Loopback.route pairs the
        // host name with this server, and the later openStream of the request URI relies on the
        // request reaching it.
        server = VersionsServer.start(new File("stubs/servers/data/versions"));
        Loopback.route("alkitab-host.appspot.com", server);
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        // Registers a package named com.android.providers.downloads with the shadow package
        // manager, so a lookup of that package by the screen finds it installed.
        shadowOf(app.getPackageManager()).installPackage(downloads);

        ActivityController<BibleVersionActivity> screen = Robolectric.buildActivity(BibleVersionActivity.class).setup();
        BibleVersionActivity activity = screen.get();
        // Registered under the external-storage documents authority, this recording provider
        // answers for the tree URI picked below.
        Storage storage = Robolectric.setupContentProvider(Storage.class, "com.android.externalstorage.documents");
        ListView list = activity.findViewById(R.id.listVersions);
        // Before any download, row 0 shows the download icon.
        assertIcon(list, R.drawable.ic_action_download);

        // permission: the fragment explains, then asks; the activity passes the answer on
        shadowOf(list).performItemClick(0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The first requested permission must be the first entry of Utility.READ_WRITE_PERMISSION.
        assertEquals(Utility.READ_WRITE_PERMISSION[0], asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        // Called by hand because the shadow only records the request; the activity must pass the
        // result on for the flow to go on.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        idle();

        // folder prompt: the user picks Download/bible/yes
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button must start a document-tree picker for a result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download/bible/yes");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
        // "[]" means the provider's call() was never invoked while the pick was handled.
        assertEquals("the picked folder is kept", "[]", storage.calls.toString());

        // confirm dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.txtContinue).performClick();
        idle();

        // DownloadManager's part: fetch the request's URL to its destination, report completion
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // The confirm tap enqueues exactly one download request.
        assertEquals(1, shadowDm.getRequestCount());
        DownloadManager.Request request = shadowDm.getRequest(0);
        ShadowRequest shadowRequest = shadowOf(request);
        File destination = new File(shadowRequest.getDestination().getPath());
        // The file must land in AddonManager.getYesPath() as en-bbe.yes, the file for the row-0
        // version.
        assertEquals(new File(AddonManager.getYesPath(), "en-bbe.yes"), destination);
        // Files.copy does not create parent directories, so the folder is made first.
        destination.getParentFile().mkdirs();
        // Fetched over HTTP from the local server; REPLACE_EXISTING stops a file left by an
        // earlier run from failing the copy.
        try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Marks the request finished, then sends the completion broadcast only to this app's
        // package with download id 0, as DownloadManager would.
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();

        // Completion sets the BBE flag, leaves UKJV unset and turns the row icon into the OK icon.
        assertTrue(Utility.getVersionDownload(app, Utility.PREF_KEY_DOWNLOAD_BBE));
        assertFalse(Utility.getVersionDownload(app, Utility.PREF_KEY_DOWNLOAD_UKJV));
        assertIcon(list, R.drawable.ic_action_ok);

        shadowOf(list).performItemClick(0);
        idle();
        // A second tap on a downloaded version only shows a toast; the request count stays at one.
        assertEquals("This version of book is already downloaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowDm.getRequestCount());

        // closed, the screen hears no more reload broadcasts
        int[] redraws = {0};
        // Counts every change notification the adapter sends from here on.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { redraws[0]++; }
        });
        // After destroy, a reload broadcast on the app's local broadcast manager must not reach
        // the adapter; any count above zero means the screen still listens after closing.
        screen.pause().stop().destroy();
        App.getLbm().sendBroadcast(new Intent(BibleVersionActivity.ACTION_RELOAD));
        idle();
        assertEquals(0, redraws[0]);
    }

    /** The shared-storage documents provider: records the methods called on it. */
    public static class Storage extends ContentProvider {
        /**
         * Method names passed to call(), in the order they arrived; an empty list means call()
         * never ran.
         */
        public final List<String> calls = new ArrayList<>();
        /**
         * Records the method name and returns no result bundle.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) { calls.add(method); return null; }
        /**
         * Returning true lets Robolectric attach the provider.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * The remaining provider operations do nothing and return null or 0.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void splashClearsTheFlagOfAVersionWhoseFileIsGone() throws Exception {
        // Both versions start flagged as downloaded, but only en-ukjv.yes is written below, one
        // byte long, so only the UKJV flag should survive.
        Utility.setVersionDownload(app, true, Utility.PREF_KEY_DOWNLOAD_BBE);
        Utility.setVersionDownload(app, true, Utility.PREF_KEY_DOWNLOAD_UKJV);
        File ukjv = new File(AddonManager.getYesPath(), "en-ukjv.yes");
        ukjv.getParentFile().mkdirs();
        Files.write(ukjv.toPath(), new byte[]{1});

        // Building the splash screen through setup() runs its start-up check.
        Robolectric.buildActivity(SplashScreen.class).setup();

        assertFalse(Utility.getVersionDownload(app, Utility.PREF_KEY_DOWNLOAD_BBE));
        assertTrue(Utility.getVersionDownload(app, Utility.PREF_KEY_DOWNLOAD_UKJV));
    }

    static void idle() {
        // Runs every task queued on the paused main looper, so posted dialogs, clicks and
        // broadcasts take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertIcon(ListView list, int drawableId) {
        idle();
        // Idles first so the list has laid out row 0, then compares the resource id the icon's
        // drawable was created from.
        ImageView icon = list.getChildAt(0).findViewById(R.id.imgDownload);
        assertEquals(drawableId, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
