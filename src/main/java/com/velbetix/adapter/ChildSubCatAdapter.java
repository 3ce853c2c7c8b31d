/*
 * Shows sub-category names in a list that filter can narrow. The constructor copies every entry
 * into a backup list. filter then empties the shown list, which is the caller's own list, and
 * refills it from that backup, so repeated searches always start from the full set.
 */
package com.velbetix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetix.Entity.ChildSubCat;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChildSubCatAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChildSubCat> subCatList;

    /**
     * Filled once in the constructor, and filter uses it as the source of every search.
     */
    private List<ChildSubCat> catergoryList;

    public ChildSubCatAdapter(Context context, List<ChildSubCat> subCatLists) {

        mContext = context;
        this.subCatList = subCatLists;
        this.catergoryList = new ArrayList<>();
        this.catergoryList.addAll(subCatList);
    }

    @Override
    public int getCount() {
        return subCatList.size();
    }

    @Override
    public Object getItem(int position) {
        return subCatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.child_subcat_card, parent, false);

        }

        TextView txtTitle = (TextView) view.findViewById(R.id.title);
        txtTitle.setText(subCatList.get(pos).getName());

        return view;

    }

    /**
     * Matching ignores case and finds the word anywhere in the name. For example, "pa" keeps
     * "Paint" and "Spare", and an empty word restores every entry.
     */
    public void filter(String word) {
        word = word.toLowerCase(Locale.getDefault());
       // This clears the list the caller passed in, so the caller's list changes too.
       subCatList.clear();
        Log.e(Constants.TAG, "Size is::> " + catergoryList.size());
        if (word.length() == 0)
        {
         subCatList.addAll(catergoryList);

        }
        else {
            for (ChildSubCat childSubCat: catergoryList) {
                if (childSubCat.getName().toLowerCase(Locale.getDefault()).contains(word)) {
                  subCatList.add(childSubCat);

                }
            }
        }
        notifyDataSetChanged();
    }




}
