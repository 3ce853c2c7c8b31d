/*
 * Shows seller listings in a ListView from a list of ResponseSeller. Each row gives the category
 * title, price range and added date, with the seller's profile image loaded as a Volley
 * NetworkImageView. Rows use the view holder pattern: a new row looks its views up once and stores
 * the ViewHolder as its tag, and a recycled row gets the holder back from that tag. Tapping the
 * image opens it full screen, and the call button dials the seller's mobile number. Chat opens
 * ChatActivity unless the user is not logged in or is the seller.
 */
package com.velbetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velbetix.Entity.ResponseSeller;
import com.velbetix.mypresentwork.ChatActivity;
import com.velbetix.mypresentwork.FullScreenImageActivity;
import com.velbetix.mypresentwork.LoginActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.AppController;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;

import java.util.ArrayList;
import java.util.List;

public class SellerFindAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Static, so all instances share one inflater, and each constructor call replaces it.
     */
    private static LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<ResponseSeller> responseSellerList;

    /**
     * A static nested class, so holders carry no reference to the adapter; one is created per
     * inflated row and kept in the row's tag.
     */
    static class ViewHolder {

        @SuppressWarnings("unused")
        public TextView firm_name_tv, desc_tv, otherTv;
        NetworkImageView post_icon;
        @SuppressWarnings("unused")
        public ImageView chatBtn, callBtn;
    }

    public SellerFindAdapter(Context context, List<ResponseSeller> responseSellerList) {

        mContext = context;
        this.responseSellerList = responseSellerList;

        // Taken from the CustomVolleyRequest singleton; getView falls back to AppController's
        // loader if this is null.
        imageLoader = CustomVolleyRequest.getInstance(context.getApplicationContext()).getImageLoader();

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // All rows share one layout, so one view type; a recycled row may come back for any position
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The single type that getViewTypeCount declares, however the list grows.
        return 0;
    }

    public int getCount() {
        return responseSellerList.size();
    }

    public Object getItem(int position) {

        // Returns the ResponseSeller at the position, so callers can read the listing through the
        // adapter.
        return responseSellerList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // removed.
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ResponseSeller responseSeller = responseSellerList.get(position);
        View rowView = convertView;
        // Text, image and listeners are set on every call, so a recycled row shows this seller.
        ViewHolder viewHolder;
        // Only a new row pays for inflation and the findViewById lookups; the tag set below is
        // what the else branch reads back.
        if(rowView == null){
            rowView = inflater.inflate(R.layout.post_item_list, null);
        viewHolder = new ViewHolder();
        viewHolder.firm_name_tv = (TextView) rowView.findViewById(R.id.firm_name_tv);
        viewHolder.desc_tv = (TextView) rowView.findViewById(R.id.desc_tv);
        viewHolder.otherTv = (TextView) rowView.findViewById(R.id.otherTv);
        viewHolder.post_icon = (NetworkImageView) rowView.findViewById(R.id.post_icon);
            viewHolder.chatBtn = (ImageView) rowView.findViewById(R.id.chatBtn);
            viewHolder.callBtn = (ImageView) rowView.findViewById(R.id.callBtn);

            rowView.setTag(viewHolder);
        }else{
            // Relies on every row that comes back as convertView having been made here with a
            // ViewHolder tag.
            viewHolder = (ViewHolder) rowView.getTag();
        }

        viewHolder.firm_name_tv.setText(responseSeller.getCat_title());
        viewHolder.desc_tv.setText(responseSeller.getPricerange());
        viewHolder.otherTv.setText(responseSeller.getAddedon());

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        // The profile image serves as the row thumbnail, and the same URL is passed on to the
        // full-screen view and the chat below.
        viewHolder.post_icon.setImageUrl(responseSeller.getProfileimage(), imageLoader);

        // New listener objects are set on every bind, replacing those left from the row's previous
        // position.
        viewHolder.post_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> image = new ArrayList<>();
                // A one-item list, with "0" as a string for the selected index.
                image.add( responseSeller.getProfileimage());
                mContext.startActivity(new Intent(mContext, FullScreenImageActivity.class)
                        .putExtra("obj", image)
                        .putExtra("selectedImage", "0"));

            }
        });

        viewHolder.callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.dialNumber(mContext, responseSeller.getMobile());
            }
        });

        viewHolder.chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.isLogined(mContext)) {
                    // Equal uids mean the seller is the logged-in user, who gets a dialog instead
                    // of a chat with themself.
                    if(!Utils.getUser(mContext).getUid().equals(responseSeller.getUserid())){
                        mContext.startActivity(new Intent(mContext, ChatActivity.class)
                                .putExtra("friendId", responseSeller.getUserid())
                                .putExtra("mgs", "")
                                .putExtra("name", responseSeller.getPersonname())
                                .putExtra("isOwner", "0")
                                .putExtra("profileUrl", responseSeller.getProfileimage()));
                    } else {
                        Utils.showDialog(mContext, "", "You can't to chat yourself.");
                    }

                } else {
                    // When the user is not logged in, LoginActivity opens instead, and the chat
                    // request is not kept.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        return rowView;
    }

}
