/*
 * Shows social problem reports in a ListView from a list of ResponseSocialProblem. Each row gives
 * the person, description, added date and a network image loaded through Volley. Rows are inflated
 * once and reused, with their views looked up and filled on every getView call; the rows have no
 * click handling.
 */
package com.velbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velbetix.Entity.ResponseSocialProblem;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.AppController;
import com.velbetix.web.CustomVolleyRequest;

import java.util.List;

public class SocialProblemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Static, so all instances share one inflater, and each constructor call replaces it.
     */
    private static LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<ResponseSocialProblem> responseSocialProblemList;

    public SocialProblemAdapter(Context context, List<ResponseSocialProblem> responseSocialProblemList) {

        mContext = context;
        this.responseSocialProblemList = responseSocialProblemList;

        // Taken from the CustomVolleyRequest singleton; getView falls back to AppController's
        // loader if this is null.
        imageLoader = CustomVolleyRequest.getInstance(context.getApplicationContext()).getImageLoader();

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return responseSocialProblemList.size();
    }

    public Object getItem(int position) {

        // Returns the position, not the ResponseSocialProblem.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ResponseSocialProblem responseSocialProblem = responseSocialProblemList.get(position);
        View vi = convertView;
        // Inflated without a parent, so layout params on the row's XML root are not applied; a
        // recycled row is reused as it is.
        if (convertView == null)
            vi = inflater.inflate(R.layout.social_prob_list_item, null);
        TextView title = (TextView) vi.findViewById(R.id.title);
        TextView desc = (TextView) vi.findViewById(R.id.desc_sp);
        TextView addOns = (TextView) vi.findViewById(R.id.addOns);
        NetworkImageView thumbNail = (NetworkImageView) vi.findViewById(R.id.icon_item);

        // The person's name goes into the title view.
        title.setText(responseSocialProblem.getPerson());
        desc.setText(responseSocialProblem.getDescription() );
        addOns.setText(responseSocialProblem.getAddedon());

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        // Pointing a recycled NetworkImageView at this row's URL replaces the image the row showed
        // before.
        thumbNail.setImageUrl(responseSocialProblem.getImage(), imageLoader);

        return vi;
    }

}
