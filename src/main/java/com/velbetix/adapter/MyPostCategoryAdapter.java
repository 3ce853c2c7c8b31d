/*
 * Shows a list of strings, one per my_post_cat_item row in its title text, and recycles rows
 * through convertView.
 */
package com.velbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbetix.mypresentwork.R;

import java.util.ArrayList;

public class MyPostCategoryAdapter extends BaseAdapter {

    /**
     * Static and shared by all instances, and replaced by each constructor call.
     */
    private static LayoutInflater inflater=null;
    private Context mContext;
    private ArrayList<String> subCatList;
    public MyPostCategoryAdapter(Context context, ArrayList<String> subCatList){
        this.mContext = context;
        this.subCatList= subCatList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return subCatList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the boxed position, so the string must be read from the list passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi=convertView;
        if (vi == null) {

            vi= inflater.inflate(R.layout.my_post_cat_item, null);
        }
        TextView categoryTv = vi.findViewById(R.id.title);
        // Text is set on every call, so a recycled row never keeps an earlier string.
        categoryTv.setText(subCatList.get(position));
        return vi;
    }
}
