/*
 * Shows one dictionary entry, chosen by the "position" extra as an index into DictionaryActivity's
 * static filtered list. The title is the entry's en_word and the scrollable body is its bn_word.
 * The menu shares or copies that same pair, so the screen depends on the list being unchanged
 * since the row was tapped.
 */
package sysavan.bible.kjv.pinkbible;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.S;
import sysavan.bible.kjv.U;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.storage.Prefkey;
import sysavan.bible.kjv.util.AdMobUtils;
import sysavan.bible.kjv.util.ShareMediaUtil;

import yuku.afw.V;
import yuku.afw.storage.Preferences;

public class DictionaryDetailActivity extends BaseActivity {

    TextView txtDictionaryDesc;
    Toolbar toolbar;
    /**
     * Index read once in setupView and used again by the menu handler.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_detail);
        toolbar = V.get(this, R.id.toolbar);
        txtDictionaryDesc = V.get(this, R.id.txtDictionaryDesc);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(com.facebook.R.drawable.abc_ic_ab_back_material);

        toolbar.setNavigationOnClickListener(v -> navigateUp());

        String jenisHuruf = Preferences.getString(Prefkey.jenisHuruf);

        // A null preference, or one matching FONT_2_NAME as a regular expression, falls back to
        // FONT_2; any other value uses S.applied's face and bold setting.
        if (jenisHuruf != null && !jenisHuruf.matches(Utility.FONT_2_NAME)) {
            txtDictionaryDesc.setTypeface(S.applied.fontFace, S.applied.fontBold);
        } else {
            Utility.applyFont(App.context, txtDictionaryDesc, Utility.FONT_2);
        }

        AdMobUtils.loadBannerAd(this, getResources().getString(R.string.admob_banner_ads_id), findViewById(R.id.layoutAdd));

        setupView();
    }

    private void setupView() {
        // Index into DictionaryActivity.filteredList, which the list screen filled with the rows
        // it was showing.
        position = getIntent().getExtras().getInt("position");
        // An empty or null list leaves the default title; a null or empty word uses the dictionary
        // menu title.
        if (DictionaryActivity.filteredList != null && DictionaryActivity.filteredList.size() > 0) {
            if (DictionaryActivity.filteredList.get(position).getEn_word() != null && DictionaryActivity.filteredList.get(position).getEn_word().length() > 0) {
                setTitle(DictionaryActivity.filteredList.get(position).getEn_word());
            } else {
                setTitle(getResources().getString(R.string.menuDictionary));
            }
        }
        // The body text is taken from bn_word; scrolling movement lets long descriptions be
        // scrolled inside the view.
        if (DictionaryActivity.filteredList != null && DictionaryActivity.filteredList.size() > 0) {
            txtDictionaryDesc.setText(DictionaryActivity.filteredList.get(position).getBn_word());
            txtDictionaryDesc.setMovementMethod(new ScrollingMovementMethod());
        }
    }

    public static Intent createIntent() {
        return new Intent(App.context, DictionaryDetailActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no entries no menu case is handled, and every item goes to the superclass.
        if (DictionaryActivity.filteredList != null && DictionaryActivity.filteredList.size() > 0) {
            String title = DictionaryActivity.filteredList.get(position).getEn_word();
            String text = DictionaryActivity.filteredList.get(position).getBn_word();
            // Store link built from this app's package name, used by the copy and Facebook
            // options.
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            switch (item.getItemId()) {
                case R.id.menuShare:
                    ShareMediaUtil.shareOnOtherSocialMedia(DictionaryDetailActivity.this, title + "\n\n" + text + "\n\n", false);
                    return true;
                case R.id.menuCopyShare:
                    // Example: word "Abba" with text "Father" gives "Abba", two newlines,
                    // "Father", two newlines; with the preference on, two more newlines and the
                    // store link follow.
                    String cctmp = title + "\n\n" + text;
                    cctmp += "\n\n";
                    // The preference default comes from a boolean resource when no value has been
                    // saved.
                    if (Preferences.getBoolean(getString(R.string.pref_copyWithShareUrl_key), getResources().getBoolean(R.bool.pref_copyWithShareUrl_default))) {
                        cctmp += "\n\n" + url;
                    }
                    U.copyToClipboard(cctmp);
                    Toast.makeText(this, "Text Copied!", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.menuFacebookShare:
                    ShareMediaUtil.shareViaFacebook(DictionaryDetailActivity.this, Uri.parse(url), "", title + "\n\n" + text + "\n\n", "Download the app", Uri.parse("https://assets.example/women.png"));
                    return true;
            }
        }
        // Items not matched above, including the navigation and copy items, also reach the
        // superclass here.
        return super.onOptionsItemSelected(item);
    }
}
