/*
 * Fetches a filtered page of profiles and loads them into the static lists of VarFragment and
 * VadhuFragment. The constructor takes the Activity that started the filter, the request and a
 * gender, and calls filterData, which uses GetServices.RestNewCallAsync with this object as
 * listener. Finished parses the obj array with Gson and puts each entry, by its own gender field,
 * into one of the two static lists. It then updates the list view, adapter, page index and
 * load-more button of the fragment chosen by the requested gender. Those fragments' static fields
 * must already be set when the response arrives.
 */
package com.velbetix.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.velbetix.Entity.VarVadhuData;
import com.velbetix.adapter.FindVarVadhuAdapter;
import com.velbetix.fragments.VadhuFragment;
import com.velbetix.fragments.VarFragment;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterDataVarVadhu implements ServiceEvents {
    private Activity context;
    private ProgressDialog pd;
    /**
     * Chooses which fragment's list is cleared and redrawn. Male, in any case, selects
     * VarFragment, and any other value selects VadhuFragment.
     */
    private String gender;

    public FilterDataVarVadhu(Activity context, String STARServiceUrl, Map<String, String> request, String gender) {
        this.context = context;
        this.gender = gender;
        filterData(STARServiceUrl, request);
    }

    private void filterData(String STARServiceUrl, Map request) {
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "FilterDataVarVadhu is::> " + request);

            GetServices serv = new GetServices(this, context);
            try {
                serv.RestNewCallAsync(STARServiceUrl, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(context, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(context, "", "Please wait");
    }

    @Override
    public void Finished(String methodName, Object responseObject) {
        if (pd != null) {
            pd.dismiss();
        }
        String responseStr = (String) responseObject;
        Log.e(Constants.TAG, responseStr);
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            // Success here is a status of true, ignoring case, rather than ok as in the other
            // request classes. Any other status shows the server's message.
            if (jsonObj.getString("status").equalsIgnoreCase("true")) {

                if (gender.equalsIgnoreCase("male")) {
                    // Only the requested fragment's list is cleared. Entries of the other gender
                    // are appended to the other fragment's list, on top of what it already held.
                    VarFragment.varVadhuList.clear();
                    JSONArray postArray = jsonObj.getJSONArray("obj");
                    for (int i = 0; i < postArray.length(); i++) {
                        VarVadhuData post = gson.fromJson(postArray.getJSONObject(i).toString(), VarVadhuData.class);
                        // An entry whose gender is null throws NullPointerException, which is not
                        // caught here.
                        if(post.getGender().equalsIgnoreCase("male")){
                            VarFragment.varVadhuList.add(post);
                        }else {
                            VadhuFragment.varVadhuList.add(post);
                        }

                    }
                    // An empty page hides the load-more button. It leaves the cleared list and the
                    // current adapter in place and keeps the activity open.
                    if (postArray.length() == 0) {
                        VarFragment.btnLoadMore.setVisibility(View.GONE);
                    } else {
                        // A non-empty page closes this activity and advances pageIndex by one,
                        // e.g. from 1 to 2. It then replaces the fragment's adapter with one over
                        // the whole list, on the screen of the fragment's own list.
                        context.finish();
                        VarFragment.pageIndex++;

                        VarFragment.adapter = new FindVarVadhuAdapter(VarFragment.listView.getContext(), VarFragment.varVadhuList);
                        VarFragment.listView.setAdapter(VarFragment.adapter);
                        VarFragment.btnLoadMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    VadhuFragment.varVadhuList.clear();
                    JSONArray postArray = jsonObj.getJSONArray("obj");
                    for (int i = 0; i < postArray.length(); i++) {
                        VarVadhuData post = gson.fromJson(postArray.getJSONObject(i).toString(), VarVadhuData.class);
                        if(post.getGender().equalsIgnoreCase("male")){
                            VarFragment.varVadhuList.add(post);
                        }else {
                            VadhuFragment.varVadhuList.add(post);
                        }

                    }
                    // VadhuFragment follows the same rules. An empty page hides its button. A
                    // non-empty one closes the activity, raises VadhuFragment.pageIndex by one and
                    // gives its list view a new adapter over VadhuFragment.varVadhuList.
                    if (postArray.length() == 0) {
                        VadhuFragment.btnLoadMore.setVisibility(View.GONE);
                    } else {
                        context.finish();
                        VadhuFragment.pageIndex++;

                        VadhuFragment.adapter = new FindVarVadhuAdapter(VadhuFragment.listView.getContext(), VadhuFragment.varVadhuList);
                        VadhuFragment.listView.setAdapter(VadhuFragment.adapter);
                        VadhuFragment.btnLoadMore.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Utils.showDialog(context, "", jsonObj.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void FinishedWithException(Exception ex) {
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
