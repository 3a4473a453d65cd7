// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public String ComponentName() {
		return getClass().getName();
	}
}
