package sysavan.bible.kjv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class U {
	/** A keyword colour that stands out on a background of this brightness (0 dark to 1 light). */
	public static int getSearchKeywordTextColorByBrightness(float brightness) {
		return brightness < 0.5f ? 0xff66ff66 : 0xff005500;
	}

	public static void copyToClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager) App.context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
