// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.audio;

import android.os.Handler;

public class PlayerConstants {
	public static Handler PROGRESSBAR_HANDLER, SONG_CHANGE_HANDLER, PLAY_PAUSE_HANDLER;
	public static boolean SONG_REPEAT, SONG_PAUSED;
	public static int SONG_NUMBER;
}
