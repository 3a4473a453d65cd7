// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.pinkbible;

import android.content.Intent;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;

public class ImageShareActivity extends BaseActivity {
	public static Intent createIntent(int bookId, int chapter_1, int verse_1, boolean flag) {
		return new Intent(App.context, ImageShareActivity.class);
	}
}
