/*
 * Shows one chapter of S.activeVersion in lsSplit0 and runs the chapter audio player below it.
 * show turns an ari into a book, and display fits the chapter and verse into that book, loads the
 * verses and updates bGoto and History. The static fields hold the shown book and chapter, a
 * separate audio copy of them, and the player views, which SongService, AudioWorker and
 * NotificationBroadcast read and update. Pressing play either plays a downloaded file or asks the
 * audio API for a stream URL, then enqueues AudioWorker. onResume and onPause bracket the time on
 * screen that is saved as a reading record.
 */
package sysavan.bible.kjv;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import sysavan.bible.kjv.audio.NotificationBroadcast;
import sysavan.bible.kjv.audio.PlayerConstants;
import sysavan.bible.kjv.audio.SongService;
import sysavan.bible.kjv.dbt4.ApiCall;
import sysavan.bible.kjv.dbt4.Constant;
import sysavan.bible.kjv.dbt4.VolleyTaskCompleteListener;
import sysavan.bible.kjv.model.TrackingBean;
import sysavan.bible.kjv.pinkbible.ColorSettingsActivity;
import sysavan.bible.kjv.pinkbible.DailyBibleVerseActivity;
import sysavan.bible.kjv.pinkbible.DataBaseHelper;
import sysavan.bible.kjv.pinkbible.DevotionDataBaseHelper;
import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.pinkbible.holybible.BaseLeftDrawerActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.util.History;
import sysavan.bible.kjv.widget.LeftDrawer;
import sysavan.bible.kjv.widget.VersesView;
import sysavan.bible.kjv.worker.AudioWorker;

import yuku.afw.V;
import yuku.alkitab.model.Book;
import yuku.alkitab.model.Version;
import yuku.alkitab.util.Ari;

/**
 * The Bible reader: one chapter of S.activeVersion, the reference on bGoto, the left drawer and
 * the chapter audio player. The player views are static because SongService drives them.
 */
public class IsiActivity extends BaseLeftDrawerActivity {
	/**
	 * Intent extra that holds the packed ari of the passage to open.
	 */
	private static final String EXTRA_ari = "ari";

	/**
	 * The book and 1-based chapter on screen; chapter_1 changes only after a chapter has loaded.
	 */
	public static Book activeBook;
	public static int chapter_1;
	/**
	 * The book and chapter being played, copied from the shown ones when play is pressed, so
	 * turning chapters does not change what plays, what requestAudioPath fetches or the player
	 * title.
	 */
	public static Book activeBook_audio;
	public static int chapter_1_audio;
	/**
	 * Static, so each reader's onCreate and initPlayer point these at its own views, replacing
	 * those of any earlier reader.
	 */
	public static VersesView lsSplit0;
	public static TextView bGoto;
	/**
	 * Non-null while the player holds a chapter; the stop button sets it back to null, and
	 * initPlayer reshows the player while it is set.
	 */
	public static String currentAudioFilePath;
	public static View fabPlayAudio;
	public static View mediaLayout;
	public static View linearLayoutPlayingSong;
	public static TextView playingSong;
	public static View btnDownload;
	public static View btnStop;

	LeftDrawer leftDrawer;
	/**
	 * elapsedRealtime at the last onResume, so it does not jump when the wall clock is changed.
	 */
	long readingStart;

	/** Opens the reader at that verse; an absent book falls back to the first book of the text. */
	public static Intent createIntent(int ari) {
		// Built on App.context, so it can be called without an activity at hand.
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
		// show needs lsSplit0 and bGoto, so it runs after they are bound; an intent without the
		// extra gives 0, and show's fallback and display's clamping then settle the passage.
		show(getIntent().getIntExtra(EXTRA_ari, 0));
	}

	/** The one reader (singleTask) shows the passage of a new intent that carries one. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra(EXTRA_ari)) {
			setIntent(intent); // A reader created again (rotation) shows this passage
			show(intent.getIntExtra(EXTRA_ari, 0));
		}
	}

	void show(int ari) {
		// When the ari's book is absent, the loop takes the lowest book id that has a book.
		activeBook = S.activeVersion.getBook(Ari.toBook(ari));
		for (int i = 0; activeBook == null && i < S.activeVersion.getMaxBookIdPlusOne(); i++) {
			activeBook = S.activeVersion.getBook(i);
		}
		display(Ari.toChapter(ari), Ari.toVerse(ari));
	}

	/** Shows that chapter of activeBook at that verse, adding a History entry as SongService does. */
	void display(int chapter, int verse) {
		// The chapter is clamped first because verse_counts is indexed by it, e.g. chapter 60 of a
		// 50-chapter book becomes 50 and then reads verse_counts[49].
		if (chapter < 1) chapter = 1;
		if (chapter > activeBook.chapter_count) chapter = activeBook.chapter_count;
		History.getInstance().add(activeBook, chapter);
		if (verse < 1) verse = 1;
		if (verse > activeBook.verse_counts[chapter - 1]) verse = activeBook.verse_counts[chapter - 1];
		// On a failed load, chapter_1 and the label keep their old values.
		if (!loadChapterToVersesView(lsSplit0, S.activeVersion, activeBook, chapter, chapter_1, false)) return;
		chapter_1 = chapter;
		lsSplit0.scrollToVerse(verse);
		bGoto.setText(activeBook.reference(chapter));
	}

