/*
 * Loads every dictionary entry off the main thread, then shows them in a list that narrows to the
 * words starting with the text typed in the search field. The loaded entries stay in
 * arrayListDictionary, and the visible subset is kept in the static filteredList, which the
 * adapter displays. Tapping a row opens DictionaryDetailActivity with only the row's position, so
 * the detail screen reads that same static list.
 */
package sysavan.bible.kjv.pinkbible;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.adapters.DictionaryAdapter;
import sysavan.bible.kjv.model.DictionaryBean;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.storage.DictionaryDatabase;
import sysavan.bible.kjv.util.AdMobUtils;

import yuku.afw.V;

public class DictionaryActivity extends BaseActivity {
    /**
     * Static so the detail screen can read it; row positions in the list view are indexes into
     * this list.
     */
    public static ArrayList<DictionaryBean> filteredList = new ArrayList<>();
    private EditText edtSearchFields;
    /**
     * Full result of the database load, left unchanged by searching; each search rebuilds
     * filteredList from it.
     */
    public ArrayList<DictionaryBean> arrayListDictionary = new ArrayList<>();
    private ListView listDictionary;
    DictionaryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        listDictionary = findViewById(R.id.listDictionary);
        edtSearchFields = findViewById(R.id.edtSearchFields);

        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuDictionary));

        toolbar.setNavigationIcon(com.facebook.R.drawable.abc_ic_ab_back_material);

        toolbar.setNavigationOnClickListener(v -> navigateUp());

        AdMobUtils.loadBannerAd(this,getResources().getString(R.string.admob_banner_ads_id), findViewById(R.id.layoutAdd));

        Utility.applyFont(App.context, edtSearchFields, Utility.FONT_1);

        new AsyncTask<Void, Void, Void>() {
            DictionaryDatabase mBase;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the background load, so the database is opened
                // before doInBackground queries it.
                mBase = new DictionaryDatabase(DictionaryActivity.this);
                mBase.openDataBase();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The query runs on a background thread; the list is only handed to the UI in
                // onPostExecute.
                arrayListDictionary = mBase.getAllDictionaryData();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Closed on the main thread once the load is done, since the entries are already
                // in memory.
                mBase.close();

                // With an empty or null result no adapter, click handler or search listener is
                // ever installed.
                if (arrayListDictionary != null && arrayListDictionary.size() > 0) {
                    // The list is static and may still hold entries from an earlier visit
                    filteredList.clear();
                    filteredList.addAll(arrayListDictionary);
                    getDictionaryList();
                }
            }
        }.execute();
    }

    private void getDictionaryList() {
        // The adapter holds filteredList itself, so clearing and refilling that list plus
        // notifyDataSetChanged updates the rows without a new adapter.
        adapter = new DictionaryAdapter(DictionaryActivity.this, filteredList);
        listDictionary.setAdapter(adapter);

        listDictionary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes only the index into filteredList; the detail screen looks the entry up
                // there.
                startActivity(DictionaryDetailActivity.createIntent().putExtra("position", position));
            }
        });

        edtSearchFields.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                String mSearchText = query.toString();
                // Empty text gives length 0, so every word matches and the full list comes back.
                int textlength = mSearchText.length();
                filteredList.clear();
                // Keep the words that start with the typed text
                for (int i = 0; i < arrayListDictionary.size(); i++) {
                    DictionaryBean entry = arrayListDictionary.get(i);
                    String word = entry.getEn_word().toLowerCase();

                    // Words shorter than the typed text are skipped, which also keeps substring in
                    // range. Example: typing "ab" keeps "Abba", because its lowercased first two
                    // letters are "ab", and drops "A".
                    if (textlength <= word.length()) {
                        if (mSearchText.equalsIgnoreCase(word.substring(0, textlength))) {
                            filteredList.add(arrayListDictionary.get(i));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Built from the application context rather than an activity.
     */
    public static Intent createIntent() {
        return new Intent(App.context, DictionaryActivity.class);
    }
}
