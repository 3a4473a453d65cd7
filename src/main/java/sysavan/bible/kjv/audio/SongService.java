/*
 * Plays chapter-by-chapter King James Bible audio in a foreground service, with a custom media
 * notification and, where supported, lock-screen controls. State is shared through static fields:
 * IsiActivity holds the audio book and chapter, the current file path and the player views, and
 * PlayerConstants holds the paused and repeat flags and the handlers the UI uses to reach the
 * service. onStartCommand plays IsiActivity.currentAudioFilePath and installs the seek and
 * play/pause handlers. playSong, addAudioFocus and startMediaPlayer then prepare a fresh
 * MediaPlayer, and onPrepared starts it, posts the notification and schedules 100 ms progress
 * ticks. When a track completes, onCompletion either repeats it or moves to the next chapter or
 * book, playing a downloaded file if one exists and otherwise a stream URL fetched from the API.
 * onDestroy stops the timers and the player and saves the total listening time as a tracking
 * record.
 */
package sysavan.bible.kjv.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.S;
import sysavan.bible.kjv.dbt4.ApiCall;
import sysavan.bible.kjv.dbt4.Constant;
import sysavan.bible.kjv.dbt4.VolleyTaskCompleteListener;
import sysavan.bible.kjv.model.TrackingBean;
import sysavan.bible.kjv.pinkbible.DataBaseHelper;
import sysavan.bible.kjv.pinkbible.DevotionDataBaseHelper;
import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.storage.Prefkey;
import sysavan.bible.kjv.util.History;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

public class SongService extends Service implements OnAudioFocusChangeListener, OnCompletionListener {

