/*
 * Shows a list of ads for the user's stored place and opens an ad's target link when a row is
 * tapped. The view is built, the list and adapter are wired, and then one "getads" call is made
 * through GetServices. The ServiceEvents callbacks show a progress dialog when the request starts,
 * dismiss it on every outcome, and append the parsed entries to the list the adapter shows. The
 * list field is the shared state: the adapter draws it, Finished fills it, and the click handler
 * reads from it.
 */
package com.velbetix.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velbetix.Entity.AdsResponse;
import com.velbetix.adapter.AdsListAdapter;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.AppCommonMethod;
import com.velbetix.utils.Constants;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementFragment extends BaseFragmentActivity implements ServiceEvents {


    private ProgressDialog pd;

    private ListView gridview;
    private AdsListAdapter adapter;
    /**
     * Held by the adapter as well, so entries added in Finished show up once notifyDataSetChanged
     * is called.
     */
    private ArrayList<AdsResponse> adsList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.advertisement_fragment, container, false);

        adsList = new ArrayList<AdsResponse>();

        gridview = (ListView) view.findViewById(R.id.gridview);
        adapter = new AdsListAdapter(getActivity(), adsList);
        gridview.setAdapter(adapter);

        // Called only after the adapter is set, so the response always has an adapter to notify.
        getAdsList();

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row position indexes adsList directly because the ListView draws that same
                // list in the same order.
                AppCommonMethod.adsUrl(getActivity(),adsList.get(position).getTargetlink(),adsList.get(position).getAdid());
            }
        });


        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private Map getAdsListRequest() {

        Map r = new HashMap();
        r.put("ServiceKey", getResources().getString(R.string.service_key));
        // The ads are filtered by the stored tehshil id, sent under the "currentcity" key; count
        // is passed as the string "20".
        r.put("currentcity", UserPrefs.getTehshilId(getActivity()));
        r.put("count", "20");
        return r;
    }

    private void getAdsList() {
        // When offline, only the dialog is shown, no request is made, and the list stays empty.
        if (Utils.isOnline(getActivity())) {
            Log.e(Constants.TAG, "Login Request is::> " + getAdsListRequest());
            GetServices g = new GetServices(this, getActivity());
            try {
                g.RestCallAsync("getads", getAdsListRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(getActivity(), "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // The dialog is kept in a field so the finish, exception and end callbacks can dismiss it.
        pd = ProgressDialog.show(getActivity(), "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String requestName, Object response) {
        // pd stays null if StartedRequest never ran, so every dismiss is guarded.
        if (pd != null) {
            pd.dismiss();
        }

        String jsonResponse = (String) response;
        Log.e(Constants.TAG, jsonResponse);
        Gson g = new Gson();
        JSONObject jobj;
        try {
            jobj = new JSONObject(jsonResponse);
            // Only a status of "S", in any case, fills the list; any other status leaves the list
            // and adapter unchanged.
            if (jobj.getString("status").equalsIgnoreCase("S")) {
                JSONArray chatArray = jobj.getJSONArray("data");
                for (int i = 0; i < chatArray.length(); i++) {
                    AdsResponse adsResponse = g.fromJson(chatArray.getJSONObject(i).toString(), AdsResponse.class);
                    // Entries are appended rather than replacing existing ones, so each successful
                    // response adds to what is already shown.
                    adsList.add(adsResponse);
                }
                adapter.notifyDataSetChanged();

            }

        } catch (JSONException e) {
            // Malformed JSON leaves the list as it was; the dialog has already been dismissed
            // above.
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception e) {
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
