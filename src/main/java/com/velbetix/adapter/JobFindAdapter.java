/*
 * Fills a list with job rows built from ResponseFindJob entries, showing the category, the
 * expected salary after "Rs." and the added-on date. The call button dials the entry's mobile
 * number. The chat button opens ChatActivity for a logged-in user and sends anyone else to
 * LoginActivity. Rows are recycled through convertView, so getView sets every text and listener
 * again on each call.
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
import com.velbetix.Entity.ResponseFindJob;
import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.ChatActivity;
import com.velbetix.mypresentwork.LoginActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;

import java.util.List;

public class JobFindAdapter  extends BaseAdapter {

    /**
     * Static, so every instance shares it, and each constructor call replaces it with an inflater
     * from the newest context.
     */
    private static LayoutInflater inflater=null;
    private Context mContext;
    private List<ResponseFindJob> responseFindJobList;
    private ImageLoader imageLoader;
    public JobFindAdapter(Context context, List<ResponseFindJob> responseFindJobList){
        this.mContext = context;
        this.responseFindJobList = responseFindJobList;
        imageLoader = CustomVolleyRequest.getInstance(
                mContext.getApplicationContext()).getImageLoader();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return responseFindJobList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the ResponseFindJob, so a caller must index the list
        // itself to reach the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ResponseFindJob responseFindJob = responseFindJobList.get(position);
        View vi = convertView;
        if (vi == null) {
            // Inflating with a null parent means the row root's layout parameters are not resolved
            // against the list.
            vi = inflater.inflate(R.layout.post_item_list, null);
        }
        TextView jobCategoryTv = vi.findViewById(R.id.firm_name_tv);
        TextView expectedSalaryTv = vi.findViewById(R.id.desc_tv);
        TextView addedonTv = vi.findViewById(R.id.otherTv);
        NetworkImageView networkImageView = vi.findViewById(R.id.post_icon);
        ImageView chatBtn = vi.findViewById(R.id.chatBtn);
        ImageView callBtn = vi.findViewById(R.id.callBtn);

        jobCategoryTv.setText(responseFindJob.getJobcategorytitle());
        expectedSalaryTv.setText("Rs."+responseFindJob.getExpectedsalary());
        addedonTv.setText(responseFindJob.getAddedon());

        // Job rows show no image, and the icon is hidden on every bind, so a recycled row stays
        // hidden too.
        networkImageView.setVisibility(View.GONE);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.dialNumber(mContext,responseFindJob.getMobile());
            }
        });
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to LoginActivity before any user record is read.
                if(UserPrefs.isLogined(mContext)){

                    User user = Utils.getUser(mContext);
                    // If the logged-in uid matches the entry's user id, a dialog is shown instead,
                    // so no one opens a chat with their own entry.
                    if(!user.getUid().equals(responseFindJob.getUserid())) {
                        // ChatActivity gets the entry's user id as friendId, an empty mgs, the
                        // person's name, isOwner set to "0" and the user image URL.
                        mContext.startActivity(new Intent(mContext, ChatActivity.class).
                                putExtra("friendId",responseFindJob.getUserid()).putExtra("mgs", "")
                                .putExtra("name",responseFindJob.getPersonname()).putExtra("isOwner", "0")
                                .putExtra("profileUrl",responseFindJob.getUserimage()));
                    }else{
                        Utils.showDialog(mContext,"","You can't to chat yourself.");
                    }
                }else{
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
            }
        });
        return vi;
    }
}
