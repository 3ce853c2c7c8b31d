/*
 * Builds a home screen that shows ten fixed category tiles in a three-column grid and opens a
 * different activity for each tile. onCreateView inflates the layout and hands it to init, which
 * sets up the RecyclerView with a grid layout, equal spacing, an adapter over albumList and a
 * touch listener. prepareAlbums fills albumList in a set order, and the click handler picks its
 * target only by that index, so the order in prepareAlbums and the branches in onItemClick must
 * change together. A separate news button is handled in onClick.
 */
package com.velbetix.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbetix.Entity.Album;
import com.velbetix.adapter.AlbumsAdapter;
import com.velbetix.adapter.RecyclerItemClickListener;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.FindBuyerListActivity;
import com.velbetix.mypresentwork.FindOfficeActivity;
import com.velbetix.mypresentwork.FindRentListActivity;
import com.velbetix.mypresentwork.FindSellListActivity;
import com.velbetix.mypresentwork.FindTransportActivity;
import com.velbetix.mypresentwork.FindVarVadhuActivity;
import com.velbetix.mypresentwork.FindWorkerActivity;
import com.velbetix.mypresentwork.ItemListActivity;
import com.velbetix.mypresentwork.JobListsActivity;
import com.velbetix.mypresentwork.KhabarActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.mypresentwork.SubCategoryActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragmentActivity {
	private RecyclerView recyclerView;
	private AlbumsAdapter adapter;
	/**
	 * Backing list shared by the adapter and the click handler; each index stands for one tile
	 * position.
	 */
	private List<Album> albumList;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_home_fragment, container, false);
		// All view setup happens in init, which returns the same inflated view.
		return init(v);
	}


	private View init(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

		setClick(R.id.khabarBtn, view);
		albumList = new ArrayList<>();
		// The adapter is created over the still-empty list; prepareAlbums fills it afterwards and
		// then notifies the adapter.
		adapter = new AlbumsAdapter(getActivity(), albumList);

		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
		recyclerView.setLayoutManager(mLayoutManager);
		// Spacing is 10 dp converted to pixels, with edge margins on; GridSpacingItemDecoration
		// splits it between neighbouring cells.
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);

		prepareAlbums();
		// Clicks are detected by a touch listener on the RecyclerView rather than in the adapter,
		// and arrive as adapter positions.
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Position 0 sends fixed extras instead of reading its album, and passes pos as
				// the string "0"; the other branches send catId "0" and a category name.
				if (position == 0) {
					startActivity(new Intent(getActivity(), SubCategoryActivity.class).putExtra("catName", "FBO").putExtra("rootCat", "Find by Occupation").putExtra("pos", "0"));
				} else if (position == 1) {

					startActivity(new Intent(getActivity(), JobListsActivity.class).putExtra("catName", albumList.get(position).getName()).putExtra("catId", "0"));
				} else if (position == 2) {

					startActivity(new Intent(getActivity(), FindWorkerActivity.class).putExtra("catId", "0").putExtra("catName", albumList.get(position).getName()));
				} else if (position == 3) {

					startActivity(new Intent(getActivity(), FindBuyerListActivity.class).putExtra("catId", "0").putExtra("catName", albumList.get(position).getName()));
				} else if (position == 4) {

					startActivity(new Intent(getActivity(), FindSellListActivity.class).putExtra("catId", "0").putExtra("catName", albumList.get(position).getName()));
				} else if (position == 5) {

					startActivity(new Intent(getActivity(), FindRentListActivity.class).putExtra("catId", "0").putExtra("catName", albumList.get(position).getName()));
				} else if (position == 6) {

					// Unlike its neighbours, this branch sends the fixed name "Offices" instead of
					// the album's own name "Gov/Private Offices".
					startActivity(new Intent(getActivity(), FindOfficeActivity.class).putExtra("catId", "0").putExtra("catName", "Offices"));
				} else if (position == 7) {

					startActivity(new Intent(getActivity(), FindTransportActivity.class).putExtra("catId", "0").putExtra("catName", albumList.get(position).getName()));
				} else if (position == 8) {

					startActivity(new Intent(getActivity(), ItemListActivity.class).putExtra("catName", albumList.get(position).getName()).putExtra("catId", "0"));
				} else if (position == 9) {

					// Last mapped tile; any position past 9 matches no branch and opens nothing.
					startActivity(new Intent(getActivity(), FindVarVadhuActivity.class).putExtra("catName", albumList.get(position).getName()).putExtra("catId", "0"));
				}
			}
		}));


		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the news button's id starts an activity; clicks from any other view are ignored.
		if (v.getId() == R.id.khabarBtn) {
			startActivity(new Intent(getActivity(), KhabarActivity.class).putExtra("catId", "0").putExtra("catName", "Current News/खबर आजकल"));
		}

	}


	/**
	 * Adding few albums
	 */
	private void prepareAlbums() {
		// Cover drawables in tile order; covers[i] goes to the album added at index i, so this
		// array and the adds below must stay aligned.
		int[] covers = new int[]{
				R.drawable.icon_find_occupation,
				R.drawable.icon_job_available,
				R.drawable.icon_needjob,
				R.drawable.icon_buy,
				R.drawable.icon_selle,
				R.drawable.icon_rent,
				R.drawable.icon_gov_office,
				R.drawable.icon_find_transport,
				R.drawable.icon_social,
				R.drawable.icon_varvadhu};

		// Each album gets a display name, a short code and its cover; for most positions the name
		// is what the click handler forwards as catName.
		Album a = new Album("Find by Occupation", "FBO", covers[0]);
		albumList.add(a);

		a = new Album("Available Job", "JO", covers[1]);
		albumList.add(a);

		a = new Album("Unemployed", "JO", covers[2]);
		albumList.add(a);

		a = new Album("Buy", "BSR", covers[3]);
		albumList.add(a);

		a = new Album("Sell", "BSR", covers[4]);
		albumList.add(a);

		a = new Album("Rent", "RENT", covers[5]);
		albumList.add(a);

		a = new Album("Gov/Private Offices", "OFFICE", covers[6]);
		albumList.add(a);

		a = new Album("Friend Transport", "TR", covers[7]);
		albumList.add(a);


		a = new Album("Social Khabar", "SP", covers[8]);
		albumList.add(a);

		a = new Album("Var Vadhu", "VV", covers[9]);
		albumList.add(a);


		// Tells the adapter that all ten items were added after it was created.
		adapter.notifyDataSetChanged();
	}

	/**
	 * RecyclerView item decoration - give equal margin around grid item
	 */
	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

		private int spanCount;
		private int spacing;
		private boolean includeEdge;

		public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view); // item position
			int column = position % spanCount; // item column

			if (includeEdge) {
				// With spanCount 3 and spacing 30 px, columns 0, 1, 2 get left 30, 20, 10 and
				// right 10, 20, 30, so each inner gap is 10+20 or 20+10 = 30 px, the same as the
				// outer edges. Multiplication happens before the integer division, so the result
				// is truncated once.
				outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
				outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

				// Only the first row gets a top margin while every item gets a bottom one, so each
				// row boundary holds exactly one spacing.
				if (position < spanCount) { // top edge
					outRect.top = spacing;
				}
				outRect.bottom = spacing; // item bottom
			} else {
				// Without edges the same example gives left 0, 10, 20 and right 20, 10, 0: outer
				// sides are flush and each inner gap still totals 30 px.
				outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
				outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
				// Rows after the first get a top margin, so spacing sits between rows but not
				// above the first or below the last.
				if (position >= spanCount) {
					outRect.top = spacing; // item top
				}
			}
		}
	}

	/**
	 * Converting dp to pixel
	 */
	private int dpToPx(int dp) {
		Resources r = getResources();
		// applyDimension multiplies dp by the display density and the result is rounded; for
		// example 10 dp at density 2.0 gives 20 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
	}
}
