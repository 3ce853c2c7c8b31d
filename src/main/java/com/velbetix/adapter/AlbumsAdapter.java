/*
 * Binds a list of Album objects to album_card views in a RecyclerView, one card per element in
 * list order. onCreateViewHolder inflates a card, and MyViewHolder looks up its title and
 * thumbnail views once, so onBindViewHolder only sets text and image when a card is reused. The
 * list is held by reference, not copied, so changes to it show only after the adapter is notified.
 */
package com.velbetix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.Entity.Album;
import com.velbetix.mypresentwork.R;

import java.util.List;

/**
 * Tiles of the home grid: one per Album, its cover and name. Taps are handled by the
 * RecyclerItemClickListener of the grid.
 */
public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {
    private Context mContext;
    private List<Album> albumList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }

    public AlbumsAdapter(Context mContext, List<Album> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot gives the card the parent's layout params but leaves
        // attaching it to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Album album = albumList.get(position);
        holder.title.setText(album.getName());
        // The thumbnail value is used as a drawable resource id, not as a URL or path.
        holder.thumbnail.setImageResource(album.getThumbnail());
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
