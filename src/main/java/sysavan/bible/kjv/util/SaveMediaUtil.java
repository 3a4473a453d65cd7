package sysavan.bible.kjv.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.DocumentsContract;

/**
 * Folder pickers (Storage Access Framework) that open at the folders the app keeps its files in.
 */
public class SaveMediaUtil {
	public static Intent getVersionIntent(Activity activity) {
		return getFolderIntent("Download/bible/yes");
	}

	public static Intent getFontIntent(Activity activity) {
		String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		return getFolderIntent("Download/" + appName + "/fonts");
	}

	/**
	 * Null below Android 8, where the picker can't be told where to open.
	 */
	private static Intent getFolderIntent(String path) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
				DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + path));
		return intent;
	}
}
