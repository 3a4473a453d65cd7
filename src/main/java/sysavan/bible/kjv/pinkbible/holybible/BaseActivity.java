package sysavan.bible.kjv.pinkbible.holybible;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
	protected final String TAG = getClass().getSimpleName();

	private boolean nonToolbarUpButton;

	/**
	 * For screens that use the window's action bar instead of a Toolbar: shows its up button,
	 * which then navigates up. Call before super.onCreate.
	 */
	protected void enableNonToolbarUpButton() {
		nonToolbarUpButton = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if (nonToolbarUpButton && actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (nonToolbarUpButton && item.getItemId() == android.R.id.home) {
			navigateUp();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Leaves the screen the way Back does, so each screen's own back handling applies.
	 */
	protected void navigateUp() {
		onBackPressed();
	}
}
