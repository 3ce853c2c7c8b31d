/*
 * Lists worker entries in a plain list, reusing the post_item_list row layout with its image
 * hidden, and gives each row a call button and a chat button. getView inflates a row only when
 * none is recycled, then looks up and rebinds every view and listener. As a result, a reused row
 * always shows and acts on its current entry. Chat requires a logged-in user and will not open a
 * chat with the user's own entry.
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
import com.velbetix.Entity.ResponseFindWorker;
import com.velbetix.mypresentwork.ChatActivity;
import com.velbetix.mypresentwork.LoginActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;

import java.util.List;

public class FindWorkerAdapter extends BaseAdapter {

    private Context mContext;

    private ImageLoader imageLoader;

    private List<ResponseFindWorker> responseFindWorkerList;

    /**
     * Static and shared by all instances; each constructor replaces it with an inflater from its
     * own context.
     */
    private static LayoutInflater inflater = null;

    public FindWorkerAdapter(Context context, List<ResponseFindWorker> responseFindWorkerList) {
        this.mContext = context;
        this.responseFindWorkerList = responseFindWorkerList;

        imageLoader = CustomVolleyRequest.getInstance(context.getApplicationContext()).getImageLoader();

        inflater = (LayoutInflater) this.mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return responseFindWorkerList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, boxed, rather than the worker entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ResponseFindWorker responseFindWorker = responseFindWorkerList.get(position);

        if (null == convertView) {

            convertView = inflater.inflate(R.layout.post_item_list, null);

        }

        TextView firmName_tv = (TextView) convertView.findViewById(R.id.firm_name_tv);

        TextView desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);

        TextView otherTv = (TextView) convertView.findViewById(R.id.otherTv);

        NetworkImageView post_icon = (NetworkImageView) convertView.findViewById(R.id.post_icon);

        ImageView chatBtn = (ImageView) convertView.findViewById(R.id.chatBtn);
        ImageView callBtns = (ImageView) convertView.findViewById(R.id.callBtn);

        // The title line shows the job category, and otherTv shows the addedon value.
        firmName_tv.setText(responseFindWorker.getJobcategorytitle());
        // The salary is shown with a "Rs." prefix and no space: an expected salary of "5000" gives
        // "Rs.5000".
        desc_tv.setText("Rs." + responseFindWorker.getExpectedsalary());
        otherTv.setText(responseFindWorker.getAddedon());

        // Set to GONE on every call, so a recycled row also keeps the shared layout's photo
        // hidden.
        post_icon.setVisibility(View.GONE);

        callBtns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Utils.dialNumber(mContext, responseFindWorker.getMobile());

            }
        });

        chatBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(UserPrefs.isLogined(mContext)) {

                    // When the logged-in uid equals the entry's userid, a dialog is shown instead
                    // of opening a chat.
                    if(Utils.getUser(mContext).getUid().equals(responseFindWorker.getUserid())) {

                        Utils.showDialog(mContext, "", "You can't to chat yourself.");

                    } else {

                        // The chat uses the personname and userimage fields, which are not shown
                        // in the row itself.
                        mContext.startActivity(new Intent(mContext, ChatActivity.class)
                                .putExtra("friendId", responseFindWorker.getUserid())
                                .putExtra("mgs", "")
                                .putExtra("name", responseFindWorker.getPersonname())
                                .putExtra("isOwner", "0")
                                .putExtra("profileUrl", responseFindWorker.getUserimage()));

                    }

                }else{

                    mContext.startActivity(new Intent(mContext, LoginActivity.class));

                }
            }
        });

        return convertView;
    }
}
