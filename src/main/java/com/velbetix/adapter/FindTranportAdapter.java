/*
 * Shows transport entries in a RecyclerView, one card per entry. Each card offers actions to view
 * the photo full screen, dial, send an SMS, add a contact, chat and share. onCreateViewHolder
 * inflates transport_itemd, and MyViewHolder looks up its views once. onBindViewHolder then fills
 * the text and attaches fresh listeners every time a holder is bound, and each listener captures
 * that position's entry, so a recycled holder acts on the entry it currently shows. The SMS and
 * chat actions first check UserPrefs for a logged-in user and send anyone else to LoginActivity.
 */
package com.velbetix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velbetix.Entity.ResponseTransport;
import com.velbetix.Entity.User;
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

public class FindTranportAdapter extends RecyclerView.Adapter<FindTranportAdapter.MyViewHolder> {

    /**
     * Used to start every activity the click listeners launch, and passed to the dialog,
     * preference and dial helpers.
     */
    private Activity mContext;

    private ImageLoader imageLoader;

    private List<ResponseTransport> responseTransportList;

    /**
     * Finds each view of transport_itemd once when the holder is created, so binding only sets
     * data.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView firm_name_tv, exp_tv, sal_tv, cat_tv, fre_tv, dec_tv;
        public ImageView callBtn, eMailBtn, phoneBookBtn, chatBtn, shareBtn;

        public NetworkImageView post_icon;

        public MyViewHolder(View view) {
            super(view);

            firm_name_tv = (TextView) view.findViewById(R.id.firm_name_tv);
            exp_tv = (TextView) view.findViewById(R.id.exp_tv);
            sal_tv = (TextView) view.findViewById(R.id.sal_tv);
            // cat_tv is bound to R.id.loc_tv, and onBindViewHolder fills it with the address.
            cat_tv = (TextView) view.findViewById(R.id.loc_tv);
            fre_tv = (TextView) view.findViewById(R.id.fre_tv);
            dec_tv = (TextView) view.findViewById(R.id.dec_tv);

            callBtn = (ImageView) view.findViewById(R.id.callBtn);
            eMailBtn = (ImageView) view.findViewById(R.id.eMailBtn);
            phoneBookBtn = (ImageView) view.findViewById(R.id.phoneBookBtn);
            chatBtn = (ImageView) view.findViewById(R.id.chatBtn);
            shareBtn = (ImageView) view.findViewById(R.id.shareBtn);

            post_icon = (NetworkImageView) view.findViewById(R.id.post_icon);
        }
    }


    public FindTranportAdapter(Activity mContext, List<ResponseTransport> responseTransportList) {
        this.mContext = mContext;
        this.responseTransportList = responseTransportList;

        // Volley image loader from CustomVolleyRequest; if this is null, onBindViewHolder falls
        // back to the AppController loader.
        imageLoader = CustomVolleyRequest.getInstance(mContext.getApplicationContext()).getImageLoader();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row's layout params apply, but not attached, because
        // the RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transport_itemd, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final ResponseTransport responseTransport = responseTransportList.get(position);

        // exp_tv gets the fromname and sal_tv the toname, so the card shows the route; the other
        // fields show person, address, frequency and description.
        holder.firm_name_tv.setText(responseTransport.getPerson());
        holder.exp_tv.setText(responseTransport.getFromname());
        holder.sal_tv.setText(responseTransport.getToname());
        holder.cat_tv.setText(responseTransport.getAddress());
        holder.fre_tv.setText(responseTransport.getFrequency());
        holder.dec_tv.setText(responseTransport.getDescription());

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        // NetworkImageView loads the URL through the loader, and on a recycled holder a different
        // URL replaces the request for the previous one.
        holder.post_icon.setImageUrl(responseTransport.getImage(), imageLoader);

        holder.post_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A one-item list, with selectedImage passed as the string "0", opens the viewer
                // on this entry's photo.
                ArrayList<String> imgLst = new ArrayList<>();
                imgLst.add(responseTransport.getImage());

                mContext.startActivity(new Intent(mContext, FullScreenImageActivity.class)
                        .putExtra("obj", imgLst)
                        .putExtra("selectedImage", "0"));
            }
        });

        holder.callBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Utils.dialNumber(mContext, responseTransport.getMobile());

            }
        });

        holder.eMailBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Despite the button's name, this opens an SMS composer addressed to the entry's
                // mobile, prefilled with the logged-in user's name and number.
                if(UserPrefs.isLogined(mContext)) {

                    User user = Utils.getUser(mContext);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.putExtra("address", responseTransport.getMobile());
                    // Body example: the logged-in user "A" with mobile "123" gives "A, 123, Friend Transport".
                    intent.putExtra("sms_body", user.getFirstName()+ ", "+ user.getMobile() + ", " + "Friend Transport" );
                    mContext.startActivity(intent);
                }else{

                    mContext.startActivity(new Intent(mContext, LoginActivity.class));

                }
            }
        });

        holder.phoneBookBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opens the contacts screen to pick an existing contact or create a new one, with
                // the person's name and mobile prefilled for the user to confirm.
                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                intent .putExtra(ContactsContract.Intents.Insert.NAME, responseTransport.getPerson());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, responseTransport.getMobile());

                mContext.startActivity(intent);
            }
        });

        holder.chatBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(UserPrefs.isLogined(mContext)) {

                    // When the logged-in uid equals the entry's userid, a dialog is shown instead
                    // of opening ChatActivity.
                    if(Utils.getUser(mContext).getUid().equals(responseTransport.getUserid())) {

                        Utils.showDialog(mContext, "", "You can't to chat yourself.");

                    } else {

                        // ChatActivity gets the entry's userid as friendId, an empty mgs, the
                        // person's name and photo URL, and isOwner "0".
                        mContext.startActivity(new Intent(mContext, ChatActivity.class)
                                .putExtra("friendId", responseTransport.getUserid())
                                .putExtra("mgs", "")
                                .putExtra("name", responseTransport.getPerson())
                                .putExtra("isOwner", "0")
                                .putExtra("profileUrl", responseTransport.getImage()));

                    }

                }else{

                    mContext.startActivity(new Intent(mContext, LoginActivity.class));

                }
            }
        });

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Shares the entry's "person, mobile, Friend Transport" text. The
                // chooser asks for the target app on every share.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = responseTransport.getPerson()+ ", "+ responseTransport.getMobile() + ", " + "Friend Transport" ;
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My Present Work");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the live list, so the RecyclerView only sees changes to that list
        // after a notify call.
        return responseTransportList.size();
    }
}
