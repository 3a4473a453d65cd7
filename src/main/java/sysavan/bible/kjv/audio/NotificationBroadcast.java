/*
 * Turns notification actions and media key presses into the reader player's three operations: play
 * or pause, seek and stop. Media keys are taken only on key-down, so one press acts once though
 * both down and up arrive. playPause and seek are also called by the reader's buttons; both post
 * to Handlers in PlayerConstants that SongService creates, and do nothing while those are null.
 * stop goes through the reader's stop button when one exists, so the player views are reset as
 * well.
 */
package sysavan.bible.kjv.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;

/**
 * Receives the player notification's buttons (SongService.NOTIFY_*) and media buttons, and passes
 * them to SongService's handlers: play and pause, next and previous seek by 10 seconds, delete stops.
 */
public class NotificationBroadcast extends BroadcastReceiver {
    public static final int SEEK_SECONDS = 10;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // The play-pause and headset keys send play while paused and pause while
                    // playing.
                    playPause(context, PlayerConstants.SONG_PAUSED ? R.string.play : R.string.pause);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    playPause(context, R.string.play);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    playPause(context, R.string.pause);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    seek(SEEK_SECONDS);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    seek(-SEEK_SECONDS);
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    stop(context);
                    break;
            }
        } else if (SongService.NOTIFY_PLAY.equals(action)) {
            playPause(context, R.string.play);
        } else if (SongService.NOTIFY_PAUSE.equals(action)) {
            playPause(context, R.string.pause);
        } else if (SongService.NOTIFY_NEXT.equals(action)) {
            seek(SEEK_SECONDS);
        } else if (SongService.NOTIFY_PREVIOUS.equals(action)) {
            seek(-SEEK_SECONDS);
        } else if (SongService.NOTIFY_DELETE.equals(action)) {
            stop(context);
        }
    }

    /**
     * Returns the receiver class's full name.
     */
    public String componentName() {
        return getClass().getName();
    }

    /** Sends R.string.play or R.string.pause to SongService's PLAY_PAUSE_HANDLER. */
    public static void playPause(Context context, int stateResId) {
        if (PlayerConstants.PLAY_PAUSE_HANDLER != null) {
            PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, context.getString(stateResId)));
        }
    }

    /** Seeks by that many seconds through SongService's SEEK_HANDLER. */
    public static void seek(int seconds) {
        if (PlayerConstants.SEEK_HANDLER != null) {
            // Set before the message is sent, since the handler reads the amount from this shared
            // field.
            PlayerConstants.SEEK_BY_SECONDS = seconds;
            PlayerConstants.SEEK_HANDLER.sendEmptyMessage(0);
        }
    }

    private static void stop(Context context) {
        // The reader's stop button stops the service and hides the player.
        if (IsiActivity.btnStop != null) {
            // performClick runs the reader's stop listener, which also clears currentAudioFilePath
            // and hides the player; with no reader only the service is stopped.
            IsiActivity.btnStop.performClick();
        } else {
            context.stopService(new Intent(context, SongService.class));
        }
    }
}
