/*
 * Hosts a preference screen for colour settings, choosing the day or night preference set from a
 * flag passed in the intent that createIntent builds.
 */
package sysavan.bible.kjv.pinkbible;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;

import yuku.afw.App;

public class ColorSettingsActivity extends BaseActivity {
	private static final String EXTRA_nightMode = "nightMode";
	
	boolean nightMode;

	public static Intent createIntent(boolean nightMode) {
		Intent res = new Intent(App.context, ColorSettingsActivity.class);
		res.putExtra(EXTRA_nightMode, nightMode);
		return res;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableNonToolbarUpButton();
		
		super.onCreate(savedInstanceState);
		
		// The flag is read before setContentView, so it is in place before the layout is inflated.
		nightMode = getIntent().getBooleanExtra(EXTRA_nightMode, false);
		
		setContentView(R.layout.activity_color_settings);
	}

	public static class ColorSettingsFragment extends PreferenceFragmentCompat {
		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			// The cast requires the fragment to be hosted by ColorSettingsActivity; the same flag
			// also chooses the screen title.
			ColorSettingsActivity a = (ColorSettingsActivity)getActivity();
			if (a.nightMode) {
				addPreferencesFromResource(R.xml.color_settings_night);
				a.setTitle(R.string.color_settings_night_title);
			} else {
				addPreferencesFromResource(R.xml.color_settings);
				a.setTitle(R.string.color_settings_title);
			}
		}
	}
}
