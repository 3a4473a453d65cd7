/*
 * Base adapter that creates a row with newView only when no recycled view is given, then calls
 * bindView on every getView; drop-down rows take the same path.
 */
package yuku.afw.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A BaseAdapter whose rows are made by newView and filled by bindView.
 */
public abstract class EasyAdapter extends BaseAdapter {
	public abstract View newView(int position, ViewGroup parent);

	public abstract void bindView(View view, int position, ViewGroup parent);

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
		View res = convertView != null ? convertView : newView(position, parent);
		// A recycled row still holds the previous position's content, so bindView must set every
		// field it shows.
		bindView(res, position, parent);
		return res;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
