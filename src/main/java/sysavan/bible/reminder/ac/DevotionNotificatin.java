/*
 * When Utility.getDevotionNotification returns true, this broadcast receiver posts a notification
 * that opens DailyDevotionActivity when tapped. The receiver creates its channel on API 26 and
 * later and wraps the tap intent in an immutable PendingIntent. It then builds the notification
 * with the default sound and a vibration pattern, and posts it under MID, which grows by one after
 * each post by this instance.
 */
package sysavan.bible.reminder.ac;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.andexert.expandablelayout.library.R;

import sysavan.bible.kjv.pinkbible.DailyDevotionActivity;
import sysavan.bible.kjv.pinkbible.Utility;

public class DevotionNotificatin extends BroadcastReceiver {

    /**
     * The ID starts at 30, and each post by the same instance uses the next number, so earlier
     * notifications stay visible.
     */
    int MID = 30;
    /**
     * This value matches the reading-plan receiver's channel ID, so both notifications share one
     * channel.
     */
    private static final String CHANNEL_ID = "alarm_channel";

    @Override
    public void onReceive(Context context, Intent intent) {
        // When this returns false, the broadcast is ignored and no notification is shown.
        if (Utility.getDevotionNotification(context)){
            long when = System.currentTimeMillis();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent dailyDevotionIntent = new Intent(context, DailyDevotionActivity.class);
            // If the devotion screen is already open in the task, CLEAR_TOP closes the activities
            // above it rather than stacking a new copy.
            dailyDevotionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_NAME = context.getResources().getString(R.string.app_name);
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Request code 0 and FLAG_UPDATE_CURRENT make every post reuse and refresh the same
            // PendingIntent. FLAG_IMMUTABLE gives the mutability flag that Android 12 and later
            // require.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, dailyDevotionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // On API 26 and later the channel decides sound and vibration, so setSound and
            // setVibrate matter only on older versions. The vibration array reads wait 1 s,
            // vibrate 1 s, wait 1 s, vibrate 1 s, wait 1 s.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(sysavan.bible.kjv.pinkbible.holybible.R.drawable.ic_launcher)
                    .setContentTitle(context.getResources().getString(sysavan.bible.kjv.pinkbible.holybible.R.string.devotion_notification_title))
                    .setContentText(context.getResources().getString(sysavan.bible.kjv.pinkbible.holybible.R.string.devotion_notification_desc))
                    .setSound(notificationSound)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setContentIntent(contentIntent)
                    .setChannelId(CHANNEL_ID)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            // Posting with an ID that is already showing replaces that notification.
            notificationManager.notify(MID, builder.build());
            MID = MID + 1;

        }


    }
}