    /**
     * These action strings serve as the intents fired by the notification buttons and as the
     * filters that setListeners registers NotificationBroadcast for, so the two must stay equal.
     */
    public static final String NOTIFY_PREVIOUS = "com.bible.kingjamesbiblelite.audio.previous";
    public static final String NOTIFY_DELETE = "com.bible.kingjamesbiblelite.audio.delete";
    public static final String NOTIFY_PAUSE = "com.bible.kingjamesbiblelite.audio.pause";
    public static final String NOTIFY_PLAY = "com.bible.kingjamesbiblelite.audio.play";
    public static final String NOTIFY_NEXT = "com.bible.kingjamesbiblelite.audio.next";
    /**
     * Both flags are filled from UtilFunctions in onCreate. They gate the remote control client
     * and the expanded notification view.
     */
    private static boolean currentVersionSupportLockScreenControls = false;
    private static boolean currentVersionSupportBigNotification = false;
    /**
     * Static and shared by every track: onCreate creates it, each onPrepared adds another MainTask
     * to it, and onDestroy cancels it.
     */
    private static Timer timer;
    AudioManager audioManager;
    Bitmap mDummyAlbumArt;
    NotificationBroadcast mMyBroadcastReceiver;
    String currentDate;
    String timeString;
    Timer totalSpentTimer;
    /**
     * tStart is the start of the listening period. The totalSpentTimer task turns it into
     * timeString and refreshes currentDate every second.
     */
    long tStart;
    String LOG_CLASS = SongService.class.getSimpleName(), strTopic = "";
    int NOTIFICATION_ID = 1111;
    /**
     * Starts true so that the first completion moves to the next chapter.
     */
    boolean isAudioChanged = true;
    String CHANNEL_ID = "my_channel_02";
    private MediaPlayer mp;
    private RemoteControlClient remoteControlClient;
    private ComponentName remoteComponentName;
    /**
     * Created with the service, so it runs on the main thread's looper and receives the MainTask
     * ticks there instead of on the Timer thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mp != null) {
                try {
                    // For example, 30000 ms into a 120000 ms track gives 25. A zero duration
                    // throws ArithmeticException, which the empty catch drops, so no progress is
                    // sent for that tick.
                    int percent = mp.getCurrentPosition() * 100 / mp.getDuration();
                    Integer[] progress = {mp.getCurrentPosition(), mp.getDuration(), percent};
                    // The message has what 0 and obj set to position ms, duration ms and percent,
                    // in that order.
                    PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, progress));
                } catch (Exception e) {

                }

            }
        }
    };

    @Override
    public void onCreate() {

        // From Android O a notification channel must exist before posting on it. This placeholder
        // notification puts the service in the foreground until newNotification replaces it under
        // the same NOTIFICATION_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getResources().getString(com.andexert.expandablelayout.library.R.string.app_name);
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("KJV Bible")
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentText("");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later this shows the foreground notification at once, without
                // the system's usual delay.
                notificationBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android Q the media playback type is declared along with the
                    // notification.
                    startForeground(NOTIFICATION_ID, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    startForeground(NOTIFICATION_ID, notificationBuilder.build());
                }

            } catch (Exception exp) {
                // A failure to enter the foreground is only recorded as a Crashlytics custom key,
                // and setup continues.
                FirebaseCrashlytics.getInstance().setCustomKey("SongService onCreate : ", exp.toString());
            }

        }

        // This first player is released and replaced by the first playSong call.
        mp = new MediaPlayer();
        mp.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        currentVersionSupportBigNotification = UtilFunctions
                .currentVersionSupportBigNotification();
        currentVersionSupportLockScreenControls = UtilFunctions
                .currentVersionSupportLockScreenControls();
        // A new Timer is needed for each service instance, because onDestroy cancels the static
        // one and a cancelled Timer cannot schedule again.
        timer = new Timer();
        super.onCreate();
    }

    private void initTimer() {
        // Started once per service, so the listening time counts on across tracks.
        if (totalSpentTimer != null)
            return;
        tStart = System.currentTimeMillis();
        totalSpentTimer = new Timer();
        totalSpentTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // For example, 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, formatted as
                // "01:02:05".
                long millis = System.currentTimeMillis() - tStart;
                long seconds = millis / 1000;
                long hours = seconds / 3600;
                long minutes = seconds % 3600 / 60;
                seconds = seconds % 60;
                timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                currentDate = Utility.getCurrentDate();
            }
        }, 1000, 1000);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // Repeat re-requests focus and restarts the same track, which MediaPlayer plays from the
        // beginning after completion.
        if (PlayerConstants.SONG_REPEAT) {
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mediaPlayer.start();
        } else {
            // The paused state is set before the next track loads, so the UI and notification show
            // the play button until onPrepared runs.
            PlayerConstants.SONG_PAUSED = true;
            IsiActivity.changeUI();
            newNotification();
            // isAudioChanged is set true only in onPrepared, so the chapter advances once per
            // prepared track. A second completion before the next track prepares replays the same
            // chapter instead of skipping ahead.
            if (isAudioChanged) {
                isAudioChanged = false;
                Book book = IsiActivity.activeBook_audio;
                int chapter_1 = IsiActivity.chapter_1_audio;
                // After the last chapter, the next existing book in the active version starts at
                // chapter 1. If no later book exists, book and chapter stay as they are. For
                // example, chapter 12 of 50 becomes 13, and chapter 50 of 50 moves to chapter 1 of
                // the next book.
                if (chapter_1 >= book.chapter_count) {
                    int bookCount = S.activeVersion.getMaxBookIdPlusOne();
                    for (int i = book.bookId + 1; i < bookCount; i++) {
                        Book newBook = S.activeVersion.getBook(i);
                        if (newBook != null) {
                            IsiActivity.activeBook_audio = newBook;
                            IsiActivity.chapter_1_audio = 1;
                            break;
                        }
                    }
                } else {
                    IsiActivity.chapter_1_audio = chapter_1 + 1;
                }
            }
            // A downloaded file for the new chapter takes priority over streaming.
            String fileName = createFileNameForAudio();
            String audioFilePath = checkIfAudioFileExists(fileName);
            if (audioFilePath != null) {
                playSong(audioFilePath);
                // The reading position follows the audio so the verses view shows the chapter
                // being played.
                IsiActivity.activeBook = IsiActivity.activeBook_audio;
                IsiActivity.chapter_1 = IsiActivity.chapter_1_audio;
                display(IsiActivity.chapter_1_audio, 1, true);
                IsiActivity.playingSong.setText(IsiActivity.activeBook_audio.shortName + " " + IsiActivity.chapter_1_audio);
                // The cloud-off icon marks the chapter as already on the device. The plain cloud
                // icon in the other branch offers a download.
                IsiActivity.btnDownload.setBackground(getResources().getDrawable(R.drawable.ic_cloud_download_off));
            } else {
                IsiActivity.btnDownload.setBackground(getResources().getDrawable(R.drawable.ic_cloud_download));
                if (Utility.isConnectingToInternet(getApplicationContext())) {
                    String filesetId = "ENGKJVO1DA";
                    // The same threshold as createFileNameForAudio: bookId 38 and below use the
                    // O1DA fileset, above 38 the N1DA fileset.
                    if (IsiActivity.activeBook_audio.bookId > 38) {
                        filesetId = "ENGKJVN1DA";
                    }
                    String bookId = "";
                    DataBaseHelper dbHelper = new DataBaseHelper(SongService.this);
                    dbHelper.openDataBase();
                    // The database maps the app's bookId to the book code used in the API path.
                    bookId = dbHelper.getBookIdForAudio(IsiActivity.activeBook_audio.bookId);
                    dbHelper.close();
                    // The URL has the form base + "bibles/filesets/<fileset>/<book
                    // code>/<chapter>?".
                    String audioPathDownload = Constant.DBT_4_BASE_URL + "bibles/filesets/" + filesetId + "/" + bookId + "/" + IsiActivity.chapter_1_audio + "?";
                    Constant.printLog("==== getAudioPathDownload : " + audioPathDownload);
                    // The response arrives in onTaskCompleted with request code 101. Any parse
                    // failure, missing key or Volley error shows "Audio not available" and leaves
                    // the player stopped.
                    new ApiCall(SongService.this, new VolleyTaskCompleteListener() {
                        @Override
                        public void onTaskCompleted(int serviceCode, String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArrayBooks = jsonObject.getJSONArray("data");
                                String streamUrl = "";
                                // Only the last "path" in "data" is kept. An empty array leaves
                                // streamUrl empty, and nothing is played.
                                for (int j = 0; j < jsonArrayBooks.length(); j++) {
                                    JSONObject jsonObjectTemp = jsonArrayBooks.getJSONObject(j);
                                    streamUrl = jsonObjectTemp.getString("path");
                                }
                                if (streamUrl.length() > 0) {
                                    playSong(streamUrl);
                                    IsiActivity.activeBook = IsiActivity.activeBook_audio;
                                    IsiActivity.chapter_1 = IsiActivity.chapter_1_audio;
                                    display(IsiActivity.chapter_1_audio, 1, true);
                                    IsiActivity.playingSong.setText(IsiActivity.activeBook_audio.shortName + " " + IsiActivity.chapter_1_audio);
                                }
                            } catch (Exception exp) {
                                exp.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Audio not available", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onTaskError(VolleyError error) {
                            Toast.makeText(getApplicationContext(), "Audio not available", Toast.LENGTH_SHORT).show();
                        }

                    }).getData(0, audioPathDownload, null, 101);

                } else {
                    // Without a connection, playback ends through the activity's stop button and
                    // the media bar is hidden.
                    closeServiceAndMediaLayout();
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Runs the click listener IsiActivity set on btnStop, then hides the player bar and shows the
     * play button again.
     */
    private void closeServiceAndMediaLayout() {
        IsiActivity.btnStop.performClick();
        IsiActivity.mediaLayout.setVisibility(View.GONE);
        IsiActivity.linearLayoutPlayingSong.setVisibility(View.GONE);
        IsiActivity.fabPlayAudio.setVisibility(View.VISIBLE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (currentVersionSupportLockScreenControls) {
                registerRemoteClient();
            }
            playSong(IsiActivity.currentAudioFilePath);
            PlayerConstants.SEEK_HANDLER = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // Seek by SEEK_BY_SECONDS from the current position
                    try {
                        // Worked: SEEK_BY_SECONDS 10 at 5000 ms seeks to 15000 ms.
                        mp.seekTo(mp.getCurrentPosition() + PlayerConstants.SEEK_BY_SECONDS * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

            });

            PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // Switch between play and pause
                    String state = (String) msg.obj;
                    if (mp == null)
                        return false;
                    if (state.equalsIgnoreCase(getResources().getString(R.string.play))) {
                        PlayerConstants.SONG_PAUSED = false;
                        if (currentVersionSupportLockScreenControls)
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        // Focus is requested again before resuming, and dropped on pause so other
                        // apps can play.
                        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        mp.start();
                    } else if (state.equalsIgnoreCase(getResources().getString(R.string.pause))) {
                        PlayerConstants.SONG_PAUSED = true;
                        if (currentVersionSupportLockScreenControls)
                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        audioManager.abandonAudioFocus(focusChangeListener);
                        mp.pause();
                    }
                    // The notification is rebuilt so its play and pause buttons match SONG_PAUSED.
                    newNotification();
                    try {
                        IsiActivity.changeButton();
                    } catch (Exception e) {

                    }
                    Log.d("TAG", "TAG Pressed: " + state);
                    return false;
                }
            });

        } catch (Exception e) {
            // Any failure during setup is only printed, and the service still returns
            // START_STICKY.
            e.printStackTrace();

        }
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    /**
     * Rebuilds the whole notification on each call. The second line shows the text of
     * IsiActivity.playingSong, and the button receivers are registered again through setListeners.
     */
    private void newNotification() {
        String songName = IsiActivity.playingSong.getText().toString();
        RemoteViews simpleContentView = new RemoteViews(getApplicationContext()
                .getPackageName(), R.layout.custom_notification);
        RemoteViews expandedView = new RemoteViews(getApplicationContext()
                .getPackageName(), R.layout.big_notification);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_launcher).setContentTitle("KJV Bible").setChannelId(CHANNEL_ID);
        Notification notification = builder.build();
        if (mMyBroadcastReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is ignored here and in setListeners.
                unregisterReceiver(mMyBroadcastReceiver);
            } catch (IllegalArgumentException exp) {
            }
        }
        // Each setListeners call replaces the receiver, so after both calls only the receiver made
        // by the second call is registered.
        setListeners(simpleContentView);
        setListeners(expandedView);
        // The custom RemoteViews are assigned directly to the built Notification's fields, not
        // through the builder.
        notification.contentView = simpleContentView;
        if (currentVersionSupportBigNotification) {
            notification.bigContentView = expandedView;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an ID that already exists does not add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Hello", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
        }

		  notification.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.ic_launcher);
        if (currentVersionSupportBigNotification)
            notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.ic_launcher);

        // A paused player shows only the play button, and a playing one shows only pause, in both
        // the small and the expanded view.
        if (PlayerConstants.SONG_PAUSED) {
            notification.contentView
                    .setViewVisibility(R.id.btnPause, View.GONE);
            notification.contentView.setViewVisibility(R.id.btnPlay,
                    View.VISIBLE);
            if (currentVersionSupportBigNotification) {
                notification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay,
                        View.VISIBLE);
            }
        } else {
            notification.contentView.setViewVisibility(R.id.btnPause,
                    View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btnPlay,
                    View.GONE);
            if (currentVersionSupportBigNotification) {
                notification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay,
                        View.GONE);
            }
        }
        notification.contentView.setTextViewText(R.id.textSongName, "KJV Bible");
        notification.contentView.setTextViewText(R.id.textAlbumName, songName);

        if (currentVersionSupportBigNotification) {
            notification.bigContentView.setTextViewText(R.id.textSongName, "KJV Bible");
            notification.bigContentView.setTextViewText(R.id.textAlbumName, songName);
        }
        // The ongoing flag keeps the notification from being swiped away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Using the startForeground ID replaces the placeholder notification rather than adding
        // another.
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Registers one fresh NotificationBroadcast for all five actions and binds each button in the
     * given view to a broadcast of its action.
     */
    public void setListeners(RemoteViews view) {
        Intent previous = new Intent(NOTIFY_PREVIOUS);
        Intent delete = new Intent(NOTIFY_DELETE);
        Intent pause = new Intent(NOTIFY_PAUSE);
        Intent next = new Intent(NOTIFY_NEXT);
        Intent play = new Intent(NOTIFY_PLAY);
        if (mMyBroadcastReceiver != null) {
            try {
                unregisterReceiver(mMyBroadcastReceiver);
            } catch (IllegalArgumentException exp) {
            }
        }
        mMyBroadcastReceiver = new NotificationBroadcast();

        IntentFilter filter = new IntentFilter(NOTIFY_PREVIOUS);
        // From Android 13 the receiver's export flag is passed explicitly. Older versions use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMyBroadcastReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(mMyBroadcastReceiver, filter);
        }


        IntentFilter filterDelete = new IntentFilter(NOTIFY_DELETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMyBroadcastReceiver, filterDelete, RECEIVER_EXPORTED);
        } else {
            registerReceiver(mMyBroadcastReceiver, filterDelete);
        }

        IntentFilter filterPause = new IntentFilter(NOTIFY_PAUSE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMyBroadcastReceiver, filterPause, RECEIVER_EXPORTED);
        } else {
            registerReceiver(mMyBroadcastReceiver, filterPause);
        }


        IntentFilter filterNext = new IntentFilter(NOTIFY_NEXT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMyBroadcastReceiver, filterNext, RECEIVER_EXPORTED);
        } else {
            registerReceiver(mMyBroadcastReceiver, filterNext);
        }

        IntentFilter filterPlay = new IntentFilter(NOTIFY_PLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMyBroadcastReceiver, filterPlay, RECEIVER_EXPORTED);
        } else {
            registerReceiver(mMyBroadcastReceiver, filterPlay);
        }

        // All five PendingIntents share request code 0 but have different actions, so each stays
        // distinct. FLAG_UPDATE_CURRENT refreshes an existing one.
        PendingIntent pPrevious = PendingIntent.getBroadcast(getApplicationContext(), 0, previous, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPrevious, pPrevious);

        PendingIntent pDelete = PendingIntent.getBroadcast(getApplicationContext(), 0, delete, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnDelete, pDelete);

        PendingIntent pPause = PendingIntent.getBroadcast(getApplicationContext(), 0, pause, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPause, pPause);

        PendingIntent pNext = PendingIntent.getBroadcast(getApplicationContext(), 0, next, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnNext, pNext);

        PendingIntent pPlay = PendingIntent.getBroadcast(getApplicationContext(), 0, play, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPlay, pPlay);

    }

    @Override
    public void onDestroy() {
		// From Android Q, the first Downloads entry named "temp_audio" is deleted, if one exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ContentResolver resolver = getContentResolver();
			Uri downloadsUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
			String selection = MediaStore.Downloads.DISPLAY_NAME + " = ? ";
			String[] selectionArgs = new String[]{"temp_audio"};
			Cursor cursor = resolver.query(downloadsUri, null, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID));
				Uri contentUri = ContentUris.withAppendedId(downloadsUri, id);
				App.context.getContentResolver().delete(contentUri, null, null);
			}
			if (cursor != null)
				cursor.close();
		}

        if (totalSpentTimer != null)
            totalSpentTimer.cancel();
        // The static timer is cancelled here, which stops every progress task scheduled by
        // onPrepared.
        timer.cancel();
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        // Both values are set only after the listening timer has ticked once, one second after the
        // first playSong, so shorter sessions save no record.
        if (currentDate != null && timeString != null) {
            saveAudioTracking(Utility.TRACKING_LISTEN);
        }
        if (mMyBroadcastReceiver != null) {
            // Unlike the other unregister calls, this one has no catch.
            unregisterReceiver(mMyBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * The record's date and time come from the listening timer, and its topic is the audio book's
     * short name. The topic is empty when that name is null or empty, or when reading it throws.
     */
    private void saveAudioTracking(String action) {
        DevotionDataBaseHelper devotionDB = new DevotionDataBaseHelper(this);
        devotionDB.openDataBase();
        TrackingBean trackingBean = new TrackingBean();
        trackingBean.setReading_date(currentDate);
        trackingBean.setReading_time(timeString);
        try {
            if (IsiActivity.activeBook_audio.shortName != null && IsiActivity.activeBook_audio.shortName.length() > 0) {
                trackingBean.setTopic_name(IsiActivity.activeBook_audio.shortName);
            } else {
                trackingBean.setTopic_name("");
            }
        } catch (Exception e) {
            trackingBean.setTopic_name("");
        }
        trackingBean.setTracking_action(action);
        devotionDB.addTrackingRecord(trackingBean);
        devotionDB.close();
    }

    /**
     * Each call discards the old player and builds a new one. The now-playing bar stays hidden
     * until onPrepared shows it.
     */
    private void playSong(String songPath) {
        // Play song
        initTimer();
        PlayerConstants.SONG_PAUSED = false;
        if (mp != null) {
            mp.reset();
            mp.stop();
            mp.release();
        }
        mp = new MediaPlayer();
        mp.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        mp.reset();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        IsiActivity.linearLayoutPlayingSong.setVisibility(View.INVISIBLE);
        // If audio focus is refused, nothing is played and the new player stays idle.
        addAudioFocus(songPath);
    }

    private void addAudioFocus(String songPath) {
        int focusRequest = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (focusRequest == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            startMediaPlayer(songPath);
        }
    }

    /**
     * Runs on the Timer thread and only posts an empty message, so the progress code runs on the
     * handler's thread.
     */
    private class MainTask extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Does nothing. Every focus request in this class passes focusChangeListener instead.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    private void startMediaPlayer(String songPath) {
        try {
            // A failure from setDataSource or prepareAsync leaves the player idle and is shown as
            // a message.
            mp.setDataSource(songPath);
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    IsiActivity.changeUI();
                    IsiActivity.linearLayoutPlayingSong.setVisibility(View.VISIBLE);
                    // Completion handling is attached only once the track is prepared.
                    mp.setOnCompletionListener(SongService.this);
                    // Playback always starts, then pauses at once when SONG_PAUSED is set, so a
                    // pause pressed while the track loads holds.
                    mp.start();
                    isAudioChanged = true;
                    newNotification();
                    // Each prepared track adds another task on the shared timer, each running
                    // every 100 ms starting at once.
                    timer.scheduleAtFixedRate(new MainTask(), 0, 100);
                    if (PlayerConstants.SONG_PAUSED) {
                        mp.pause();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Audio not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up lock-screen and media-button control once. The client is created only when it does
     * not exist, but its transport flags are set again on each call. Any failure is ignored.
     */
    private void registerRemoteClient() {
        remoteComponentName = new ComponentName(getApplicationContext(), new NotificationBroadcast().componentName());
        try {
            if (remoteControlClient == null) {
                audioManager.registerMediaButtonEventReceiver(remoteComponentName);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(remoteComponentName);
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                remoteControlClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteControlClient);
            }
            remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_STOP | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
        } catch (Exception e) {

        }
    }

    /**
     * For example, shortName "Abc" with bookId 10 and chapter 2 gives "Abc_2_ENGKJVO1DA.mp3", and
     * bookId 39 gives "Abc_2_ENGKJVN1DA.mp3".
     */
    public static String createFileNameForAudio() {
        String fileName = "";
        if (IsiActivity.activeBook_audio.bookId <= 38)
            fileName = IsiActivity.activeBook_audio.shortName + "_" + IsiActivity.chapter_1_audio + "_ENGKJVO1DA.mp3";
        else
            fileName = IsiActivity.activeBook_audio.shortName + "_" + IsiActivity.chapter_1_audio + "_ENGKJVN1DA.mp3";
        return fileName;
    }

    /**
     * Returns the full path of a stored file with this display name, or null. From Android Q it
     * queries MediaStore: Downloads for "temp_audio" and the primary external Files collection for
     * any other name, and returns the DATA column of the first match. On older versions it scans
     * the app's "Audio Files" folder.
     */
    public static String checkIfAudioFileExists(String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = App.context.getContentResolver();
            Uri collection;
            if (fileName.equalsIgnoreCase("temp_audio")) {
                collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            } else {
                collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            }
            String selection = MediaStore.MediaColumns.DISPLAY_NAME + " = ?";
            String[] selectionArgs = {fileName};

            Cursor cursor = resolver.query(collection, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                cursor.close();
                return filePath;
            }
            if (cursor != null)
                cursor.close();
            return null;
        } else {
            String desPath = Environment.getExternalStorageDirectory() + File.separator + Utility.DOWNLOAD_MAIN_FOLDER_NAME + File.separator + "Audio Files";
            File fileDir = new File(desPath);
            if (!fileDir.exists()) {
                // A folder created just now is empty, so null is returned at once. If mkdirs
                // fails, listFiles returns null for the absent folder and the method also returns
                // null.
                if (fileDir.mkdirs()) {
                    return null;
                }
            }
            File[] listFile = fileDir.listFiles();
            if (listFile != null && listFile.length > 0) {
                Log.d("Files", "Size: " + listFile.length);
                for (int i = 0; i < listFile.length; i++) {
                    // The name comparison ignores case.
                    if (listFile[i].getName().equalsIgnoreCase(fileName)) {
                        Log.d("Files", "FileName:" + listFile[i].getName());
                        // The returned path is built from createFileNameForAudio, the name
                        // onCompletion passes in.
                        fileName = createFileNameForAudio();
                        return (desPath + File.separator + fileName);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Pauses on any loss of focus, lowers the volume on a duck, and resumes on a gain only when a
     * loss caused the pause.
     */
    private OnAudioFocusChangeListener focusChangeListener = new OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Full volume again after ducking.
                    if (mp != null)
                        mp.setVolume(1.0f, 1.0f);
                    // The flag, kept through Utility, is cleared once it has been used. Without it
                    // the method returns, so a track the user paused is not restarted by a focus
                    // gain.
                    if (Utility.isMediaPlayerPlayWhileAppIsLeaving(SongService.this)) {
                        Utility.setMediaPlayerPlayWhileAppIsLeaving(SongService.this, false);
                    } else {
                        return;
                    }
                    if (mp != null)
                        if (!mp.isPlaying()) {
                            mp.start();
                            mp.setVolume(1.0f, 1.0f);
                        }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            // Before pausing, the flag is set so the next gain resumes playback.
                            // Permanent and transient loss are handled the same way.
                            Utility.setMediaPlayerPlayWhileAppIsLeaving(SongService.this, true);
                            mp.pause();
                        }
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            Utility.setMediaPlayerPlayWhileAppIsLeaving(SongService.this, true);
                            mp.pause();
                        }
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Ducking lowers the volume to 10% only while playing, and sets no resume
                    // flag; focus gain restores the volume.
                    if (mp != null)
                        if (mp.isPlaying()) mp.setVolume(0.1f, 0.1f);
                    break;
            }
        }
    };

    /**
     * Appends an entry to the "History" preferences, then shows the given chapter and verse of
     * IsiActivity.activeBook in the verses view. For example, with history_count 4 it writes count
     * 5, "history_5" as "MM/dd/yyyy shortName chapter" and "history_ari_5" as Ari.encode(bookId,
     * chapter, 1). Chapter 0 is stored as chapter 1.
     */
    int display(int chapter, int verse, boolean smoothScroll) {

        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = df.format(Calendar.getInstance().getTime());

        Log.d("TAG", "history: " + formattedDate + " " + IsiActivity.activeBook.shortName + " " + chapter);

        SharedPreferences mPrefs = getSharedPreferences("History", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        String history = "history_count";
        int history_count = mPrefs.getInt(history, 0);
        history_count++;
        editor.putInt(history, history_count).apply();

        if (chapter == 0) {
            editor.putString("history_" + history_count, formattedDate + " " + IsiActivity.activeBook.shortName + " 1").apply();
            editor.putInt("history_ari_" + history_count, Ari.encode(IsiActivity.activeBook.bookId, 1, 1)).apply();
        } else {
            editor.putString("history_" + history_count, formattedDate + " " + IsiActivity.activeBook.shortName + " " + chapter).apply();
            editor.putInt("history_ari_" + history_count, Ari.encode(IsiActivity.activeBook.bookId, chapter, 1)).apply();

        }
        Log.d("TAG", "history_" + history_count + " =" + formattedDate + " " + IsiActivity.activeBook.shortName + " " + chapter);

        // The previous chapter is captured before chapter_1 changes, so loadChapterToVersesView
        // receives both.
        int oldChapter = IsiActivity.chapter_1;
        // Chapter is clamped to 1 through chapter_count, then verse to 1 through that chapter's
        // verse count. For example, chapter 60 in a 50-chapter book becomes 50.
        if (chapter < 1) chapter = 1;
        if (chapter > IsiActivity.activeBook.chapter_count) chapter = IsiActivity.activeBook.chapter_count;
        if (verse < 1) verse = 1;
        if (verse > IsiActivity.activeBook.verse_counts[chapter - 1])
            verse = IsiActivity.activeBook.verse_counts[chapter - 1];

        // If loading fails, 0 is returned and chapter_1 and the goto button stay as they were.
        if (!IsiActivity.loadChapterToVersesView(IsiActivity.lsSplit0, S.activeVersion, IsiActivity.activeBook, chapter, oldChapter, smoothScroll)) {
            return 0;
        }
        IsiActivity.chapter_1 = chapter;
        IsiActivity.lsSplit0.scrollToVerse(verse);
        // updating goto buttons
        String text = IsiActivity.activeBook.reference(chapter);

        // Both branches set the same reference text on the goto button.
        if (!Preferences.getBoolean(Prefkey.history_button_understood, false) && History.getInstance().getSize() != 0) {
            IsiActivity.bGoto.setText("" + text);
        } else {
            IsiActivity.bGoto.setText(text);

        }


        // The result encodes only chapter and verse with book 0. onCompletion ignores it.
        return Ari.encode(0, chapter, verse);
    }

}
