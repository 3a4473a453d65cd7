/*
 * Shows a searchable list of a YouTube channel's videos, where the channel id and API key come
 * from Firebase Remote Config. onCreate sets up the views and the search listener. It then either
 * shows the info dialog, whose dismissal starts loading, or loads right away through
 * getConfigData. Loading checks connectivity, fetches remote config, builds a search URL, runs it
 * through Volley and parses the items into videoDetailsArrayList. A copy of that list is bound to
 * the adapter, and each keystroke rebuilds the copy in place from the full list.
 */
package sysavan.bible.kjv.pinkbible;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sysavan.bible.kjv.adapters.AdapterVideoList;
import sysavan.bible.kjv.model.VideoDetails;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;

public class PrayerForHusbandActivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView recycleviewVideos;
    /**
     * Stays null until a response yields at least one video, which is why the text watcher checks
     * it before notifying.
     */
    AdapterVideoList adapterVideoList;
    private EditText edtSearchFields;
    private TextView txtNoDataFound;
    /**
     * Full set of parsed videos; the filter always reads from this list and never changes it.
     */
    ArrayList<VideoDetails> videoDetailsArrayList = new ArrayList<>();
    /**
     * Subset actually shown; the adapter is built on this exact list object, so filtering clears
     * and refills it in place rather than replacing it.
     */
    ArrayList<VideoDetails> videoDetailsArrayListFilter = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_for_husband);
        recycleviewVideos = findViewById(R.id.recycleview_videos);
        edtSearchFields = findViewById(R.id.edtSearchFields);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);

        setupToolbar();
        setupList();
        // Attaching the watcher before any data arrives is harmless: with an empty full list the
        // loop adds nothing.
        applyFilter();
        // On first launch the flag is unset, so the dialog is shown and loading waits for its
        // dismissal; openYoutubeInfoDialog sets the flag, so later launches load directly.
        if (!(Utility.isYoutubeInfoDialogOpen(PrayerForHusbandActivity.this))) {
            openYoutubeInfoDialog(false);
        } else {
            getConfigData();
        }
    }

    private void getConfigData() {
        if (Utility.isConnectingToInternet(PrayerForHusbandActivity.this)) {
            // The list is made visible before the fetch; the error paths switch to the no-data
            // text if the request fails or config values are missing.
            showVideos(true);
            setupFirebaseRemoteConfig();
        } else {
            showVideos(false);
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void showVideos(boolean show) {
        if (show) {
            recycleviewVideos.setVisibility(View.VISIBLE);
            txtNoDataFound.setVisibility(View.GONE);
        } else {
            recycleviewVideos.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    private void setupFirebaseRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // A failed fetch does nothing here, leaving the list visible and empty
                        // with no message.
                        if (task.isSuccessful()) {
                            String strChannelId = mFirebaseRemoteConfig.getString(getResources().getString(R.string.pref_channel_id));
                            String strApiKey = mFirebaseRemoteConfig.getString(getResources().getString(R.string.pref_api_key_for_video));
                            // Both the channel id and the key must be non-empty, because the
                            // request cannot be built without either.
                            if (null != strChannelId && strChannelId.length() > 0 && null != strApiKey && strApiKey.length() > 0) {
                                // Results are capped at 50 per request, newest first; only this
                                // single page is requested.
                                String strApiURL = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=" + strChannelId + "&maxResults=50&key=" + strApiKey + "&order=date";
                                gettingYoutubeChannelData(strApiURL);
                            } else {
                                showVideos(false);
                                Toast.makeText(getApplicationContext(), "Youtube Api Key Not Available.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }

    private void applyFilter() {
        edtSearchFields.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the query and each title are lowercased, so typing "PRAY" matches a title
                // "Morning prayer".
                String strText = s.toString().toLowerCase();
                int intLength = strText.length();
                int i;
                String strVideoname;

                if (null != videoDetailsArrayListFilter) {
                    videoDetailsArrayListFilter.clear();
                    for (i = 0; i < videoDetailsArrayList.size(); i++) {
                        strVideoname = videoDetailsArrayList.get(i).VideoName.toLowerCase();
                        // An empty query matches every title, since 0 <= length and contains("")
                        // is true, so clearing the box restores the full list.
                        if (intLength <= strVideoname.length() && strVideoname.contains(strText)) {
                            videoDetailsArrayListFilter.add(videoDetailsArrayList.get(i));
                        }
                    }
                    // Before the first successful response there is no adapter, so only the list
                    // is rebuilt.
                    if (null != adapterVideoList) {
                        adapterVideoList.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void gettingYoutubeChannelData(String url) {
        // The dialog cannot be cancelled, which keeps the screen blocked until one of the two
        // callbacks dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(PrayerForHusbandActivity.this);
        pDialog.setMessage("Please wait");
        pDialog.setCancelable(false);
        pDialog.show();

        // Each call creates its own queue, and both callbacks stop it once the single request has
        // finished.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                // Parsing runs before the dialog is dismissed, so the adapter is already set when
                // the screen becomes usable.
                parseVideoResponse(response);

                // Dismissal is skipped while the activity is finishing, for example if the user
                // left during the request.
                if (!isFinishing())
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                error.printStackTrace();
                showVideos(false);
                if (!isFinishing())
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
            }
        });
        // Each attempt may wait up to 30 seconds; Volley's default retry count and backoff
        // multiplier apply on top of that.
        int intSocketTimeout = 30000; // 30 seconds
        strRequest.setRetryPolicy(new DefaultRetryPolicy(intSocketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(strRequest);
    }

    private void parseVideoResponse(String response) {
        try {
            JSONObject jsonResult = new JSONObject(response);
            JSONArray jsonArray = jsonResult.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws if id, snippet, thumbnails or medium is missing, and that
                // exception ends the whole loop.
                JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                JSONObject jsonObjectId = jsonObjectData.getJSONObject("id");
                JSONObject jsonObjectsnippet = jsonObjectData.getJSONObject("snippet");
                JSONObject jsonObjectthumbnails = jsonObjectsnippet.getJSONObject("thumbnails");
                JSONObject jsonObjectmedium = jsonObjectthumbnails.getJSONObject("medium");

                // Search results may also contain channels or playlists; only videos are kept
                if (jsonObjectId.has("videoId")) {
                    VideoDetails model = new VideoDetails();
                    String videoId = jsonObjectId.getString("videoId");
                    model.video_url = jsonObjectmedium.getString("url");
                    model.VideoName = jsonObjectsnippet.getString("title");
                    model.VideoDesc = jsonObjectsnippet.getString("description");
                    model.VideoId = videoId;
                    videoDetailsArrayList.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If no videos were parsed, no adapter is set, so the list stays visible but empty.
        if (null != videoDetailsArrayList && videoDetailsArrayList.size() > 0) {
            // The adapter gets a copy, so later filtering never removes entries from the full
            // list.
            videoDetailsArrayListFilter = new ArrayList<>(videoDetailsArrayList);
            adapterVideoList = new AdapterVideoList(PrayerForHusbandActivity.this, videoDetailsArrayListFilter);
            recycleviewVideos.setAdapter(adapterVideoList);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_prayer_husband, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuSearch) {
            searchFilterVisibility();
            return true;
        } else if (id == R.id.menuYoutubeInfo) {
            openYoutubeInfoDialog(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * isFromMenu separates the two callers: the startup dialog starts loading when dismissed,
     * while the menu dialog only shows information.
     */
    private void openYoutubeInfoDialog(boolean isFromMenu) {
        // Marks the dialog as seen before it appears, so even a dialog closed by leaving the
        // screen counts.
        Utility.setYoutubeInfoDialogOpen(PrayerForHusbandActivity.this, true);
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_youtube_info);
        TextView txtYoutubeInfo = dialog.findViewById(R.id.txtYuotubeInfo);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtYoutubeInfo.setLinkTextColor(getResources().getColor(R.color.blue));
        // Turns the URLs in the info text into tappable links, shown in the blue link colour set
        // above.
        Linkify.addLinks(txtYoutubeInfo, Linkify.WEB_URLS);
        Linkify.addLinks(txtYoutubeInfo, Linkify.ALL);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // MATCH_PARENT for both width and height, so the dialog fills the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        // Registering after show() still works, because dismissal can only happen later, from
        // Cancel or the system.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isFromMenu) {
                    getConfigData();
                }
            }
        });
    }

    private void searchFilterVisibility() {
        // Toggles only the field's visibility; hiding it keeps the typed text and the current
        // filtered list.
        if (edtSearchFields.getVisibility() == View.VISIBLE) {
            edtSearchFields.setVisibility(View.GONE);
        } else {
            edtSearchFields.setVisibility(View.VISIBLE);
        }
    }

    private void setupList() {
        recycleviewVideos.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycleviewVideos.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(getResources().getString(R.string.prayer_for_husband).toUpperCase());

        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener((view) -> navigateUp());
    }

    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Runs on every resume, so a theme colour saved on another screen is applied to the
            // action bar and status bar when the user returns.
            if (sharedPreferences.getString("ThemeColour", "") != "") {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
                getWindow().setStatusBarColor(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
    }
}
