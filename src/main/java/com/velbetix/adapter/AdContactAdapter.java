/*
 * Lists dealer contacts in a ListView, one post_item_list row per AdContact showing dealer name,
 * email and mobile. getView looks up the row's views on every call and fills them. It attaches a
 * call button that dials the mobile number and a chat button that opens an SMS to it. The SMS body
 * depends on whether UserPrefs reports a login at the moment the button is tapped, not when the
 * row was built.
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
import com.velbetix.Entity.AdContact;
import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;

import java.util.List;

public class AdContactAdapter extends BaseAdapter {

	private Context mContext;
	private List<AdContact> adContactList;
	private ImageLoader imageLoader;
	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater;

	public AdContactAdapter(Context context, List<AdContact> aContactList) {
		mContext = context;
		adContactList = aContactList;
		imageLoader = CustomVolleyRequest.getInstance(mContext.getApplicationContext()).getImageLoader();
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return adContactList.size();
	}

	/**
	 * Returns the index itself rather than the AdContact, so callers get back the position they
	 * passed.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list is read directly, so position must be below getCount and the list must not
		// shrink between the two calls.
		final AdContact adContact = adContactList.get(position);

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.post_item_list, null);
		}

		TextView firmNameTv = (TextView) convertView.findViewById(R.id.firm_name_tv);
		TextView descTv = (TextView) convertView.findViewById(R.id.desc_tv);
		TextView otherTv = (TextView) convertView.findViewById(R.id.otherTv);
		NetworkImageView postIcon = (NetworkImageView) convertView.findViewById(R.id.post_icon);
		ImageView chatBtn = (ImageView) convertView.findViewById(R.id.chatBtn);
		ImageView callBtn = (ImageView) convertView.findViewById(R.id.callBtn);

		firmNameTv.setText(adContact.getDealerName());
		descTv.setText(adContact.getEmail());
		otherTv.setText(adContact.getMobile());
		chatBtn.setBackgroundResource(R.drawable.icon_message_orange);
		// The contact icon is hidden on every bind, so these rows never show an image.
		postIcon.setVisibility(View.GONE);

		callBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.dialNumber(mContext, adContact.getMobile());
			}
		});

		chatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user gets the body prefilled as the stored first name and mobile
				// joined by a comma and a space; otherwise the body is empty.
				if (UserPrefs.isLogined(mContext)) {
					User user = Utils.getUser(mContext);
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent.putExtra("address", adContact.getMobile());
					smsIntent.putExtra("sms_body", user.getFirstName() + ", " + user.getMobile());
					mContext.startActivity(smsIntent);

				} else {
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent.putExtra("address", adContact.getMobile());
					smsIntent.putExtra("sms_body", "");
					mContext.startActivity(smsIntent);
				}

			}
		});

		return convertView;
	}

}
