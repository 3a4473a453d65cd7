/*
 * Intercepts the menu key so that releasing it toggles the left drawer; each subclass supplies the
 * drawer, and other keys pass to the superclass unchanged.
 */
package sysavan.bible.kjv.pinkbible.holybible;

import android.view.KeyEvent;

import sysavan.bible.kjv.widget.LeftDrawer;

public abstract class BaseLeftDrawerActivity extends BaseActivity {

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openOrCloseLeftDrawer();
			return true;

		}
		return super.onKeyUp(keyCode, event);
	}

	private void openOrCloseLeftDrawer() {
		getLeftDrawer().toggleDrawer();
	}

	protected abstract LeftDrawer getLeftDrawer();
}
