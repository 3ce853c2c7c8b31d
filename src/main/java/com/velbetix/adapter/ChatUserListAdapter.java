/*
 * Lists chat contacts with name, profile picture and an unread-count badge. For rows whose isowner
 * is "0", it also shows a block toggle and a profile button. The block toggle flips the row's
 * local blockstatus between "1" and "0", sends a blockuser request built by getBlockRequest and
 * redraws, and the redraw picks the block or unblock icon from the new status. The profile button
 * starts a GetUserProfile call for that user.
 */
package com.velbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velbetix.Entity.ChatUser;
import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.R;
import com.velbetix.services.BlockUser;
import com.velbetix.services.GetUserProfile;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatUserListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ChatUser> users;
    private Context context;
    private ImageLoader imageLoader;

    public ChatUserListAdapter(Context context, ArrayList<ChatUser> dataModelArrayList) {
        this.context = context;
        // The caller's list is used as is, so changes made to it show up on the next
        // notifyDataSetChanged.
        users = dataModelArrayList;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This holder is used only for a new row; a recycled row replaces it with the holder
        // stored in its tag.
        ViewHolder listViewHolder = new ViewHolder();
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_user_list_item, null);
            listViewHolder.friendNameTxt = (TextView) convertView
                    .findViewById(R.id.lblName);
            listViewHolder.mgsCount = (TextView) convertView.findViewById(R.id.mgsCount);
            listViewHolder.lblCount = (ImageView) convertView.findViewById(R.id.lblCount);
            listViewHolder.lblTime = (ImageView) convertView.findViewById(R.id.lblTime);
            listViewHolder.imageView = (NetworkImageView) convertView
                    .findViewById(R.id.imgProfile);

            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView
                    .getTag();
        }
        // The badge is shown only for a non-null, non-empty count other than "0".
        if (users.get(position).getUnread() != null && users.get(position).getUnread().length() > 0 && !users.get(position).getUnread().equals("0")) {
            listViewHolder.mgsCount.setVisibility(View.VISIBLE);
            listViewHolder.mgsCount.setText(users.get(position).getUnread());

        } else {
            listViewHolder.mgsCount.setVisibility(View.GONE);
        }

        listViewHolder.friendNameTxt.setText(users.get(position)
                .getUsername());

        // NetworkImageView loads the photo through the shared Volley image loader and shows
        // icon_profle while loading or on error.
        imageLoader = CustomVolleyRequest.getInstance(context)
                .getImageLoader();
        listViewHolder.imageView.setDefaultImageResId(R.drawable.icon_profle);
        listViewHolder.imageView.setErrorImageResId(R.drawable.icon_profle);

        listViewHolder.imageView.setImageUrl(users.get(position)
                .getPersonimage() + "", imageLoader);
        // Block and profile buttons are shown only when isowner is "0"; any other value hides
        // both.
        if (!users.get(position).getIsowner().equals("0")) {
            listViewHolder.lblCount.setVisibility(View.GONE);
            listViewHolder.lblTime.setVisibility(View.GONE);

        } else {
            listViewHolder.lblCount.setVisibility(View.VISIBLE);
            listViewHolder.lblTime.setVisibility(View.VISIBLE);
        }
        listViewHolder.lblCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches send the same request, which carries no status, and differ only in
                // the local flag they set.
                if (users.get(position).getBlockstatus().equals("1")) {
                    users.get(position).setBlockstatus("0");
                    new BlockUser(context, "blockuser", ChatUserListAdapter.this.getBlockRequest(users.get(position).getId()));
                } else {
                    new BlockUser(context, "blockuser", ChatUserListAdapter.this.getBlockRequest(users.get(position).getId()));
                    users.get(position).setBlockstatus("1");
                }
                // The redraw runs getView again, which swaps the icon from the updated
                // blockstatus.
                ChatUserListAdapter.this.notifyDataSetChanged();
            }
        });
        listViewHolder.lblTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetUserProfile(context, users.get(position).getId());
            }
        });
        // Status "1" shows icon_block and any other value shows icon_unblock.
        if (users.get(position).getBlockstatus().equals("1"))
            listViewHolder.lblCount.setBackgroundResource(R.drawable.icon_block);
        else
            listViewHolder.lblCount.setBackgroundResource(R.drawable.icon_unblock);
        return convertView;
    }

    /**
     * The request carries the service key resource, the current user's uid as userid, and the
     * target id as blockuser.
     */
    private Map getBlockRequest(String id) {
        User user = Utils.getUser(context);
        Map<String, String> map = new HashMap<>();
        map.put("ServiceKey", context.getResources().getString(R.string.service_key));
        map.put("userid", user.getUid());
        map.put("blockuser", id);
        return map;
    }
    static class ViewHolder {
        NetworkImageView imageView;
        public TextView friendNameTxt, mgsCount;
        public ImageView lblCount, lblTime;
    }
}
