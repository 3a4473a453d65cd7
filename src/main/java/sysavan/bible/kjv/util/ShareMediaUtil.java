package sysavan.bible.kjv.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares text through the system chooser, or a link with a quote through Facebook's share dialog.
 */
public class ShareMediaUtil {

    /**
     * With withAppLink, the store link of this app is added after the text.
     */
    public static void shareOnOtherSocialMedia(Activity activity, String text, boolean withAppLink) {
        if (withAppLink) {
            text = text + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }

    /**
     * Opens Facebook's share dialog for the link with the quote (the app when installed, else the
     * web dialog).
     */
    public static void shareViaFacebook(Activity activity, Uri contentUrl, String title, String quote, String description, Uri imageUrl) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(description)
                .setImageUrl(imageUrl)
                .setQuote(quote)
                .setContentUrl(contentUrl)
                .build();
        new ShareDialog(activity).show(content);
    }
}
