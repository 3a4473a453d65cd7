/*
 * Shows a daily-verse screen that hosts a grid fragment inside a drawer layout, with a toolbar
 * whose home button opens and closes the left drawer. onCreate binds the drawer, toolbar and
 * fragment. onResume recolors the action bar and status bar from a saved theme colour each time
 * the screen returns to the foreground.
 */
package sysavan.bible.kjv.pinkbible;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.fr.GotoGridFragment;
import sysavan.bible.kjv.pinkbible.holybible.BaseLeftDrawerActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.widget.LeftDrawer;

import yuku.afw.V;

public class DailyBibleVerseActivity extends BaseLeftDrawerActivity
        implements LeftDrawer.DailyBibleVerse.Listener {
    public static final String TAG = "DailyBibleVerseActivity";
    /**
     * Builds an explicit intent from the application context rather than from an activity.
     */
    public static Intent createIntent() {
        return new Intent(App.context, DailyBibleVerseActivity.class);
    }

    float density;
    DrawerLayout drawerLayout;
    private ActionBar actionBar;
    LeftDrawer.DailyBibleVerse leftDrawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_bible_verse);
        density = getResources().getDisplayMetrics().density;

        drawerLayout = V.get(this, R.id.drawerLayout);

        leftDrawer = V.get(this, R.id.left_drawer);
        // Hands the drawer this activity and the drawer layout it opens and closes.
        leftDrawer.configure(this, drawerLayout);
        leftDrawer.getHandle().setDescription("Daily Bible Verse");

        // actionbar related
        setTitle("Daily Bible Verse");

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The up button is drawn with a menu icon, so a tap on it reaches onOptionsItemSelected as
        // android.R.id.home and toggles the drawer there.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);

        // The grid is kept off the back stack, so Back leaves the screen at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new GotoGridFragment())
                .commit();
    }

    @Override
    public void bRestart_click() {
        // A tap on the drawer's restart button only closes the drawer on this screen.
        leftDrawer.closeDrawer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home tap toggles the drawer but is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            leftDrawer.toggleDrawer();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();


        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref",
                MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        // The empty-string default means recoloring runs only when a ThemeColour has been saved.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (actionBar != null && !preferences.getString("ThemeColour", "").isEmpty()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(preferences.getString("ThemeColour",
                    getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(preferences.getString("ThemeColour",
                    getResources().getString(R.string.default_theme_color))));
        }

    }

    @Override
    protected LeftDrawer getLeftDrawer() {
        // Gives the base drawer activity the drawer bound in onCreate.
        return leftDrawer;
    }
}