	public static boolean loadChapterToVersesView(VersesView versesView, Version version, Book book, int chapter, int oldChapter, boolean smoothScroll) {
		if (book == null || chapter < 1 || chapter > book.chapter_count) return false;
		List<String> verses = new ArrayList<>();
		// Each row is the verse number, a space and its text, read by the ari made from book,
		// chapter and verse.
		for (int verse = 1; verse <= book.verse_counts[chapter - 1]; verse++) {
			verses.add(verse + " " + version.loadVerseText(Ari.encode(book.bookId, chapter, verse)));
		}
		versesView.setVerses(verses);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Colour settings changed on another screen take effect on return, since applied is
		// rebuilt before applyColors reads it.
		S.calculateAppliedValuesBasedOnPreferences();
		lsSplit0.applyColors();
		readingStart = SystemClock.elapsedRealtime();
	}

	/** Saves the time read since onResume as a reading record, in SongService's formats. */
	@Override
	protected void onPause() {
		super.onPause();
		// Integer division drops the fraction, so 999 ms gives 0 and no record is saved.
		long seconds = (SystemClock.elapsedRealtime() - readingStart) / 1000;
		// Like SongService, which records only once its one-second timer has ticked.
		if (seconds < 1) return;
		TrackingBean trackingBean = new TrackingBean();
		trackingBean.setReading_date(Utility.getCurrentDate());
		// For example 3725 seconds gives 1, 125 / 60 = 2 and 5, written as 01:02:05.
		trackingBean.setReading_time(String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
		trackingBean.setTopic_name(activeBook.shortName);
		trackingBean.setTracking_action(Utility.TRACKING_READING);
		// The database is opened, written and closed on each pause.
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
			// setNightMode rebuilds S.applied, so applyColors afterwards already reads the new
			// mode's colours.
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

	static ImageButton btnPlayPause;
	static View btnRepeat;
	static TextView txtAudioTime;
	static ProgressBar seekBarAudio;

	/** Shows the player with the button for the playing state. */
	public static void changeUI() {
		mediaLayout.setVisibility(View.VISIBLE);
		fabPlayAudio.setVisibility(View.GONE);
		changeButton();
	}

	public static void changeButton() {
		// Paused shows the play icon and playing shows pause; repeat is full opacity when on and
		// 0.4 when off.
		btnPlayPause.setImageResource(PlayerConstants.SONG_PAUSED ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
		btnRepeat.setAlpha(PlayerConstants.SONG_REPEAT ? 1f : 0.4f);
	}

	/** Binds the player views into the static fields SongService uses. */
	void initPlayer() {
		fabPlayAudio = V.get(this, R.id.fabPlayAudio);
		mediaLayout = V.get(this, R.id.mediaLayout);
		linearLayoutPlayingSong = V.get(this, R.id.linearLayoutPlayingSong);
		playingSong = V.get(this, R.id.playingSong);
		btnDownload = V.get(this, R.id.btnDownload);
		btnStop = V.get(this, R.id.btnStop);
		btnPlayPause = V.get(this, R.id.btnPlayPause);
		btnRepeat = V.get(this, R.id.btnRepeat);
		txtAudioTime = V.get(this, R.id.txtAudioTime);
		seekBarAudio = V.get(this, R.id.seekBarAudio);
		changeButton();
		// a reader made while a chapter plays shows the player that SongService goes on updating
		if (currentAudioFilePath != null) {
			// Uses the audio copies, so the title names the playing chapter, not the one on
			// screen.
			playingSong.setText(activeBook_audio.shortName + " " + chapter_1_audio);
			changeUI();
			linearLayoutPlayingSong.setVisibility(View.VISIBLE);
		}

		// SongService sends {position ms, duration ms, percent} ten times a second.
		PlayerConstants.PROGRESSBAR_HANDLER = new Handler(Looper.getMainLooper(), msg -> {
			Integer[] progress = (Integer[]) msg.obj;
			txtAudioTime.setText(formatTime(progress[0]) + " / " + formatTime(progress[1]));
			seekBarAudio.setProgress(progress[2]);
			return true;
		});

		// A downloaded copy plays from the file, otherwise the audio API gives the stream.
		fabPlayAudio.setOnClickListener(v -> {
			activeBook_audio = activeBook;
			chapter_1_audio = chapter_1;
			// null means no downloaded copy of this chapter exists.
			String audioFilePath = SongService.checkIfAudioFileExists(SongService.createFileNameForAudio());
			if (audioFilePath != null) {
				btnDownload.setBackground(getResources().getDrawable(R.drawable.ic_cloud_download_off));
				startAudio(audioFilePath);
			} else {
				btnDownload.setBackground(getResources().getDrawable(R.drawable.ic_cloud_download));
				// startAudio runs only if the API answers with a non-empty path.
				requestAudioPath(this::startAudio);
			}
		});
		// Sends play while paused and pause while playing, so the button toggles.
		btnPlayPause.setOnClickListener(v -> NotificationBroadcast.playPause(this, PlayerConstants.SONG_PAUSED ? R.string.play : R.string.pause));
		V.get(this, R.id.btnBackward).setOnClickListener(v -> NotificationBroadcast.seek(-NotificationBroadcast.SEEK_SECONDS));
		V.get(this, R.id.btnForward).setOnClickListener(v -> NotificationBroadcast.seek(NotificationBroadcast.SEEK_SECONDS));
		btnRepeat.setOnClickListener(v -> {
			PlayerConstants.SONG_REPEAT = !PlayerConstants.SONG_REPEAT;
			changeButton();
		});
		btnStop.setOnClickListener(v -> {
			stopService(new Intent(this, SongService.class));
			// Cleared so a reader created later does not show the player again.
			currentAudioFilePath = null;
			mediaLayout.setVisibility(View.GONE);
			linearLayoutPlayingSong.setVisibility(View.GONE);
			fabPlayAudio.setVisibility(View.VISIBLE);
		});
		// Saves the playing chapter where SongService.checkIfAudioFileExists looks for it.
		btnDownload.setOnClickListener(v -> {
			String fileName = SongService.createFileNameForAudio();
			if (SongService.checkIfAudioFileExists(fileName) != null) {
				Toast.makeText(this, "Already downloaded", Toast.LENGTH_SHORT).show();
				return;
			}
			// Read before the request goes out, so the download is titled with the chapter at
			// click time even if another starts before the answer.
			CharSequence title = playingSong.getText();
			requestAudioPath(streamUrl -> {
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(streamUrl)).setTitle(title)
						.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				// From Android Q the file goes to the public Downloads folder through
				// DownloadManager; below that to a path under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Utility.DOWNLOAD_MAIN_FOLDER_NAME + File.separator + "Audio Files" + File.separator + fileName);
				} else {
					request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + Utility.DOWNLOAD_MAIN_FOLDER_NAME + File.separator + "Audio Files", fileName)));
				}
				((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
			});
		});
	}

