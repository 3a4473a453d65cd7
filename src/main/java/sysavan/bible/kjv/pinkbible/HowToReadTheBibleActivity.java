/*
 * Shows a static page on how to read the Bible. onCreate sets the layout and a toolbar whose back
 * icon calls navigateUp, then loads a banner ad into layoutAdd, and onResume tints the bars with
 * the saved theme colour.
 */
package sysavan.bible.kjv.pinkbible;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.util.AdMobUtils;

import yuku.afw.V;

public class HowToReadTheBibleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_read_the_bible);
        // Setup the Toolbar
        Toolbar toolbar =V.get(this,R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuHowToReadTheBible));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> {
            navigateUp();
        });

        AdMobUtils.loadBannerAd(this, getResources().getString(R.string.admob_banner_ads_id),
                findViewById(R.id.layoutAdd));

    }

    /**
     * Uses the application context, so it can be called without an activity at hand.
     */
    public static Intent createIntent() {
        return new Intent(App.context, HowToReadTheBibleActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read from the "MyPref" file on each resume, so a colour chosen on another screen applies
        // on return.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null  &&   sharedPreferences.getString("ThemeColour", "") != "" ) {
            // Color.parseColor turns the stored string into the action bar background, with
            // default_theme_color used if the key is missing.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            // The status bar gets the same parsed colour so both bars match.
            getWindow().setStatusBarColor(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }
}
