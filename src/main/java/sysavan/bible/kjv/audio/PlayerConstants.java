package sysavan.bible.kjv.audio;

import android.os.Handler;

/**
 * Player state shared by the reader's player views, SongService and NotificationBroadcast.
 */
public class PlayerConstants {
    /** Shows progress; msg.obj is Integer[]{position ms, duration ms, percent}. Made by IsiActivity. */
    public static Handler PROGRESSBAR_HANDLER;
    /** Seeks by SEEK_BY_SECONDS. Made by SongService. */
    public static Handler SEEK_HANDLER;
    /** msg.obj is the text of R.string.play or R.string.pause. Made by SongService. */
    public static Handler PLAY_PAUSE_HANDLER;
    public static boolean SONG_PAUSED = false;
    public static boolean SONG_REPEAT = false;
    /** Seconds to seek by, negative to go back. */
    public static int SEEK_BY_SECONDS = 0;
}
