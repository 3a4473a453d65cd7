/*
 * Generic findViewById wrappers: the view type comes from the assignment target, so a wrong type
 * fails with ClassCastException at the caller, not inside these methods.
 */
package yuku.afw;

import android.app.Activity;
import android.view.View;

/**
 * findViewById without casts at the call sites.
 */
public class V {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		return (T) view.findViewById(id);
	}
}
