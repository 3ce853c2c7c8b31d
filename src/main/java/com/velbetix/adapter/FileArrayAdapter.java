/*
 * Shows Item rows from a caller-chosen layout. Each row gets a name, data text, date and icon
 * resource. The app's own getItem reads the same list that was passed to ArrayAdapter.
 */
package com.velbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.Entity.Item;
import com.velbetix.mypresentwork.R;

import java.util.List;

public class FileArrayAdapter extends ArrayAdapter<Item> {

    private Context context;
    private int layoutResourceId;
    private List<Item> items;

    public FileArrayAdapter(Context context, int layoutResourceId,
                                  List<Item> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        // The same list is passed to the superclass, so ArrayAdapter's count and this adapter's
        // lookups read one list.
        this.items = data;


    }

    @Override
    public Item getItem(int position) {
        return this.items.get(position);

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResourceId, null);

        }

        final Item item = items.get(position);
        // A null entry keeps whatever a recycled row showed before.
        if (item != null) {

            TextView text1 = (TextView) v.findViewById(R.id.TextView01);
            TextView text2 = (TextView) v.findViewById(R.id.TextView02);
            TextView date = (TextView) v.findViewById(R.id.TextViewDate);

            ImageView imageView = (ImageView) v.findViewById(R.id.fd_Icon);
            // Each view is filled only if the layout has its id, so a layout with some of the four
            // ids still works.
            if (text1 != null)
                text1.setText(item.getName());
            if (text2 != null)
                text2.setText(item.getData());
            if (date != null)
                date.setText(item.getDate());
            if (imageView != null) {
                imageView.setImageResource(item.getImage());
            }
        }
        return v;
    }
}
