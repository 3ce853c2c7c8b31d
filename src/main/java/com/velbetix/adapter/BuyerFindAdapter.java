/*
 * Lists buyer requests, binding each ResponseBuyer to a post_item_list row through a ViewHolder
 * stored as the row's tag. A row shows category title, price range and added-on date plus the
 * buyer's profile image. Tapping the image opens it full screen, the call button dials the buyer
 * and the chat button opens ChatActivity. Chat needs a login, otherwise LoginActivity starts, and
 * it is refused with a dialog when the stored user's uid equals the buyer's userid.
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
import com.velbetix.Entity.ResponseBuyer;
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

public class BuyerFindAdapter extends BaseAdapter {

	private Context mContext;

	private List<ResponseBuyer> responseBuyerList;
	private ImageLoader imageLoader;
	/**
	 * Static, so constructing another adapter replaces the inflater for all instances.
	 */
	private static LayoutInflater inflater;

	public BuyerFindAdapter(Context context, List<ResponseBuyer> responseBuyerList) {
		mContext = context;
		this.responseBuyerList = responseBuyerList;
		imageLoader = CustomVolleyRequest.getInstance(mContext.getApplicationContext()).getImageLoader();
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Every row has the same layout, so there is one view type and any reused row fits any position.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getCount() {
		return responseBuyerList.size();
	}

	@Override
	public Object getItem(int position) {

		return responseBuyerList.get(position);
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
		final ResponseBuyer responseBuyer = responseBuyerList.get(position);

		// Text, image and listeners are set on every call, so a reused row shows this position.
		ViewHolder holder = new ViewHolder();
		// A new holder is filled only for a newly inflated row; a reused row brings its holder in
		// the tag, which replaces the unused new one.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.post_item_list, null);
			holder.firm_name_tv = (TextView) convertView.findViewById(R.id.firm_name_tv);
			holder.desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
			holder.otherTv = (TextView) convertView.findViewById(R.id.otherTv);

			holder.post_icon = (NetworkImageView) convertView.findViewById(R.id.post_icon);
			holder.chatBtn = (ImageView) convertView.findViewById(R.id.chatBtn);
			holder.callBtn = (ImageView) convertView.findViewById(R.id.callBtn);

			// The else branch reads this tag back, so every row this adapter inflates must get its
			// holder here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.firm_name_tv.setText(responseBuyer.getCat_title());
		holder.desc_tv.setText(responseBuyer.getPricerange());
		holder.otherTv.setText(responseBuyer.getAddedon());

		// Falls back to the AppController loader only if the constructor's CustomVolleyRequest
		// loader came back null.
		if (imageLoader == null)
			imageLoader = AppController.getInstance().getImageLoader();
		holder.post_icon.setImageUrl(responseBuyer.getProfileimage(), imageLoader);

		holder.post_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FullScreenImageActivity gets a one-element gallery holding the profile image
				// URL, with selectedImage "0" passed as a string to pick that first entry.
				ArrayList<String> galleryList = new ArrayList<>();
				galleryList.add(responseBuyer.getProfileimage());
				mContext.startActivity(new Intent(mContext, FullScreenImageActivity.class)
						.putExtra("obj", galleryList).putExtra("selectedImage", "0"));
			}
		});

		holder.callBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.dialNumber(mContext, responseBuyer.getMobile());
			}
		});

		holder.chatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserPrefs.isLogined(mContext)) {
					User user = Utils.getUser(mContext);
					// The ids are compared exactly, case included.
					if (!user.getUid().equals(responseBuyer.getUserid())) {
						// ChatActivity is opened with an empty starting message, isOwner "0" and
						// the buyer's id, name and profile image.
						mContext.startActivity(new Intent(mContext, ChatActivity.class)
								.putExtra("friendId", responseBuyer.getUserid())
								.putExtra("mgs", "").putExtra("name", responseBuyer.getPersonname())
								.putExtra("isOwner", "0")
								.putExtra("profileUrl", responseBuyer.getProfileimage()));
					} else {
						Utils.showDialog(mContext, "", "You can't to chat yourself.");
					}
				} else {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		public TextView firm_name_tv;
		public TextView desc_tv;
		public TextView otherTv;
		public ImageView callBtn;
		public ImageView chatBtn;
		NetworkImageView post_icon;
	}

}
