/*
 * Shows a list of eight post categories and opens the matching post-management activity when one
 * is tapped. onCreateView builds the label list, binds it to the ListView through
 * MyPostCategoryAdapter and registers a click listener. That listener chooses the target activity
 * by row index and forwards the tapped label as the type extra. The branches rely on the order in
 * which labels are added, so reordering catList changes which screen a row opens.
 */
package com.velbetix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velbetix.adapter.MyPostCategoryAdapter;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.MyBuyActivity;
import com.velbetix.mypresentwork.MyPostListActivity;
import com.velbetix.mypresentwork.MyPostSellActivity;
import com.velbetix.mypresentwork.MyProblemActivity;
import com.velbetix.mypresentwork.MyRentActivity;
import com.velbetix.mypresentwork.MyTransportActivity;
import com.velbetix.mypresentwork.MyVarVadhuListActivity;
import com.velbetix.mypresentwork.R;

import java.util.ArrayList;

public class MyPostFragment extends BaseFragmentActivity {
	private ListView list;
	private ArrayList<String> catList;
	private MyPostCategoryAdapter adapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mypost_fragment, container, false);
		// Labels are added in a fixed order, and row index i in the click handler refers to this
		// order.
		catList = new ArrayList<>();
		catList.add("Need Job");
		catList.add("Need Worker");
		catList.add("Buy");
		catList.add("Sell");
		catList.add("Rent");
		catList.add("Friend Transport");
		catList.add("Social Problem");
		catList.add("Var Vadhu");

		list = (ListView) v.findViewById(R.id.list);
		adapter = new MyPostCategoryAdapter(getActivity(), catList);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Rows 2 to 7 each open their own activity, while rows 0 and 1 both fall through
				// to the else branch.
				if (i == 2) {
					startActivity(new Intent(getActivity(), MyBuyActivity.class).putExtra("type", catList.get(i)));

				} else if (i == 3) {
					startActivity(new Intent(getActivity(), MyPostSellActivity.class).putExtra("type", catList.get(i)));
				} else if (i == 4) {
					startActivity(new Intent(getActivity(), MyRentActivity.class).putExtra("type", catList.get(i)));
				} else if (i == 5) {
					startActivity(new Intent(getActivity(), MyTransportActivity.class).putExtra("type", catList.get(i)));
				} else if (i == 6) {
					startActivity(new Intent(getActivity(), MyProblemActivity.class).putExtra("type", catList.get(i)));
				} else if (i == 7) {
					startActivity(new Intent(getActivity(), MyVarVadhuListActivity.class).putExtra("type", catList.get(i)));
				} else {
					// Reached for both Need Job and Need Worker, which share one activity and
					// differ only in the type string they pass.
					startActivity(new Intent(getActivity(), MyPostListActivity.class).putExtra("type", catList.get(i)));
				}
			}
		});

		return v;
	}
}
