/*
 * Shows advertisement images in a list, one ads_list_item row per AdsResponse, each loaded from
 * the ad's image URL through the shared Volley image loader. A row is inflated only when no view
 * is offered for reuse and is otherwise only rebound.
 */
package com.velbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velbetix.Entity.AdsResponse;
import com.velbetix.mypresentwork.R;
import com.velbetix.web.CustomVolleyRequest;

import java.util.ArrayList;

public class AdsListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AdsResponse> adsList;
	private ImageLoader imageLoader;

	public AdsListAdapter(Context context, ArrayList<AdsResponse> adsList) {
		mContext = context;
		this.adsList = adsList;
	}

	@Override
	public int getCount() {
		return adsList.size();
	}

	/**
	 * Neither item nor id identifies an ad: getItem gives null and getItemId gives 0 for every
	 * position.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ads_list_item, parent, false);
		}

		NetworkImageView assetsImage = (NetworkImageView) convertView.findViewById(R.id.adsImage);
		// Fetched from the CustomVolleyRequest singleton on each bind rather than once in the
		// constructor.
		imageLoader = CustomVolleyRequest.getInstance(mContext).getImageLoader();

		// logo_home shows while loading and on error. setImageUrl binds the view to this ad's URL
		// and drops the request of the ad the reused row showed before.
		assetsImage.setDefaultImageResId(R.drawable.logo_home);
		assetsImage.setErrorImageResId(R.drawable.logo_home);
		assetsImage.setImageUrl(adsList.get(position).getImage(), imageLoader);

		return convertView;
	}

}
