/*
 * Shows office entries as rows in a list, one row per entry in the given list, each filled into
 * the office_itemd layout with five text fields. The constructor keeps the list and context and
 * fetches the inflater. getView inflates a row only when no recycled view is passed in, then looks
 * up and rebinds every field, so a reused row always shows its new position.
 */
package com.velbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.velbetix.Entity.ResponseOffice;
import com.velbetix.mypresentwork.R;
import com.velbetix.web.CustomVolleyRequest;

import java.util.List;

public class FindOfficeAdapter extends BaseAdapter {

    private Context mContext;

    private ImageLoader imageLoader;

    private List<ResponseOffice> responseOfficeList;

    /**
     * Static, so all adapter instances share one inflater, and each constructor replaces it with
     * one from its own context.
     */
    private static LayoutInflater inflater = null;

    public FindOfficeAdapter(Context context, List<ResponseOffice> responseOfficeList) {
        this.mContext = context;
        this.responseOfficeList = responseOfficeList;

        imageLoader = CustomVolleyRequest.getInstance(context.getApplicationContext()).getImageLoader();

        inflater = (LayoutInflater) this.mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return responseOfficeList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the office entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ResponseOffice responseOffice = responseOfficeList.get(position);

        if (null == convertView) {

            convertView = inflater.inflate(R.layout.office_itemd, null);

        }

        // Views are looked up on each call, since no holder is cached in the view's tag.
        TextView tv_name = (TextView) convertView.findViewById(R.id.name_tv);
        TextView tv_add = (TextView) convertView.findViewById(R.id.add_tv);

        TextView tv_website = (TextView) convertView.findViewById(R.id.website_tv);
        TextView contact_tv = (TextView) convertView.findViewById(R.id.contact_tv);

        TextView tv_date = (TextView) convertView.findViewById(R.id.date_tv);


        // The view ids and fields pair up as follows: name_tv shows the category, contact_tv the
        // address, website_tv the title and add_tv the phone.
        tv_name.setText(responseOffice.getOfficecategory());

        contact_tv.setText(responseOffice.getAddress());

        tv_website.setText(responseOffice.getOfficetitle());

        tv_add.setText(responseOffice.getOfficephone());

        tv_date.setText(responseOffice.getDatee());

        return convertView;
    }

}