	/** Plays that file or stream: AudioWorker starts SongService, which plays currentAudioFilePath. */
	void startAudio(String audioFilePath) {
		// Set before AudioWorker is enqueued, because SongService plays whatever this holds.
		currentAudioFilePath = audioFilePath;
		playingSong.setText(activeBook_audio.shortName + " " + chapter_1_audio);
		changeUI();
		// Expedited, falling back to ordinary work when the expedited quota is used up.
		WorkManager.getInstance(getApplicationContext()).enqueue(new OneTimeWorkRequest.Builder(AudioWorker.class)
				.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build());
	}

	/** Asks the audio API for the stream of activeBook_audio, chapter_1_audio, as SongService.onCompletion does. */
	void requestAudioPath(Consumer<String> onPath) {
		// Without a connection onPath is never called.
		if (!Utility.isConnectingToInternet(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			return;
		}
		// Book ids above 38 take one fileset, the rest the other.
		String filesetId = activeBook_audio.bookId > 38 ? "ENGKJVN1DA" : "ENGKJVO1DA";
		DataBaseHelper dbHelper = new DataBaseHelper(this);
		dbHelper.openDataBase();
		String bookId = dbHelper.getBookIdForAudio(activeBook_audio.bookId);
		dbHelper.close();
		// The URL ends in "?" because ApiCall appends the version and key parameters.
		String audioPathDownload = Constant.DBT_4_BASE_URL + "bibles/filesets/" + filesetId + "/" + bookId + "/" + chapter_1_audio + "?";
		Constant.printLog("==== getAudioPathDownload : " + audioPathDownload);
		new ApiCall(this, new VolleyTaskCompleteListener() {
			@Override
			public void onTaskCompleted(int serviceCode, String response) {
				try {
					// The loop keeps the path of the last entry; an empty array or empty path
					// calls nothing, and bad JSON is only printed.
					JSONArray data = new JSONObject(response).getJSONArray("data");
					String streamUrl = "";
					for (int j = 0; j < data.length(); j++) {
						streamUrl = data.getJSONObject(j).getString("path");
					}
					if (streamUrl.length() > 0) onPath.accept(streamUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTaskError(VolleyError error) {
				Toast.makeText(getApplicationContext(), "Audio not available", Toast.LENGTH_SHORT).show();
			}
		}).getData(0, audioPathDownload, null, 101);
	}

	private static String formatTime(int ms) {
		// For example 125000 ms gives 02:05; minutes past 59 keep counting, so 3725000 ms gives
		// 62:05.
		int seconds = ms / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
