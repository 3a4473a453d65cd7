/*
 * Builds a scrolling navigation drawer whose entries are plain text rows. Clicking a row closes
 * the drawer and then starts one screen's activity. The base constructor fills the shared vertical
 * list, and the nested DailyBibleVerse subclass inserts a description and a go-to button above
 * those entries. Opening and closing go through the parent view, which must be the DrawerLayout.
 * The go-to button calls a listener that configure sets, so configure has to run before that
 * button is clicked.
 */
package sysavan.bible.kjv.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import sysavan.bible.kjv.S;
import sysavan.bible.kjv.pinkbible.BibleVersionActivity;
import sysavan.bible.kjv.pinkbible.ColorSettingsActivity;
import sysavan.bible.kjv.pinkbible.DailyBibleVerseActivityWithBackButton;
import sysavan.bible.kjv.pinkbible.DailyDevotionActivity;
import sysavan.bible.kjv.pinkbible.DailyReadingPlanActivity;
import sysavan.bible.kjv.pinkbible.DictionaryActivity;
import sysavan.bible.kjv.pinkbible.HistoryActivity;
import sysavan.bible.kjv.pinkbible.HowToReadTheBibleActivity;
import sysavan.bible.kjv.pinkbible.PrivacyPolicyActivity;
import sysavan.bible.kjv.pinkbible.UserTrackByDateActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;

/**
 * The left drawer: one entry per screen of the app. It must be a direct child of its DrawerLayout.
 */
public class LeftDrawer extends ScrollView {
	/**
	 * Protected so the subclass can insert its own rows into the same list; a ScrollView takes
	 * just one child, so every row goes in here.
	 */
	protected final LinearLayout content;

	public LeftDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		addView(content);
		// Rows appear in the order of these calls; ReaderTest clicks them by index and checks the
		// started activities in this order.
		addEntry(R.string.menuDailyDevotion, () -> open(DailyDevotionActivity.createIntent()));
		addEntry(R.string.menuDailyBibleVerse, () -> open(DailyBibleVerseActivityWithBackButton.createIntent()));
		addEntry(R.string.menuReadingPlan, () -> open(new Intent(context, DailyReadingPlanActivity.class)));
		addEntry(R.string.menuVersion, () -> open(new Intent(context, BibleVersionActivity.class)));
		addEntry(R.string.menuDictionary, () -> open(DictionaryActivity.createIntent()));
		addEntry(R.string.menuHistory, () -> open(HistoryActivity.createIntent()));
		addEntry(R.string.menuTracking, () -> open(new Intent(context, UserTrackByDateActivity.class)));
		addEntry(R.string.menuHowToReadTheBible, () -> open(HowToReadTheBibleActivity.createIntent()));
		addEntry(R.string.privacy, () -> open(new Intent(context, PrivacyPolicyActivity.class)));
		addEntry(R.string.color_settings_title, () -> open(ColorSettingsActivity.createIntent(S.isNightMode())));
	}

	private void addEntry(int label, Runnable action) {
		TextView entry = new TextView(getContext());
		// Converts 16 dp to pixels: at density 2.0 the padding is 32 px on each side.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		entry.setPadding(pad, pad, pad, pad);
		// Without a unit, TextView treats 18 as scaled pixels.
		entry.setTextSize(18);
		entry.setText(label);
		entry.setOnClickListener(v -> {
			closeDrawer();
			action.run();
		});
		content.addView(entry);
	}

	private void open(Intent intent) {
		getContext().startActivity(intent);
	}

	private DrawerLayout drawerLayout() {
		// The parent is cast on every call, and any parent other than a DrawerLayout throws
		// ClassCastException.
		return (DrawerLayout) getParent();
	}

	public void toggleDrawer() {
		if (drawerLayout().isDrawerOpen(this)) {
			drawerLayout().closeDrawer(this);
		} else {
			drawerLayout().openDrawer(this);
		}
	}

	public void closeDrawer() {
		drawerLayout().closeDrawer(this);
	}

	/**
	 * The drawer of the go-to screen: a handle on top with the screen's description and a button
	 * that hands back to its listener.
	 */
	public static class DailyBibleVerse extends LeftDrawer {
		public interface Listener {
			void bRestart_click();
		}

		public static class Handle {
			private final TextView description;

			Handle(TextView description) {
				this.description = description;
			}

			public void setDescription(String text) {
				description.setText(text);
			}
		}

		private final Handle handle;
		private Listener listener;

		public DailyBibleVerse(Context context, AttributeSet attrs) {
			super(context, attrs);
			TextView description = new TextView(context);
			description.setTextSize(20);
			Button bRestart = new Button(context);
			bRestart.setText(R.string.goto_passage);
			// The listener is read at click time, not here, so it is null until configure runs.
			bRestart.setOnClickListener(v -> listener.bRestart_click());
			// Indexes 0 and 1 put the description and the button above the entries the base
			// constructor already added.
			content.addView(description, 0);
			content.addView(bRestart, 1);
			handle = new Handle(description);
		}

		/** The drawer layout is this view's parent, so only the listener is kept. */
		public void configure(Listener listener, DrawerLayout drawerLayout) {
			this.listener = listener;
		}

		public Handle getHandle() {
			return handle;
		}
	}
}
