/*
 * Binds Khabar posts to khabar_item rows showing the title, category, description, start date, id
 * and sender name, plus a picture when the post has one. A ViewHolder stored as the row's tag
 * caches the looked-up views, so a recycled row is refilled without new findViewById calls.
 * Tapping the picture opens FullScreenImageActivity with a one-element list holding that post's
 * picture URL. Images load through the CustomVolleyRequest ImageLoader, and AppController's loader
 * is used if that one is null.
 */
package com.velbetix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velbetix.Entity.Khabar;
import com.velbetix.mypresentwork.FullScreenImageActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.AppController;
import com.velbetix.utils.Constants;
import com.velbetix.web.CustomVolleyRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KhabarAdapter extends BaseAdapter {
    /**
     * Caches a row's views for reuse. getView looks up and fills the text views and post_icon.
     */
    static class ViewHolder {
        public TextView name_tv;
        public TextView cat_tv;
        public TextView occu_tv;
        public TextView address_tv;
        public TextView userNameTv;
        public TextView postid_tv;
        public TextView mobileTv;
        public ImageView chatBtn;
        public ImageView callBtn;
        NetworkImageView post_icon;
    }
    /**
     * Static and shared by all instances. Each constructor call replaces it, and getView fetches
     * it again if it is null.
     */
    private static LayoutInflater inflater=null;
    private Activity mContext;
    private List<Khabar> khabarList;
    private ImageLoader imageLoader;

    public KhabarAdapter(Activity context, List<Khabar> khabarList){
        this.mContext = context;
        this.khabarList = khabarList;
        imageLoader = CustomVolleyRequest.getInstance(
                mContext.getApplicationContext()).getImageLoader();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Every row uses khabar_item, so there is one view type; the list may hand back any row it
     * built, which is why getView fills the row on every call.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return khabarList.size();
    }

    @Override
    public Object getItem(int position) {
       // Returns the Khabar entry itself, not its position.
       return khabarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Khabar khabar = khabarList.get(position);
        // A fresh holder is used only for a newly inflated row. A recycled row swaps it for the
        // holder saved in that row's tag.
        ViewHolder holder = new ViewHolder();
        final View vi;
        if(inflater == null){
            inflater =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // A reused row is filled again below with this position's content.
        if (convertView == null) {

            vi= inflater.inflate(R.layout.khabar_item, null);
            holder.name_tv = vi.findViewById(R.id.firm_name_tv);
            holder.cat_tv = vi.findViewById(R.id.cat_tv);
            holder.occu_tv = vi.findViewById(R.id.desc_tv);
            holder.address_tv = vi.findViewById(R.id.address_tv);
            holder.userNameTv = vi.findViewById(R.id.userNameTv);
            holder.postid_tv = vi.findViewById(R.id.postid_tv);
            holder.post_icon = vi.findViewById(R.id.post_icon);

            // The tag ties the holder to this view so the else branch can recover it when the list
            // hands the row back.
            vi.setTag(holder);
        }else{
            vi=convertView;
            holder=(ViewHolder)vi.getTag();
        }

        holder.name_tv.setText(khabar.getTitle());
        holder.occu_tv.setText(khabar.getDescription());
        holder.address_tv.setText("Date: "+khabar.getStartdate());
        holder.cat_tv.setText(khabar.getCat_title());
        holder.postid_tv.setText("ID : "+khabar.getId());
        holder.userNameTv.setText("Posted By: "+khabar.getSendername());

        // The fallback covers a null loader, so image requests always have a loader to go through.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        Log.e(Constants.TAG, khabar.getPostpic());
        // Expects a non-null picture string. An empty string hides the icon (GONE) so the row
        // collapses, and any other value is loaded and shown. Both branches set visibility because
        // a recycled row may carry the opposite state.
        if(khabar.getPostpic().length() > 0) {
            holder.post_icon.setImageUrl(khabar.getPostpic(), imageLoader);
            holder.post_icon.setVisibility(View.VISIBLE);
        }else{
            holder.post_icon.setVisibility(View.GONE);
        }
        // The listener is set even when the icon is GONE, but a GONE view receives no taps.
        holder.post_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                list.add(khabar.getPostpic());
                // The list is passed as a Serializable extra, which the ArrayList created above
                // satisfies. selectedImage is sent as the string "0".
                mContext.startActivity(new Intent(mContext, FullScreenImageActivity.class).putExtra("obj", (Serializable) list).putExtra("selectedImage", "0"));
            }
        });

        return vi;
    }
}
