// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.util;

import android.app.DownloadManager;

import java.util.Map;

public class DownloadMapper {
	public static final DownloadMapper instance = new DownloadMapper();

	public int getStatus(String key) {
		return 0;
	}

	public void enqueue(String key, DownloadManager.Request request, Map<String, String> userData) {
	}
}
