// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.pinkbible;

import android.content.Intent;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;

public class FontManagerActivity extends BaseActivity {
	public static Intent createIntent() {
		return new Intent(App.context, FontManagerActivity.class);
	}
}
