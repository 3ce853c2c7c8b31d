package com.velbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velbetix.Entity.VarVadhuData;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.AppController;
import com.velbetix.web.CustomVolleyRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * List adapter for profiles showing the image, capitalized name, job, formatted birth date and
 * religion/caste.
 */
public class FindVarVadhuAdapter extends BaseAdapter {

    private Context mContext;

    private ImageLoader imageLoader;

    private List<VarVadhuData> varVadhuList;

    private static LayoutInflater inflater = null;

    public FindVarVadhuAdapter(Context context, List<VarVadhuData> varVadhuList) {
        this.mContext = context;
        this.varVadhuList = varVadhuList;

        imageLoader = CustomVolleyRequest.getInstance(context.getApplicationContext()).getImageLoader();

        inflater = (LayoutInflater) this.mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Every item uses the same layout, so there is one view type and a recycled view may come back
     * for any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return varVadhuList.size();
    }

    @Override
    public Object getItem(int i) {
        return varVadhuList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout XML file.
     * <p>
     * When this View is returned, it is added as a scrap view to the recycler, to be reused. The
     * system can re-apply the same View via convertView if it determines that the data has only
     * changed slightly or not at all.
     * <p>
     * If the cached View is not suitable for displaying the specified data, it will be discarded
     * and a new View will be constructed.
     *
     * @param position    The position of the item whose data we want within the adapter's
     *                    data set.
     * @param convertView The old view to reuse, if possible. Note: You should check
     *                    that this view is non-null and of an appropriate type before
     *                    using. If it is not possible to convert this view to display
     *                    the correct data, this method can create a new view.
     * @param parent
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final VarVadhuData varVadhuData = varVadhuList.get(position);

        FindVarVadhuAdapter.ViewHolder holder = new FindVarVadhuAdapter.ViewHolder();

        // Binding happens on every call, so a recycled view shows this position.
        if (null == convertView) {

            convertView = inflater.inflate(R.layout.var_vadhu_list_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.desc_sp = (TextView) convertView.findViewById(R.id.desc_sp);
            holder.addOns = (TextView) convertView.findViewById(R.id.addOns);
            holder.religion = (TextView) convertView.findViewById(R.id.religion);
            holder.post_icon = (NetworkImageView) convertView.findViewById(R.id.post_icon);

            convertView.setTag(holder);

        } else {

            holder = (FindVarVadhuAdapter.ViewHolder) convertView.getTag();

        }

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        holder.post_icon.setImageUrl(varVadhuData.getProfileimage(), imageLoader);
        // Uppercases only the first letter: "asha" becomes "Asha". The name must be non-empty,
        // since substring(0, 1) throws on an empty string.
        holder.title.setText(varVadhuData.getName().substring(0, 1).toUpperCase() + varVadhuData.getName().substring(1));
        holder.desc_sp.setText(varVadhuData.getJob());
        holder.addOns.setText(varVadhuData.getDob());
        // Religion and caste joined by a slash, e.g. "X/Y".
        holder.religion.setText(varVadhuData.getReligiontext() + "/" + varVadhuData.getCastetext());

        String dt = varVadhuData.getDob();
        // Keeps the part before "T": "1990-05-17T00:00:00" gives "1990-05-17". The raw dob set
        // above is always replaced. If parsing fails the result is null and the field shows
        // empty.
        String[] dates = dt.split("T");

        // split drops trailing empty strings, so a dob of just "T" gives an empty array. This
        // check covers that case.
        if (dates.length > 0) {
            String dString = dates[0];
            holder.addOns.setText(parseDateToddMMyyyy(dString));
        }

        return convertView;
    }

    /**
     * Turns "yyyy-MM-dd" into "MMM dd, yyyy", e.g. "1990-05-17" into "May 17, 1990" in an English
     * locale. Both formats use the device's default locale. Returns null when the input does not
     * parse; text after a valid date is ignored.
     */
    public String parseDateToddMMyyyy(String time) {
        String outputPattern = "MMM dd, yyyy";
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String formattedDate = null;

        try {
            date = inputFormat.parse(time);
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Get the type of View that will be created by {@link #getView} for the specified item.
     *
     * @param position The position of the item within the adapter's data set whose view type
     *                 we want.
     * @return An integer representing the type of View. Two views should share the same type if one
     * can be converted to the other in {@link #getView}.
     * @see #getViewTypeCount()
     */
    @Override
    public int getItemViewType(int position) {
        // The one type that getViewTypeCount() declares, so the list may grow after it is set.
        return 0;
    }

    static class ViewHolder {
        public TextView title;
        public TextView desc_sp;
        public TextView addOns;
        public TextView religion;
        NetworkImageView post_icon;
    }

}
