/*
 * Fills a list of Bible version presets, one row per MVersionPreset, with the preset's long name
 * and an icon that shows whether that version has been downloaded. getView reuses row views
 * through a ViewHolder kept in the view's tag. It reads the download flag through Utility's
 * preference lookup, using a key tied to the row position, so the list's row order has to match
 * the order of those keys.
 */
package sysavan.bible.kjv.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sysavan.bible.kjv.model.MVersionPreset;
import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.pinkbible.holybible.R;

import yuku.afw.App;

public class AdapterBibleVersion extends BaseAdapter {

    Context mContext;
    /**
     * Backing data. getCount reports its size, and getView indexes it directly by position.
     */
    ArrayList<MVersionPreset> listVersionData;

    public AdapterBibleVersion(Context mContext, ArrayList<MVersionPreset> listVersionData) {
        this.mContext = mContext;
        this.listVersionData = listVersionData;
    }

    @Override
    public int getCount() {
        return listVersionData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the preset at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflating with a null parent means the list does not supply layout params for the
            // row's root view.
            convertView = layoutInflater.inflate(R.layout.item_list_bible_version, null);
            viewHolder = new ViewHolder();

            viewHolder.txtVersionName = convertView.findViewById(R.id.txtVersionName);
            viewHolder.imgDownload = convertView.findViewById(R.id.imgDownload);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder from its first inflation, so the
            // findViewById lookups are skipped.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtVersionName.setText(listVersionData.get(position).longName);
        Utility.applyFont(App.context, viewHolder.txtVersionName, Utility.FONT_1);


        String keyPref = "";
        // The download preference key is chosen by list position

        if (position == 0) {
            keyPref = Utility.PREF_KEY_DOWNLOAD_BBE;
        } else if (position == 1) {
            keyPref = Utility.PREF_KEY_DOWNLOAD_UKJV;
        }

        // A true flag shows the ok icon and a false flag shows the download icon, so a recycled
        // row always has its icon reset.
        boolean isVersionDownloaded = Utility.getVersionDownload(mContext, keyPref);
        if (!isVersionDownloaded) {
            viewHolder.imgDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_action_download));
        } else {
            viewHolder.imgDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_action_ok));
        }

        // The cast requires the icon's background in the row layout to be a GradientDrawable,
        // whose color is set again on every bind.
        GradientDrawable imgStatus = (GradientDrawable) viewHolder.imgDownload.getBackground();
        imgStatus.setColor(mContext.getResources().getColor(R.color.primary_dark));

        return convertView;
    }

    class ViewHolder {

        TextView txtVersionName;
        ImageView imgDownload;
    }
}
