package sysavan.bible.kjv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sysavan.bible.kjv.S;

/**
 * The verses of one chapter, one row each, in the colours, size and typeface of S.applied.
 */
public class VersesView extends ListView {
	private final ArrayAdapter<String> adapter;

	public VersesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTypeface(S.applied.fontFace, S.applied.fontBold);
				view.setTextSize(S.applied.fontSize);
				view.setTextColor(S.applied.fontColor);
				return view;
			}
		};
		setAdapter(adapter);
	}

	public void setVerses(List<String> verses) {
		adapter.clear();
		adapter.addAll(verses);
		applyColors();
	}

	/** Redraws the rows with the current S.applied. */
	public void applyColors() {
		setBackgroundColor(S.applied.backgroundColor);
		adapter.notifyDataSetChanged();
	}

	/** Posted, because a selection set before the first layout is lost. */
	public void scrollToVerse(int verse) {
		post(() -> setSelection(verse - 1));
	}
}
