/*
 * Feeds a RecyclerView with video entries, each shown as a card with its title and a thumbnail
 * that Picasso loads from YouTube's image host by video id. A tap first tries an app that handles
 * the vnd.youtube scheme. When no activity matches, it falls back to the YouTube watch page
 * through whatever handles web links. The holder finds its three views once, and each bind fills
 * them and sets a new click listener.
 */
package sysavan.bible.kjv.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import sysavan.bible.kjv.model.VideoDetails;
import sysavan.bible.kjv.pinkbible.holybible.R;

public class AdapterVideoList extends RecyclerView.Adapter<AdapterVideoList.MyViewHolder> {

    Context mContext;
    /**
     * Entries read by position. Each supplies VideoName for the title and VideoId for the
     * thumbnail and playback URIs.
     */
    ArrayList<VideoDetails> videoDetailsArrayList;

    public AdapterVideoList(Context mContext, ArrayList<VideoDetails> videoDetailsArrayList) {
        this.mContext = mContext;
        this.videoDetailsArrayList = videoDetailsArrayList;
    }

    //1. Holder
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtLatestSongName;
        public ImageView imgLatest;
        public CardView cardviewMain;

        public MyViewHolder(View view) {
            super(view);
            txtLatestSongName = view.findViewById(R.id.txtLatestSongName);
            imgLatest = view.findViewById(R.id.imgLatest);
            cardviewMain = view.findViewById(R.id.cardviewMain);
        }
    }


    //2. inflate layout file
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params and leaves attaching the row to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);

        return new MyViewHolder(itemView);
    }


    //3. Assign Data to Component
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // VideoName is parsed as HTML, so entities such as &amp; show as their character instead
        // of raw markup.
        holder.txtLatestSongName.setText(Html.fromHtml(videoDetailsArrayList.get(position).VideoName));
        // For a VideoId of abc123, the thumbnail is 0.jpg under vi/abc123 on the image host.
        String imgUrl = "https://img.youtube.com/vi/" + videoDetailsArrayList.get(position).VideoId + "/0.jpg";
        // Picasso ties the request to the ImageView, so binding a recycled holder replaces that
        // view's earlier load.
        Picasso.get().load(imgUrl).into(holder.imgLatest);

        holder.cardviewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both intents are built when the click happens, from the entry at the position
                // captured at bind time.
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoDetailsArrayList.get(position).VideoId));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoDetailsArrayList.get(position).VideoId));
                // The web intent is only started when the app-scheme intent has no matching
                // activity; without the catch that case would end in an uncaught
                // ActivityNotFoundException.
                try {
                    mContext.startActivity(appIntent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    mContext.startActivity(webIntent);
                }

            }
        });
    }

    //4. Total List Count
    @Override
    public int getItemCount() {
        // The item count follows the list's current size, so a change to the list shows only once
        // the RecyclerView is notified.
        return videoDetailsArrayList.size();
    }
}
