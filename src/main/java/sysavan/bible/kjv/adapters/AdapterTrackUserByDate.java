/*
 * Lists date strings from the tracking database, one card per date. Tapping a card opens
 * UserTrackingDetails with that date as the "date_selected" extra. Tapping the delete icon opens a
 * confirm dialog that deletes that date's records through DevotionDataBaseHelper. It then reloads
 * the dates and installs a new adapter on UserTrackByDateActivity's static list view. The reload
 * builds a new adapter instead of changing listData, so this instance is dropped after a delete.
 */
package sysavan.bible.kjv.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.pinkbible.DevotionDataBaseHelper;
import sysavan.bible.kjv.pinkbible.UserTrackByDateActivity;
import sysavan.bible.kjv.pinkbible.UserTrackingDetails;
import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.pinkbible.holybible.R;

public class AdapterTrackUserByDate extends BaseAdapter {

    Context mContext;
    /**
     * Date strings, one per row. The same string serves as the detail screen's extra and as the
     * delete key.
     */
    ArrayList<String> listData;

    public AdapterTrackUserByDate(Context mContext, ArrayList<String> listData) {
        this.mContext = mContext;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the date string at that position.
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
            convertView = layoutInflater.inflate(R.layout.item_tracking_user_date, null);
            viewHolder = new ViewHolder();

            viewHolder.txtDateTracking = convertView.findViewById(R.id.txtDateTracking);
            viewHolder.imgDeleteAllRecord = convertView.findViewById(R.id.imgDeleteAllRecord);
            viewHolder.cardDateTrack = convertView.findViewById(R.id.cardDateTrack);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtDateTracking.setText(listData.get(position));
        Utility.applyFont(App.context, viewHolder.txtDateTracking, Utility.FONT_1);

        // Listeners are set again on every bind and replace those left on a recycled row, so each
        // one captures the position currently shown.
        viewHolder.cardDateTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read from listData when the click happens, using the position
                // captured at bind time.
                mContext.startActivity(new Intent(mContext, UserTrackingDetails.class)
                        .putExtra("date_selected", listData.get(position)));
            }
        });

        viewHolder.imgDeleteAllRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete icon only opens the confirm dialog; nothing is removed until the
                // dialog's delete button is pressed.
                showDeleteDialog(position);
            }
        });

        return convertView;
    }

    /**
     * The position is final so the dialog's delete click removes the date that was shown when the
     * dialog opened.
     */
    private void showDeleteDialog(final int position) {
        // The dialog is built on mContext, so that context has to be able to host a window, such
        // as an Activity.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_all_userdetails);
        TextView btnDelete = dialog.findViewById(R.id.txtDelete);
        TextView btnCancel = dialog.findViewById(R.id.txtCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper is opened, used for the one delete, and closed again, so no
                // connection outlives the click.
                DevotionDataBaseHelper helper = new DevotionDataBaseHelper(mContext);
                helper.openDataBase();
                helper.deleteDataFromDatabase(listData.get(position));
                helper.close();

                // The list is rebuilt from the database after the delete, before the dialog is
                // dismissed, so the screen shows what the date query now returns.
                getUserDetailList();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void getUserDetailList() {
        ArrayList<String> dateViewUserData;
        DevotionDataBaseHelper helper = new DevotionDataBaseHelper(mContext);
        helper.openDataBase();
        // The new date strings come straight from the helper's date query and become the new
        // adapter's data.
        dateViewUserData = helper.getDateViewUserData();
        helper.close();

        // Writes into static fields of UserTrackByDateActivity, so listUserDetails there must
        // already hold the list view or this throws NullPointerException.
        UserTrackByDateActivity.adapter = new AdapterTrackUserByDate(mContext, dateViewUserData);
        UserTrackByDateActivity.listUserDetails.setAdapter(UserTrackByDateActivity.adapter);
    }

    class ViewHolder {

        TextView txtDateTracking;
        ImageView imgDeleteAllRecord;
        CardView cardDateTrack;
    }
}
