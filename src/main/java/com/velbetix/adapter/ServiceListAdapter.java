/*
 * Backs a ListView with a list of strings, and getItem returns the string at a position. getView
 * inflates service_list_item rows, or reuses recycled ones, and returns them as they are.
 */
package com.velbetix.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velbetix.mypresentwork.R;

import java.util.ArrayList;

public class ServiceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> services;
	private Context context;
	private FragmentActivity activity;

	public ServiceListAdapter(FragmentActivity context, ArrayList<String> services) {
		this.activity = context;
		this.services = services;
		this.context = context;
	}

	public int getCount() {
		return services.size();
	}

	public Object getItem(int position) {
		return services.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// The inflater is fetched on the first getView call and kept for later rows.
		if (inflater == null) {
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the list's layout params without
			// adding the row to it.
			v = inflater.inflate(R.layout.service_list_item, parent, false);
		}
		return v;
	}
	public void getFrament(){

	}
}
