/*
 * Reads the list of date strings from the devotion database, closes the database, and shows the
 * list in the list view through AdapterTrackUserByDate.
 */
package sysavan.bible.kjv.pinkbible;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import sysavan.bible.kjv.adapters.AdapterTrackUserByDate;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;

import yuku.afw.V;

/**
 * Lists the dates that have reading or listening records. The adapter and list are static because
 * AdapterTrackUserByDate installs a fresh adapter here after deleting a date.
 */
public class UserTrackByDateActivity extends BaseActivity {
    public static AdapterTrackUserByDate adapter;
    public static ListView listUserDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_track_by_date);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuTracking));
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        // Set again on each onCreate, so the static field points at the list of the newest
        // instance of this screen.
        listUserDetails = V.get(this, R.id.listUSerDetails);

        DevotionDataBaseHelper helper = new DevotionDataBaseHelper(this);
        helper.openDataBase();
        ArrayList<String> dateViewUserData = helper.getDateViewUserData();
        // The database is closed as soon as the dates are read, before the adapter is built, and
        // the adapter gets only the returned list.
        helper.close();

        adapter = new AdapterTrackUserByDate(this, dateViewUserData);
        listUserDetails.setAdapter(adapter);
    }
}
