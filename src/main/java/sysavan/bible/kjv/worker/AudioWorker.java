/*
 * Starts the audio playback service as background work and gives WorkManager a notification to use
 * when running that work in the foreground. getForegroundInfoAsync makes a low-importance channel,
 * posts a notification under NOTIFICATION_ID and returns that same ID and notification as
 * ForegroundInfo. doWork only starts SongService and reports success without waiting for playback.
 */
package sysavan.bible.kjv.worker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.andexert.expandablelayout.library.R;
import com.google.common.util.concurrent.ListenableFuture;

import sysavan.bible.kjv.audio.SongService;

public class AudioWorker extends Worker {
    private Context context;
    /**
     * These are fields so the posted notification and the ForegroundInfo share one channel and one
     * ID; with the ID fixed at 1111, each call replaces the previous notification.
     */
    String CHANNEL_ID = "my_channel_01";
    int NOTIFICATION_ID = 1111;

    public AudioWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
    }
    @NonNull
    @Override
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        SettableFuture<ForegroundInfo> future = SettableFuture.create();

        Notification notification;
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26, and low importance keeps this notification silent;
        // creating a channel whose ID already exists does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_NAME = context.getResources().getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle("KJV Bible")
                .setSmallIcon(sysavan.bible.kjv.pinkbible.holybible.R.drawable.ic_launcher)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentText("")
                .build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);

        // Mark the Future as complete
        future.set(new ForegroundInfo(NOTIFICATION_ID, notification));
        // The future is already complete when returned, so WorkManager receives the ForegroundInfo
        // at once.
        return future;
    }
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // startService returns immediately, so success is reported as soon as the service is asked
        // to start.
        context.startService(new Intent(getApplicationContext(), SongService.class));
        return ListenableWorker.Result.success();
    }
}
