package com.velbetix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetix.Entity.SubCat;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over the list passed to the constructor; filter clears and refills that same list in
 * place from a copy of its entries taken at construction, so the caller's list holds the filtered
 * result.
 */
class SubCatAdapterOld extends RecyclerView.Adapter<SubCatAdapterOld.MyViewHolder> {

    private List<SubCat> catergoryList;
    private List<SubCat> subCatList;
    private Context mContext;

    public SubCatAdapterOld(Context mContext, List<SubCat> subCatList) {

        this.mContext = mContext;
        this.subCatList=subCatList;
        catergoryList = new ArrayList<>();
        catergoryList.addAll(subCatList);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, reminderType, category, reminderBefore, date;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            category = (TextView) view.findViewById(R.id.category);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subcat_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SubCat subcat = subCatList.get(position);
        holder.title.setText(subcat.getCat_title());
        holder.category.setText("(e.g "+subcat.getExamples()+")");
    }

    @Override
    public int getItemCount() {
        return subCatList.size();
    }


    /**
     * Keeps entries whose title contains searchText, ignoring case (both sides lowercased in the
     * default locale); an empty string brings back every entry. searchText must not be null.
     */
    public void filter(String searchText) {
        searchText = searchText.toLowerCase(Locale.getDefault());
        subCatList.clear();
        Log.e(Constants.TAG, searchText);
        if (searchText.length() == 0) {
            Log.e(Constants.TAG, "condition true");
            subCatList.addAll(catergoryList);
        } else {
            Log.e(Constants.TAG, "condition false" + catergoryList.size());
            for (SubCat subCat : catergoryList) {
                if (subCat.getCat_title().toLowerCase(Locale.getDefault()).contains(searchText)) {
                    subCatList.add(subCat);
                    Log.e(Constants.TAG, "Matched Title:::> " + subCat.getCat_title());

                }
            }
        }
        // The list content was replaced, so every row is rebound.
        notifyDataSetChanged();
    }
}
