// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import sysavan.bible.kjv.model.DictionaryBean;

public class DictionaryAdapter extends BaseAdapter {
	public DictionaryAdapter(Context context, ArrayList<DictionaryBean> list) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
