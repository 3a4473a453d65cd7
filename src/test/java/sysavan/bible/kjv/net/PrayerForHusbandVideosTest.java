/*
 * Checks the prayer-videos screen against a local HTTP server that answers for the googleapis
 * host, and against a remote config read from a properties file. remoteConfig() writes the given
 * lines to a temporary file and names it in a system property before the activity is built. stop()
 * clears that property and stops the server after each test, so no test sees another's config. The
 * list fills only after real time passes, so waitFor() polls it with sleeps while idling the main
 * looper.
 */
package sysavan.bible.kjv.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import sysavan.bible.kjv.pinkbible.PrayerForHusbandActivity;
import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.servers.Loopback;
import sysavan.bible.kjv.servers.YouTubeServer;

@RunWith(RobolectricTestRunner.class)
public class PrayerForHusbandVideosTest {
    final Application app = RuntimeEnvironment.getApplication();
    HttpServer server;

    @After
    public void stop() {
        // Cleared here so a later test starts with no config file unless it sets one.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        if (server != null) server.stop(0);
    }

    /**
     * Takes properties lines such as "key=value\n"; the file is deleted when the JVM exits.
     */
    void remoteConfig(String lines) throws IOException {
        File file = File.createTempFile("remote-config", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), lines.getBytes());
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
    }

    @Test
    public void infoDialogThenChannelVideosSearchAndOpen() throws Exception {
        server = YouTubeServer.start(new File("stubs/servers/data/youtube/videos.tsv"));
        Loopback.route("www.googleapis.com", server);
        remoteConfig("youtube_channel_id=UCprayerwives01\nyoutube_api_key=test-key\n");
        PrayerForHusbandActivity activity = Robolectric.buildActivity(PrayerForHusbandActivity.class).setup().get();
        // On first open an info dialog is showing; cancelling it leaves the list screen in view.
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.txtCancel).performClick();

        RecyclerView list = activity.findViewById(R.id.recycleview_videos);
        // The list gets its adapter only after the fetch ends, so the test polls instead of idling
        // once.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Night Prayer for My Husband", title(list, 0));
        assertEquals("Prayer for Husband's Work", title(list, 1));

        EditText search = activity.findViewById(R.id.edtSearchFields);
        assertEquals(View.GONE, search.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.menuSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Matching ignores case: "MY HUSBAND" keeps the two titles that contain "My Husband" and
        // drops "Prayer for Husband's Work".
        search.setText("MY HUSBAND");
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Morning Prayer for My Husband", title(list, 1));

        // Clicking the second filtered row's card opens its video through a vnd.youtube URI that
        // carries the video id.
        list.getChildAt(1).findViewById(R.id.cardviewMain).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("vnd.youtube:Pr4yHusb001", opened.getDataString());
    }

    @Test
    public void missingKeyOrConfig() throws Exception {
        Utility.setYoutubeInfoDialogOpen(app, true);
        // This config names a channel but has no youtube_api_key line; the screen reports that
        // with a toast and shows the empty-state view in place of the list.
        remoteConfig("youtube_channel_id=UCprayerwives01\n");
        PrayerForHusbandActivity activity = Robolectric.buildActivity(PrayerForHusbandActivity.class).setup().get();
        idle();
        assertEquals("Youtube Api Key Not Available.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoDataFound).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycleview_videos).getVisibility());

        // no config at all is a failed fetch: no message, the list stays as it was
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        // Clears the earlier toast so the count below measures only the second activity.
        ShadowToast.reset();
        activity = Robolectric.buildActivity(PrayerForHusbandActivity.class).setup().get();
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycleview_videos).getVisibility());
    }

    static String title(RecyclerView list, int row) {
        // Reads the title view of an already laid-out row; row is a child index of the
        // RecyclerView.
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtLatestSongName)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 200 times, 50 ms apart, about ten seconds; each idle runs whatever the
        // background work has posted to the main thread.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails the test if the condition is still false once the tries run out.
        assertTrue(condition.getAsBoolean());
    }
}
