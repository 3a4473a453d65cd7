// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.widget.VersesView;
import yuku.alkitab.model.Book;
import yuku.alkitab.model.Version;

public class IsiActivity extends BaseActivity {
	public static Book activeBook, activeBook_audio;
	public static int chapter_1, chapter_1_audio;
	public static TextView playingSong, bGoto;
	public static View btnDownload, btnStop, mediaLayout, linearLayoutPlayingSong, fabPlayAudio;
	public static String currentAudioFilePath;
	public static VersesView lsSplit0;

	public static Intent createIntent(int ari) {
		return new Intent(App.context, IsiActivity.class);
	}

	public static void changeUI() {
	}

	public static void changeButton() {
	}

	public static boolean loadChapterToVersesView(VersesView versesView, Version version, Book book, int chapter_1, int current_chapter_1, boolean smoothScroll) {
		return false;
	}
}
