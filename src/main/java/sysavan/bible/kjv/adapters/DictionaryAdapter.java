/*
 * Gives an AdapterView one row per DictionaryBean, its en_word in txtWord. The adapter reads the
 * very list it was given, so after the owner refills it, notifyDataSetChanged must be called for
 * the rows to follow.
 */
package sysavan.bible.kjv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sysavan.bible.kjv.model.DictionaryBean;
import sysavan.bible.kjv.pinkbible.holybible.R;

/**
 * Rows of dictionary words; the list is DictionaryActivity's shared filteredList, refilled in place.
 */
public class DictionaryAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<DictionaryBean> list;

    public DictionaryAdapter(Context context, ArrayList<DictionaryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DictionaryBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with a word once the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text replaced; a new one is inflated only when
        // none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dictionary, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtWord)).setText(list.get(position).getEn_word());
        return convertView;
    }
}
