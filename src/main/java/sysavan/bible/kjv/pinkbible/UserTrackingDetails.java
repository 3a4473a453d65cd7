/*
 * Reads the chosen date's records of both kinds from the devotion database in one open, read and
 * close sequence. It shows them through AdapterUserDetails, with the date as the screen title.
 */
package sysavan.bible.kjv.pinkbible;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import sysavan.bible.kjv.adapters.AdapterUserDetails;
import sysavan.bible.kjv.model.TrackingBean;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;

import yuku.afw.V;

/**
 * Shows the reading records and then the listening records of the date passed as "date_selected".
 */
public class UserTrackingDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tracking_details);
        // The same string serves as the toolbar title and as the database filter.
        String dateSelected = getIntent().getStringExtra("date_selected");
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(dateSelected);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        DevotionDataBaseHelper helper = new DevotionDataBaseHelper(this);
        helper.openDataBase();
        ArrayList<TrackingBean> listUserDetails = helper.getUserTrackingList(dateSelected, Utility.TRACKING_READING);
        // Listening records are appended to the reading list, so every reading record comes before
        // every listening record.
        listUserDetails.addAll(helper.getUserTrackingList(dateSelected, Utility.TRACKING_LISTEN));
        // The database is closed before the adapter is built; the adapter gets only the filled
        // list.
        helper.close();

        ListView listTracking = V.get(this, R.id.listTracking);
        listTracking.setAdapter(new AdapterUserDetails(this, listUserDetails));
    }
}
