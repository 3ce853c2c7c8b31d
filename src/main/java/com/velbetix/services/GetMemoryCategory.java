/*
 * Loads the main categories of a given type from the maincategory service into lists the caller
 * supplies, then refreshes the caller's spinner adapter. The constructor starts the request at
 * once. When the status is ok, each data element becomes a SubCat appended to subCatList, and its
 * title is appended to catArr. The single notifyDataSetChanged afterwards also reaches any
 * observer added by selectWhenLoaded, so a spinner selection can wait until the categories exist.
 * A progress dialog is shown when the request starts and closed by whichever completion callback
 * runs.
 */
package com.velbetix.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.velbetix.Entity.SubCat;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMemoryCategory implements ServiceEvents {
    private ProgressDialog pd;
    private Context context;
    private ArrayAdapter<String> categoryAdapter;
    /**
     * This is the caller's list of titles. Entries are only appended here and never cleared, so a
     * second load adds the same titles again.
     */
    private ArrayList<String> catArr;
    /**
     * This list stays index-aligned with catArr as long as catArr starts empty, so spinner
     * position i is subCatList.get(i). selectWhenLoaded relies on that.
     */
    private ArrayList<SubCat> subCatList;
    private String type;

    public ArrayList<SubCat> getSubCatList() {
        return subCatList;
    }

    public GetMemoryCategory(Context context, ArrayAdapter<String> categoryAdapter, ArrayList<String> catArr, String type) {
        this.context = context;
        this.categoryAdapter = categoryAdapter;
        this.catArr = catArr;
        this.type = type;
        subCatList = new ArrayList<>();
        getCategory();
    }

    /**
     * The categories come later; once they have, the one with catId is selected in spinner.
     */
    public void selectWhenLoaded(final Spinner spinner, final String catId) {
        // The observer stays registered, so every later notifyDataSetChanged repeats the lookup.
        // If no id matches, the selection is left as it is. If several match, the last one wins:
        // with ids [3, 5, 3] and catId 3, position 2 is selected.
        categoryAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                for (int i = 0; i < subCatList.size(); i++) {
                    if (subCatList.get(i).getId().equals(catId)) {
                        spinner.setSelection(i);
                    }
                }
            }
        });
    }

    private Map getCategoryRequest() {
        Utils.getUser(context);
        Map map = new HashMap();
        map.put("ServiceKey", context.getResources().getString(R.string.service_key));
        map.put("getmaincategory", "1");
        map.put("type", type);
        return map;
    }

    private void getCategory() {
        if (Utils.isOnline(context)) {
            // The request holds the service key, so only the type is logged
            Log.e(Constants.TAG, "getCategoryRequest is::> " + type);
            GetServices gs = new GetServices(this, context);
            try {
                gs.RestCallAsync("maincategory", getCategoryRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(context, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // The dialog is cancelable so the user can close it. Closing it changes nothing in this
        // class, and Finished still fills the lists.
        pd = ProgressDialog.show(context, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String methodName, Object responseObject) {
        // pd is null if StartedRequest never ran, which is why it is checked first.
        if (pd != null) {
            pd.dismiss();
        }
        String response = (String) responseObject;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only ok, in any letter case, fills the lists. Any other status leaves them unchanged
            // and shows nothing.
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    SubCat subCat = gson.fromJson(object.toString(), SubCat.class);
                    subCatList.add(subCat);
                    catArr.add(subCat.getCat_title());
                }
                // This is called once after the loop rather than once per item, so the
                // selectWhenLoaded observer runs against the complete list.
                categoryAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exception) {
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void EndedRequest() {
        if (pd != null) {
            pd.dismiss();
        }
    }
}
