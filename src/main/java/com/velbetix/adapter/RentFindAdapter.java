/*
 * Shows rental listings in a ListView from a list of ResponseRent. Each row gives the category
 * title, rent type and added date, plus a thumbnail loaded through Volley's ImageLoader. Tapping
 * the thumbnail opens it full screen, and the call button dials the listing's mobile number. The
 * chat button opens ChatActivity with the poster, after checking that the user is logged in and is
 * not the poster. Rows are inflated once and reused, and all content and listeners are set again
 * on each getView call.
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
import com.velbetix.Entity.ResponseRent;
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

public class RentFindAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Static, so all instances share one inflater, and each constructor call replaces it.
     */
    private static LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<ResponseRent> responseRentList;

    public RentFindAdapter(Context context, List<ResponseRent> responseRentList) {

        mContext = context;
        this.responseRentList = responseRentList;
        // Taken from the CustomVolleyRequest singleton; getView falls back to AppController's
        // loader if this is null.
        imageLoader = CustomVolleyRequest.getInstance(context.getApplicationContext()).getImageLoader();

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return responseRentList.size();
    }

    /**
     * Returns the position, not the ResponseRent.
     */
    public Object getItem(int position) {

        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the listeners below capture the listing for this position.
        final ResponseRent responseRent = responseRentList.get(position);
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.post_item_list, null);

        TextView firm_name_tv = (TextView) vi.findViewById(R.id.firm_name_tv);
        TextView desc_tv = (TextView) vi.findViewById(R.id.desc_tv);
        TextView otherTv = (TextView) vi.findViewById(R.id.otherTv);
        NetworkImageView thumbNail = (NetworkImageView) vi.findViewById(R.id.post_icon);
        ImageView chatBtn = (ImageView) vi.findViewById(R.id.chatBtn);
        ImageView callBtn = (ImageView) vi.findViewById(R.id.callBtn);

        firm_name_tv.setText(responseRent.getCat_title());
        desc_tv.setText(responseRent.getRenttype());
        otherTv.setText(responseRent.getAddedon());

        // Fallback for when CustomVolleyRequest gave no loader; after that, the AppController
        // loader stays in the field for later rows.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        // On a recycled NetworkImageView this switches the view to this listing's URL instead of
        // the previous row's.
        thumbNail.setImageUrl(responseRent.getImage1(), imageLoader);

        thumbNail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FullScreenImageActivity gets a one-item list, with "0" as a string for the
                // selected index.
                ArrayList<String> image = new ArrayList<>();
                image.add( responseRent.getImage1());
                mContext.startActivity(new Intent(mContext, FullScreenImageActivity.class)
                        .putExtra("obj", image)
                        .putExtra("selectedImage", "0"));

            }
        });

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.dialNumber(mContext, responseRent.getMobile());

            }
        });

        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.isLogined(mContext)) {
                    // Compares the logged-in user's uid with the poster's userid; equal ids show a
                    // dialog instead of opening a chat with oneself.
                    if(!Utils.getUser(mContext).getUid().equals(responseRent.getUserid())) {
                        mContext.startActivity(new Intent(mContext, ChatActivity.class)
                                .putExtra("friendId", responseRent.getUserid())
                                .putExtra("mgs", "")
                                .putExtra("name", responseRent.getPersonname())
                                .putExtra("isOwner", "0")
                                .putExtra("profileUrl", responseRent.getProfileimage()));
                    }else {
                        Utils.showDialog(mContext, "", "You can't to chat yourself.");
                    }
                } else {
                    // When the user is not logged in, LoginActivity opens instead, and this code
                    // does not open the chat afterwards.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        return vi;
    }

}
