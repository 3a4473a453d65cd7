package sysavan.bible.kjv.notes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import sysavan.bible.kjv.S;
import sysavan.bible.kjv.U;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.util.QueryTokenizer;
import sysavan.bible.kjv.util.SearchEngine;

/**
 * A data adapter for a ListView of Notes
 * 
 * This allows Notes to be shown in a screen of a List and adds special values of title/content/last updated date
 * as well as custom highlighting of search results in the title and content
 *
 */
public class NoteAdapter extends ArrayAdapter<Note> {
	
	private int layoutResourceId;
	private Context context;
	private List<Note> data = null; // of all Notes being referenced in this list
	private String query = null;
	/**
	 * Computed once when the adapter is built, so a later change to the background brightness is
	 * not reflected until a new adapter is created.
	 */
	private int hiliteColor = U.getSearchKeywordTextColorByBrightness(S.applied.backgroundBrightness);
	
	public NoteAdapter(Context context, int layoutResourceId, List<Note> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteHolder holder = null;
        
        // setup each row
        if (convertView == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            // Passing false for attachToRoot leaves attaching the row to the ListView.
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new NoteHolder();
            holder.noteTitle = convertView.findViewById(R.id.noteTitle);
            holder.noteContent = convertView.findViewById(R.id.noteContent);
            holder.noteDate = convertView.findViewById(R.id.noteDate);
            // The holder is stored on the row so a recycled view skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (NoteHolder)convertView.getTag();
        }
        
        // update row's fields
        Note note = data.get(position);
        
        // set title first
        String title = note.getTitle();
        if(title == null || title.length() == 0) {
        	// use #-based label since note has no title
        	title = String.format(context.getString(R.string.note_number), note.getId());
        }
        // Tokenized again on every row bound. It stays null for a null or empty query, yet hilite
        // is still called whenever query is non-null.
        String modQuery[] = null;
        if(query != null && query.length() != 0) {
        	modQuery = QueryTokenizer.tokenize(query);
        	for (int i = 0; i < modQuery.length; i++) {
				modQuery[i] = modQuery[i].toLowerCase(Locale.getDefault()); // TODO: will this break non-Latin languages?
			}
        }
        holder.noteTitle.setText(query != null ? SearchEngine.hilite(title, modQuery, hiliteColor) : title);
        
        // then set content
        String content = note.getRawText();
        // Unlike the title, content is not null-checked, so getRawText must not return null.
        if(content.length() != 0) {
        	holder.noteContent.setText(query != null ? SearchEngine.hilite(content, modQuery, hiliteColor) : content);
        } else {
        	// display placeholder since note has no content
        	holder.noteContent.setText("INFO: Note has no text"); // TODO: add placeholder text to res
        }
        
        // then set last updated date
        holder.noteDate.setText(context.getString(R.string.last_updated) + ": " + note.getFormattedDateUpdated());

        return convertView;
    }
	
	
	/**
	 * Gets all Notes being displayed by this adapter
	 * 
	 * Note: must call notifyDataSetChanged() on adapter if this changes after adapter has been created
	 * 
	 * @return All Notes being displayed in this adapter
	 */
	public List<Note> getData() {
		return data;
	}

	/**
	 * Sets the data to display in this adapter
	 * 
	 * Note: must call notifyDataSetChanged() on adapter if this changes after adapter has been created
	 * 
	 * @param data The data to display
	 */
	public void setData(List<Note> data) {
		// Only this field is replaced; getCount and getItem read it, so the list passed to the
		// superclass constructor is no longer used.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Note getItem(int position) {
		return data.get(position);
	}
	
	/**
	 * Sets the current query being searched for
	 * 
	 * Note: must call notifyDataSetChanged() on adapter if this changes after adapter has been created
	 * 
	 * @param query The search query to highlight in the results
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Static so each holder keeps no reference to the adapter.
	 */
	private static class NoteHolder {
		private TextView noteTitle;
        private TextView noteContent;
        private TextView noteDate;
	}

}
