package com.velbetix.adapter;

import android.app.Activity;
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
import com.velbetix.Entity.ResponseOccupation;
import com.velbetix.mypresentwork.ChatActivity;
import com.velbetix.mypresentwork.FullScreenImageActivity;
import com.velbetix.mypresentwork.LoginActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.AppController;
import com.velbetix.utils.Constants;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for occupation entries. Each row shows the person, profession and address, with
 * call, chat and full-screen image actions. Clicks start activities from mContext, so it is held
 * as an Activity.
 */
public class FindOccupationAdapter extends BaseAdapter {

    private Activity mContext;

    private ImageLoader imageLoader;

    private List<ResponseOccupation> responseOccupationList;

    /**
     * Static, so each new adapter's constructor replaces the inflater shared by every instance.
     * getView fetches it again if it is still null.
     */
    private static LayoutInflater inflater = null;

    public FindOccupationAdapter(Activity context, List<ResponseOccupation> responseOccupationList) {
        this.mContext = context;
        this.responseOccupationList = responseOccupationList;

        imageLoader = CustomVolleyRequest.getInstance(context.getApplicationContext()).getImageLoader();

        inflater = (LayoutInflater) this.mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Every item uses the same layout, so there is one view type and a recycled view may come back
     * for any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return responseOccupationList.size();
    }

    @Override
    public Object getItem(int i) {
        return responseOccupationList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout XML file.
     * <p>
     * When this View is returned, it is added as a scrap view to the recycler, to be reused. The
     * system can re-apply the same View via convertView if it determines that the data has only
     * changed slightly or not at all.
     * <p>
     * If the cached View is not suitable for displaying the specified data, it will be discarded
     * and a new View will be constructed.
     *
     * @param position    The position of the item whose data we want within the adapter's
     *                    data set.
     * @param convertView The old view to reuse, if possible. Note: You should check
     *                    that this view is non-null and of an appropriate type before
     *                    using. If it is not possible to convert this view to display
     *                    the correct data, this method can create a new view.
     * @param parent
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ResponseOccupation responseOccupation = responseOccupationList.get(position);

        FindOccupationAdapter.ViewHolder holder = new FindOccupationAdapter.ViewHolder();

        if(inflater == null){

            inflater = (LayoutInflater) this.mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

        }

        // Data and listeners are bound on every call, so a recycled convertView shows this
        // position's item and clicks.
        if (null == convertView) {

            convertView = inflater.inflate(R.layout.post_item_list, null);

            holder.name_tv = (TextView) convertView.findViewById(R.id.firm_name_tv);

            holder.occu_tv = (TextView) convertView.findViewById(R.id.desc_tv);

            holder.pro_tv = (TextView) convertView.findViewById(R.id.otherTv);
            holder.post_icon = (NetworkImageView) convertView.findViewById(R.id.post_icon);
            holder.chatBtn = (ImageView) convertView.findViewById(R.id.chatBtn);
            holder.callBtn = (ImageView) convertView.findViewById(R.id.callBtn);

            convertView.setTag(holder);

        } else {

            holder = (FindOccupationAdapter.ViewHolder) convertView.getTag();

        }

        holder.name_tv.setText(responseOccupation.getPerson());
        holder.occu_tv.setText(responseOccupation.getCurrentprofession());
        holder.pro_tv.setText(responseOccupation.getAddress());

        // Falls back to the AppController loader if the volley loader from the constructor was
        // null.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        Log.e(Constants.TAG, responseOccupation.getImage());
        holder.post_icon.setImageUrl(responseOccupation.getImage(), imageLoader);

        holder.callBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Utils.dialNumber(mContext, responseOccupation.getMobile());

            }
        });

        // Opens the viewer with a one-element list. selectedImage is the string "0", the index
        // of that single entry.
        holder.post_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ArrayList<String> imgLst = new ArrayList<>();
                imgLst.add(responseOccupation.getImage());

                mContext.startActivity(new Intent(mContext, FullScreenImageActivity.class)
                        .putExtra("obj", imgLst)
                        .putExtra("selectedImage", "0"));
            }
        });

        holder.chatBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Chat needs a signed-in user; otherwise the login screen opens. A user cannot
                // chat with their own listing, checked by comparing the stored user's uid with
                // the entry's userid.
                if(UserPrefs.isLogined(mContext)) {

                    if(Utils.getUser(mContext).getUid().equals(responseOccupation.getUserid())) {

                        Utils.showDialog(mContext, "", "You can't to chat yourself.");

                    } else {

                        mContext.startActivity(new Intent(mContext, ChatActivity.class)
                                .putExtra("friendId", responseOccupation.getUserid())
                                .putExtra("mgs", "")
                                .putExtra("name", responseOccupation.getPerson())
                                .putExtra("isOwner", "0")
                                .putExtra("profileUrl", responseOccupation.getImage()));

                    }

                }else{

                    mContext.startActivity(new Intent(mContext, LoginActivity.class));

                }
            }
        });

        return convertView;
    }

    /**
     * Get the type of View that will be created by {@link #getView} for the specified item.
     *
     * @param position The position of the item within the adapter's data set whose view type
     *                 we want.
     * @return An integer representing the type of View. Two views should share the same type if one
     * can be converted to the other in {@link #getView}.
     * @see #getViewTypeCount()
     */
    @Override
    public int getItemViewType(int position) {
        // The one type that getViewTypeCount() declares, so the list may grow after it is set.
        return 0;
    }

    static class ViewHolder {
        public TextView name_tv;
        public TextView occu_tv;
        public TextView pro_tv;
        public ImageView callBtn;
        public ImageView chatBtn;
        NetworkImageView post_icon;

    }


}
