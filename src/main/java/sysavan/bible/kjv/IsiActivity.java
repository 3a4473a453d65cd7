package sysavan.bible.kjv;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import sysavan.bible.kjv.model.TrackingBean;
import sysavan.bible.kjv.pinkbible.ColorSettingsActivity;
import sysavan.bible.kjv.pinkbible.DailyBibleVerseActivity;
import sysavan.bible.kjv.pinkbible.DevotionDataBaseHelper;
import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.pinkbible.holybible.BaseLeftDrawerActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.util.History;
import sysavan.bible.kjv.widget.LeftDrawer;
import sysavan.bible.kjv.widget.VersesView;

import yuku.afw.V;
import yuku.alkitab.model.Book;
import yuku.alkitab.model.Version;
import yuku.alkitab.util.Ari;

/**
 * The Bible reader: one chapter of S.activeVersion, the reference on bGoto, the left drawer and
 * the chapter audio player. The player views are static because SongService drives them.
 */
public class IsiActivity extends BaseLeftDrawerActivity {
	private static final String EXTRA_ari = "ari";

	public static Book activeBook;
	public static int chapter_1;
	public static Book activeBook_audio;
	public static int chapter_1_audio;
	public static VersesView lsSplit0;
	public static TextView bGoto;
	public static String currentAudioFilePath;
	public static View fabPlayAudio;
	public static View mediaLayout;
	public static View linearLayoutPlayingSong;
	public static TextView playingSong;
	public static View btnDownload;
	public static View btnStop;

	LeftDrawer leftDrawer;
	long readingStart;

	/** Opens the reader at that verse; an absent book falls back to the first book of the text. */
	public static Intent createIntent(int ari) {
		return new Intent(App.context, IsiActivity.class).putExtra(EXTRA_ari, ari);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_isi);
		Toolbar toolbar = V.get(this, R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
		leftDrawer = V.get(this, R.id.left_drawer);
		lsSplit0 = V.get(this, R.id.lsSplit0);
		bGoto = V.get(this, R.id.bGoto);
		bGoto.setOnClickListener(v -> startActivity(DailyBibleVerseActivity.createIntent()));
		initPlayer();

		int ari = getIntent().getIntExtra(EXTRA_ari, 0);
		activeBook = S.activeVersion.getBook(Ari.toBook(ari));
		for (int i = 0; activeBook == null && i < S.activeVersion.getMaxBookIdPlusOne(); i++) {
			activeBook = S.activeVersion.getBook(i);
		}
		display(Ari.toChapter(ari), Ari.toVerse(ari));
	}

	/** Shows that chapter of activeBook at that verse, adding a History entry as SongService does. */
	void display(int chapter, int verse) {
		History.getInstance().add(activeBook, chapter);
		if (chapter < 1) chapter = 1;
		if (chapter > activeBook.chapter_count) chapter = activeBook.chapter_count;
		if (verse < 1) verse = 1;
		if (verse > activeBook.verse_counts[chapter - 1]) verse = activeBook.verse_counts[chapter - 1];
		if (!loadChapterToVersesView(lsSplit0, S.activeVersion, activeBook, chapter, chapter_1, false)) return;
		chapter_1 = chapter;
		lsSplit0.scrollToVerse(verse);
		bGoto.setText(activeBook.reference(chapter));
	}

	public static boolean loadChapterToVersesView(VersesView versesView, Version version, Book book, int chapter, int oldChapter, boolean smoothScroll) {
		if (book == null || chapter < 1 || chapter > book.chapter_count) return false;
		List<String> verses = new ArrayList<>();
		for (int verse = 1; verse <= book.verse_counts[chapter - 1]; verse++) {
			verses.add(verse + " " + version.loadVerseText(Ari.encode(book.bookId, chapter, verse)));
		}
		versesView.setVerses(verses);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		S.calculateAppliedValuesBasedOnPreferences();
		lsSplit0.applyColors();
		readingStart = System.currentTimeMillis();
	}

	/** Saves the time read since onResume as a reading record, in SongService's formats. */
	@Override
	protected void onPause() {
		super.onPause();
		long seconds = (System.currentTimeMillis() - readingStart) / 1000;
		// Like SongService, which records only once its one-second timer has ticked.
		if (seconds < 1) return;
		TrackingBean trackingBean = new TrackingBean();
		trackingBean.setReading_date(Utility.getCurrentDate());
		trackingBean.setReading_time(String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
		trackingBean.setTopic_name(activeBook.shortName);
		trackingBean.setTracking_action(Utility.TRACKING_READING);
		DevotionDataBaseHelper devotionDB = new DevotionDataBaseHelper(this);
		devotionDB.openDataBase();
		devotionDB.addTrackingRecord(trackingBean);
		devotionDB.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_isi, menu);
		menu.findItem(R.id.menuNightMode).setChecked(S.isNightMode());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			leftDrawer.toggleDrawer();
			return true;
		} else if (id == R.id.menuNightMode) {
			S.setNightMode(!S.isNightMode());
			item.setChecked(S.isNightMode());
			lsSplit0.applyColors();
			return true;
		} else if (id == R.id.menuColorSettings) {
			startActivity(ColorSettingsActivity.createIntent(S.isNightMode()));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected LeftDrawer getLeftDrawer() {
		return leftDrawer;
	}

	// The chapter audio player (SongService, AudioWorker): its views and their state.

	public static void changeUI() {
	}

	public static void changeButton() {
	}

	/** Binds the player views into the static fields SongService uses. */
	void initPlayer() {
		fabPlayAudio = V.get(this, R.id.fabPlayAudio);
		mediaLayout = V.get(this, R.id.mediaLayout);
		linearLayoutPlayingSong = V.get(this, R.id.linearLayoutPlayingSong);
		playingSong = V.get(this, R.id.playingSong);
		btnDownload = V.get(this, R.id.btnDownload);
		btnStop = V.get(this, R.id.btnStop);
	}
}
