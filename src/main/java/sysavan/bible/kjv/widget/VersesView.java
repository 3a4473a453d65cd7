// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.widget;

import android.content.Context;
import android.widget.ListView;

public class VersesView extends ListView {
	public VersesView(Context context) {
		super(context);
	}

	public void scrollToVerse(int verse_1) {
	}
}
