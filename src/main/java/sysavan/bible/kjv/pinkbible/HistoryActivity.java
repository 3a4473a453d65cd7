/*
 * Shows the reading history saved in the "History" shared preferences as a newest-first list, and
 * reopens the reader at a tapped entry. onCreate sets up the toolbar, then calls fillData to load
 * the list and assign the shared preferences field, then wires the row taps, the clear button and
 * a banner ad. Entries are stored as text keys history_0 to history_N, with matching history_ari_N
 * positions, where N is history_count. Clearing resets only history_count and reloads the list,
 * and onResume reapplies the saved theme colour.
 */
package sysavan.bible.kjv.pinkbible;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.Collections;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.util.AdMobUtils;

import yuku.afw.V;

public class HistoryActivity extends BaseActivity {
    private ListView history;
    ArrayAdapter<String> adapter;
    ImageButton clearHistory;
    /**
     * Assigned in fillData, which onCreate runs before any listener is attached, so the click
     * handlers can read it.
     */
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuHistory));
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(v -> {
            navigateUp();
        });

        history=findViewById(R.id.history);
        fillData();


        history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int historyValue=sharedPreferences.getInt("history_count", 0);
                // Rows are shown newest first, so row i maps back to stored index history_count -
                // i; with a count of 5, the top row (i 0) reads history_ari_5 and row 2 reads
                // history_ari_3.
                int id=historyValue-i;
                int ari=sharedPreferences.getInt("history_ari_"+id,0);

                // The flags start the reader in a fresh task with the older activities cleared;
                // ari is 0 when the key is absent.
                startActivity(IsiActivity.createIntent(ari).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
        clearHistory=V.get(this,R.id.menuClearHistory);
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int historyValue=sharedPreferences.getInt("history_count", 0);
                // A zero count means there is nothing to delete, so a toast is shown instead of
                // the confirmation dialog.
                if(historyValue>0) {
                    new MaterialDialog.Builder(HistoryActivity.this)
                            .theme(Theme.LIGHT)
                            .title(R.string.app_name)
                            .content(R.string.delete_history_content)
                            .negativeText(R.string.cancel)
                            .positiveText(R.string.delete)
                            .callback(new MaterialDialog.ButtonCallback() {

                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    // Runs only when the positive delete button is pressed.
                                    makeClearHistory();
                                }
                            }).show();
                }else{
                    Toast.makeText(HistoryActivity.this,getResources().getString(R.string.no_history_for_delete),Toast.LENGTH_SHORT).show();
                }
            }
        });

        AdMobUtils.loadBannerAd(this, getResources().getString(R.string.admob_banner_ads_id),
                findViewById(R.id.layoutAdd));

    }

    /**
     * Only history_count is reset; the history_ text and history_ari_ keys stay, and the reload
     * then reads just history_0.
     */
    private void makeClearHistory() {
        sharedPreferences.edit().putInt("history_count", 0).apply();
        fillData();

    }

    private void fillData() {
        ArrayList<String> listString = new ArrayList<>();
        sharedPreferences = getSharedPreferences("History", MODE_PRIVATE);
        String item;
        int count=sharedPreferences.getInt("history_count", 0);
        int i= 0;
        // Reads count+1 keys, history_0 through history_count inclusive; with a count of 3 it
        // checks history_0 to history_3, and absent keys return "empty" and are skipped.
        while (i<count+1){
            item = sharedPreferences.getString("history_"+i,"empty");
            if(!item.equals("empty")){
                listString.add(item);
            }
            i++;

        }

        // Reversing puts the highest index, the newest entry, at row 0, which the index arithmetic
        // in onItemClick depends on.
        Collections.reverse(listString);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, listString){
            @Override
            public View getView(int position, View convertView,ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                // Each row's text view, recycled or new, gets FONT_1 through Utility.applyFont.
                Utility.applyFont(App.context,(TextView )view,Utility.FONT_1);

                return view;
            }
        };
        history.setAdapter(adapter);
    }

    /**
     * Built from the application context, so callers need no activity instance.
     */
    public static Intent createIntent() {
        return new Intent(App.context, HistoryActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme colour lives in a separate "MyPref" file and is read on every resume, so a
        // colour changed elsewhere shows on return.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null  &&   sharedPreferences.getString("ThemeColour", "") != "" ) {
            // The same parsed colour tints the action bar and the status bar, and
            // default_theme_color is the fallback when the key is absent.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }
}
