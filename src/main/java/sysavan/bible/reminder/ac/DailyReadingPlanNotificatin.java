/*
 * When Utility.getDailyPlanNotification returns true, this broadcast receiver posts a
 * high-importance notification that opens DailyReadingPlanActivity when tapped. Each broadcast
 * builds the channel, the tap intent and the notification afresh. MID supplies the notification ID
 * and advances after each post by this instance.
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

import sysavan.bible.kjv.pinkbible.DailyReadingPlanActivity;
import sysavan.bible.kjv.pinkbible.Utility;

public class DailyReadingPlanNotificatin  extends BroadcastReceiver {

    /**
     * The ID starts at 30 and rises by one per post, so a later post from the same instance
     * appears beside the earlier one rather than replacing it.
     */
    int MID = 30;
    /**
     * The devotion receiver uses the same channel ID, so both post to one channel.
     */
    public static final String CHANNEL_ID = "alarm_channel";

    @Override
    public void onReceive(Context context, Intent intent) {

        // When this returns false, nothing is posted and MID is unchanged.
        if (Utility.getDailyPlanNotification(context)){
            long when = System.currentTimeMillis();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_NAME = context.getResources().getString(R.string.app_name);
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Intent readingPlanIntent = new Intent(context, DailyReadingPlanActivity.class);
            // If the activity is already in the task, the activities above it are closed instead
            // of a new copy being stacked on top.
            readingPlanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts, and
            // Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, readingPlanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // From API 26 the channel's settings decide sound and vibration, so setSound and
            // setVibrate take effect only below that. The pattern alternates wait and vibrate in
            // milliseconds: wait 1 s, buzz 1 s, wait 1 s, buzz 1 s, wait 1 s.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(sysavan.bible.kjv.pinkbible.holybible.R.drawable.ic_launcher)
                    .setContentTitle(context.getResources().getString(sysavan.bible.kjv.pinkbible.holybible.R.string.readingplan_notification_title))
                    .setContentText(context.getResources().getString(sysavan.bible.kjv.pinkbible.holybible.R.string.readingplan_notification_desc))
                    .setSound(notificationSound)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setContentIntent(contentIntent)
                    .setChannelId(CHANNEL_ID)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            notificationManager.notify(MID, builder.build());
            MID = MID + 1;
        }

    }
}
