// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.pinkbible;

import android.widget.ListView;

import sysavan.bible.kjv.adapters.AdapterTrackUserByDate;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;

public class UserTrackByDateActivity extends BaseActivity {
	public static AdapterTrackUserByDate adapter;
	public static ListView listUSerDetails;
}
