/*
 * Builds a card from the intent's book, chapter and verse: the verse text from the active version,
 * a blank line, then the book's short name with "chapter:verse". shareImage draws the laid-out
 * card into a bitmap and writes it as a PNG in the cache folder. It then offers the image to a
 * share chooser through a FileProvider content URI. The share button can call it at any time, and
 * shareNow calls it once after layout.
 */
package sysavan.bible.kjv.pinkbible;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.S;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import yuku.afw.V;
import yuku.alkitab.util.Ari;

/**
 * Shows a verse and its reference on a card, in the image-share text size, and shares the card as
 * a PNG image. With shareNow the share chooser opens as soon as the card is drawn.
 */
public class ImageShareActivity extends BaseActivity {
    private View card;

    public static Intent createIntent(int bookId, int chapterId, int verseId, boolean shareNow) {
        return new Intent(App.context, ImageShareActivity.class)
                .putExtra("bookId", bookId).putExtra("chapterId", chapterId).putExtra("verseId", verseId)
                .putExtra("shareNow", shareNow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);
        Intent intent = getIntent();
        int bookId = intent.getIntExtra("bookId", 0);
        // Missing extras default to book 0, chapter 1, verse 1.
        int chapterId = intent.getIntExtra("chapterId", 1);
        int verseId = intent.getIntExtra("verseId", 1);

        card = V.get(this, R.id.cardImageShare);
        TextView text = V.get(this, R.id.txtImageShareVerse);
        text.setTextSize(Utility.getFontSizeForImageShare(this));
        text.setText(S.activeVersion.loadVerseText(Ari.encode(bookId, chapterId, verseId))
                + "\n\n" + S.activeVersion.getBook(bookId).shortName + " " + chapterId + ":" + verseId);
        V.get(this, R.id.btnShareImage).setOnClickListener(v -> shareImage());
        if (intent.getBooleanExtra("shareNow", false)) {
            // Posted so that it runs after the card is laid out. Before layout the card's width
            // and height are 0, so createBitmap would throw and the catch would only log it.
            card.post(this::shareImage);
        }
    }

    void shareImage() {
        try {
            Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
            card.draw(new Canvas(bitmap));
            // The same file is used for every share and is overwritten each time.
            File file = new File(getCacheDir(), "images/verse.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // getUriForFile throws unless a provider with this authority serves that cache path;
            // the exception then ends up in the log.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, null));
        } catch (Exception e) {
            Log.e(TAG, "image share", e);
        }
    }
}
