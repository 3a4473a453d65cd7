/*
 * Binds TrackingBean records to rows that show the action and topic name, the reading date, and
 * the reading time labelled as a tracking duration. Rows are reused through a ViewHolder kept in
 * the view's tag. Every bind rewrites all three texts and applies FONT_1 to each of them.
 */
package sysavan.bible.kjv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.model.TrackingBean;
import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.pinkbible.holybible.R;

public class AdapterUserDetails extends BaseAdapter {

    Context mContext;
    /**
     * Records, one per row, which getView reads by position.
     */
    ArrayList<TrackingBean> listUserDetails;

    public AdapterUserDetails(Context mContext, ArrayList<TrackingBean> listUserDetails) {
        this.mContext = mContext;
        this.listUserDetails = listUserDetails;
    }

    @Override
    public int getCount() {
        return listUserDetails.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the TrackingBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_tracking_userlist, null);
            viewHolder = new ViewHolder();

            viewHolder.txtTopicAction = convertView.findViewById(R.id.txtTopicAction);
            viewHolder.txtDate = convertView.findViewById(R.id.txtDate);
            viewHolder.txtTracking = convertView.findViewById(R.id.txtTracking);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view already holds its three TextViews in the tag, so no lookups are
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Action and topic are joined by one space. For example, action "Read" and topic "Psalms"
        // give "Read Psalms", and a null value appears as the text null.
        viewHolder.txtTopicAction.setText(listUserDetails.get(position).getTracking_action() + " " + listUserDetails.get(position).getTopic_name());
        viewHolder.txtDate.setText(listUserDetails.get(position).getReading_date());
        // The reading time follows the fixed label as stored. For example, "00:05" gives "Tracking
        // Duration : 00:05".
        viewHolder.txtTracking.setText("Tracking Duration : " + listUserDetails.get(position).getReading_time());

        // Fonts are applied on every bind, so recycled rows get them as well.
        Utility.applyFont(App.context, viewHolder.txtTopicAction, Utility.FONT_1);
        Utility.applyFont(App.context, viewHolder.txtDate, Utility.FONT_1);
        Utility.applyFont(App.context, viewHolder.txtTracking, Utility.FONT_1);
        return convertView;
    }

    class ViewHolder {

        TextView txtTopicAction;
        TextView txtDate;
        TextView txtTracking;
    }
}
