/*
 * Robolectric tests of chapter audio: the reader's play button leads to a SongService whose
 * MediaPlayer streams from the local AudioApiServer. Robolectric's shadow MediaPlayer gives each
 * chapter a 60-second length, and every shadow created is collected so tests can check the newest
 * one. Robolectric does not run the service on its own, so tapPlay builds it from the intent the
 * app asked to start. The server, Volley and WorkManager answer on other threads, so waitFor keeps
 * idling the main looper with short real sleeps until a condition holds.
 */
package sysavan.bible.kjv.audio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.work.impl.WorkManagerImpl;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.S;
import sysavan.bible.kjv.dbt4.Constant;
import sysavan.bible.kjv.model.TrackingBean;
import sysavan.bible.kjv.pinkbible.DevotionDataBaseHelper;
import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.servers.AudioApiServer;
import yuku.alkitab.util.Ari;

/** Listening to a chapter, against the audio API replacement server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ListenTest {
    /**
     * Shared by every test: started once before the class and stopped after it.
     */
    private static AudioApiServer server;
    /**
     * Holds the shadow of each MediaPlayer in creation order; the list is new for each test, since
     * JUnit makes a new instance per test method.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Application app;
    private IsiActivity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new AudioApiServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points the audio API at the loopback server before any reader is built.
        Constant.DBT_4_BASE_URL = server.baseUrl();
        // WorkManager keeps its instance in a static; let this test's App configure a fresh one.
        WorkManagerImpl.setDelegate(null);
        // Every chapter "lasts" a minute on Robolectric's MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Repeat starts off in each test, so a finished chapter moves on.
        PlayerConstants.SONG_REPEAT = false;
    }

    @Test
    public void playsAChapterAndGoesOnToTheNextOnCompletion() {
        // Book 7, chapter 3 is Ruth 3; its URL is the base URL, then audio/, the fileset, the book
        // code and the chapter, ending in .wav.
        play(7, 3);
        ShadowMediaPlayer player = lastPlayer();
        assertEquals(audio("ENGKJVO1DA/RUT/3"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals("Ruth 3", IsiActivity.playingSong.getText().toString());
        assertEquals(View.VISIBLE, IsiActivity.linearLayoutPlayingSong.getVisibility());
        // The label ends in the 60000 ms length from the media info provider, shown as 01:00.
        waitFor(() -> text(R.id.txtAudioTime).endsWith("/ 01:00"));
        // Focus lost for a moment with ducking allowed, then regained: full volume again.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, player.getLeftVolume(), 0);

        click(R.id.btnPlayPause);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        // A NOTIFY_PLAY broadcast resumes the player that btnPlayPause paused.
        app.sendBroadcast(new Intent(SongService.NOTIFY_PLAY));
        shadowOf(getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // However often the notification was refreshed, one receiver takes each button.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(SongService.NOTIFY_NEXT)).size());
        click(R.id.btnForward);
        // The raw position in milliseconds, divided to whole seconds, is 10 after forward.
        assertEquals(10, player.getCurrentPositionRaw() / 1000);

        click(R.id.btnRepeat);
        // From 10 s, 50 s more reaches the 60 s end; with repeat on, the same player keeps playing
        // and the chapter stays 3.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(player, lastPlayer());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(3, IsiActivity.chapter_1_audio);

        click(R.id.btnRepeat);
        // With repeat off, the next end passes to chapter 4 on a new player, and the reader
        // follows to Ruth 4.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> audio("ENGKJVO1DA/RUT/4").equals(lastPlayer().getDataSource()));
        shadowOf(getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer().getState());
        assertEquals("Ruth 4", IsiActivity.playingSong.getText().toString());
        assertEquals(4, IsiActivity.chapter_1);
        assertEquals("Ruth 4", IsiActivity.bGoto.getText().toString());
    }

    @Test
    public void listeningTimeIsSavedAsATrackingRecord() {
        ServiceController<SongService> service = play(31, 2);
        // The listening timer ticks every real second.
        waitFor(() -> service.get().timeString != null);
        // A reader made while the chapter plays (as History's new task) shows the player.
        activity = Robolectric.buildActivity(IsiActivity.class).setup().get();
        assertEquals(View.VISIBLE, IsiActivity.mediaLayout.getVisibility());
        assertEquals("Jonah 2", IsiActivity.playingSong.getText().toString());
        // The next chapter's track goes on counting: the saved time covers both.
        waitFor(() -> "00:00:02".equals(service.get().timeString));
        // After two seconds a completion is forced, and the player moves to Jonah 3.
        service.get().onCompletion(new MediaPlayer());
        waitFor(() -> audio("ENGKJVO1DA/JON/3").equals(lastPlayer().getDataSource()));
        // Clearing timeString and waiting for it again shows that the timer still ticks after the
        // switch.
        service.get().timeString = null;
        waitFor(() -> service.get().timeString != null);
        click(R.id.btnStop);
        // Stop stops SongService, hides the player bar and brings back the play button.
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, IsiActivity.mediaLayout.getVisibility());
        assertEquals(View.VISIBLE, IsiActivity.fabPlayAudio.getVisibility());
        service.destroy();
        // A reader built after the service is destroyed keeps the player bar hidden.
        Robolectric.buildActivity(IsiActivity.class).setup();
        assertEquals(View.GONE, IsiActivity.mediaLayout.getVisibility());

        DevotionDataBaseHelper db = new DevotionDataBaseHelper(app);
        db.openDataBase();
        List<TrackingBean> records = db.getUserTrackingList(Utility.getCurrentDate(), Utility.TRACKING_LISTEN);
        db.close();
        assertEquals(1, records.size());
        assertEquals("Jonah", records.get(0).getTopic_name());
        // There is one record, for Jonah, of 2 to 9 seconds, since the regex allows a last digit
        // of 2 through 9.
        assertTrue(records.get(0).getReading_time().matches("00:00:0[2-9]"));
    }

    @Test
    public void afterTheLastChapterPlaysTheNextBookTheVersionHas() {
        // Ruth has 4 chapters, so chapter 4 is its last.
        SongService service = play(7, 4).get();
        // Books 8 to 30 are not in the text: Jonah (31) follows Ruth.
        service.onCompletion(new MediaPlayer());
        assertEquals(31, IsiActivity.activeBook_audio.bookId);
        assertEquals(1, IsiActivity.chapter_1_audio);
        waitFor(() -> audio("ENGKJVO1DA/JON/1").equals(lastPlayer().getDataSource()));

        // No book follows James (58): its last chapter plays again.
        IsiActivity.activeBook_audio = S.activeVersion.getBook(58);
        IsiActivity.chapter_1_audio = 5;
        service.isAudioChanged = true;
        service.onCompletion(new MediaPlayer());
        assertEquals(58, IsiActivity.activeBook_audio.bookId);
        assertEquals(5, IsiActivity.chapter_1_audio);
        // James, id 58, is above 38 and so uses the ENGKJVN1DA fileset.
        waitFor(() -> audio("ENGKJVN1DA/JAS/5").equals(lastPlayer().getDataSource()));
    }

    @Test
    public void downloadSavesUnderTheNameThePlayButtonLooksFor() {
        play(49, 2);
        click(R.id.btnDownload);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE));
        // Polled until exactly one request is queued.
        waitFor(() -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(server.baseUrl() + "audio/ENGKJVN1DA/PHP/2.wav", request.getUri().toString());
        String path = request.getDestination().getPath();
        // The file name is the book name, the chapter and the fileset joined by underscores,
        // ending in .mp3.
        assertTrue(path.endsWith("/Audio Files/Philippians_2_ENGKJVN1DA.mp3"));

        // Once the media store lists the download, the play button plays the file.
        MediaStoreWithFile.path = path;
        // Registers the fake provider under the media store authority, so the app's query for the
        // file name reaches it.
        Robolectric.setupContentProvider(MediaStoreWithFile.class, MediaStore.AUTHORITY);
        click(R.id.btnStop);
        tapPlay();
        // After stop, tapping play plays the stored file's path instead of the server URL.
        assertEquals(DataSource.toDataSource(path), lastPlayer().getDataSource());

        // Old Testament books (ids up to 38) use the other fileset.
        IsiActivity.activeBook_audio = S.activeVersion.getBook(7);
        IsiActivity.chapter_1_audio = 1;
        // Book 7 is at most 38, so Ruth chapter 1 takes the ENGKJVO1DA fileset.
        assertEquals("Ruth_1_ENGKJVO1DA.mp3", SongService.createFileNameForAudio());
    }

    /** The device's media store, holding one file. */
    public static class MediaStoreWithFile extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it is set before the provider is
         * registered.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA});
            // The first selection argument is the display name sought; a row comes back only when
            // the path ends in that name, otherwise the cursor is empty.
            if (path.endsWith("/" + args[0])) cursor.addRow(new Object[]{args[0], path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the reader at that chapter, taps play and runs the service that AudioWorker starts. */
    private ServiceController<SongService> play(int bookId, int chapter) {
        activity = Robolectric.buildActivity(IsiActivity.class, IsiActivity.createIntent(Ari.encode(bookId, chapter, 1))).setup().get();
        return tapPlay();
    }

    private ServiceController<SongService> tapPlay() {
        click(R.id.fabPlayAudio);
        Intent intent;
        do { // Facebook's start-up, on its own thread, also asks for the advertising-id service
            waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            intent = shadowOf(app).getNextStartedService();
        } while (intent.getComponent() == null);
        assertEquals(SongService.class.getName(), intent.getComponent().getClassName());
        // Builds SongService from the recorded intent, creates it and delivers one start command
        // with start id 1.
        ServiceController<SongService> service = Robolectric.buildService(SongService.class, intent).create().startCommand(0, 1);
        // Runs the main-thread work that the start posted.
        shadowOf(getMainLooper()).idle();
        return service;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets work posted to the main looper run before the next check.
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private ShadowMediaPlayer lastPlayer() {
        // Returns the newest player; with no player created yet, this throws
        // IndexOutOfBoundsException.
        return players.get(players.size() - 1);
    }

    private DataSource audio(String chapter) {
        return DataSource.toDataSource(server.baseUrl() + "audio/" + chapter + ".wav");
    }

    /** Lets the loopback server, Volley and WorkManager answer on their own threads. */
    private static void waitFor(BooleanSupplier condition) {
        // Runs at most 500 rounds of 10 ms, about five seconds of real time; each round runs the
        // main looper's queue, then sleeps so other threads can progress.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more, so a timeout fails the test with an AssertionError.
        assertTrue(condition.getAsBoolean());
    }
}
