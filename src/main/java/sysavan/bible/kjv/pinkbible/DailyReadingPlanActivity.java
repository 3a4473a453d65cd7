// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.pinkbible;

import android.widget.BaseAdapter;

import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;

public class DailyReadingPlanActivity extends BaseActivity {
	public static BaseAdapter adapter;
}
