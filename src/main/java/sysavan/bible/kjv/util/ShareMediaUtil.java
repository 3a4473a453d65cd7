// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.util;

import android.app.Activity;
import android.net.Uri;

public class ShareMediaUtil {
	public static void shareOnOtherSocialMedia(Activity activity, String text, boolean flag) {
	}

	public static void shareViaFacebook(Activity activity, Uri contentUrl, String title, String quote, String description, Uri imageUrl) {
	}
}
