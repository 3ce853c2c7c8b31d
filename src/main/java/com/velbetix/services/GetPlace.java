/*
 * Fetches place entries for a spinner and preselects the stored user's panchayat. The constructor
 * sends the request at once when online, and shows a No Internet dialog otherwise. On an ok
 * response, the static ProfileFragment.panchayatPlaceList is refilled with GetPlace entities, and
 * their locations become the spinner's items through a new adapter. The location equal to the
 * user's panchayat name is then selected. Any other status shows the server's message. A progress
 * dialog covers the request.
 */
package com.velbetix.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.velbetix.Entity.User;
import com.velbetix.fragments.ProfileFragment;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPlace implements ServiceEvents {
    private ProgressDialog pd;
    private Context context;
    private Spinner selectPanchayat;

    public GetPlace(Context context, String methodName, Map<String, String> map, Spinner selectPanchayat) {
        this.context = context;
        this.selectPanchayat = selectPanchayat;
        getPlace(methodName, map);
    }

    private void getPlace(String methodName, Map<String, String> map) {
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "GetPlace is::> " + map);
            GetServices gs = new GetServices(this, context);
            try {
                gs.RestCallAsync(methodName, map);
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
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String methodName, Object responseObject) {
        if (pd != null) {
            pd.dismiss();
        }
        String response = (String) responseObject;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        // The shared list is cleared before the status is checked. A failed or unparsable response
        // therefore leaves it empty, while the spinner keeps its previous adapter.
        ProfileFragment.panchayatPlaceList.clear();
        User user = Utils.getUser(context);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // The entity is named with its full package because this service class has the
                    // same simple name.
                    com.velbetix.Entity.GetPlace panchayatPlace = gson.fromJson(object.toString(),
                            com.velbetix.Entity.GetPlace.class);
                    ProfileFragment.panchayatPlaceList.add(panchayatPlace);
                }
                ArrayAdapter<String> placeAdapter;
                ArrayList place = new ArrayList();
                // place holds one location per entry, in the same order, so a spinner position
                // also indexes panchayatPlaceList.
                for (int i = 0; i < ProfileFragment.panchayatPlaceList.size(); i++) {
                    place.add(ProfileFragment.panchayatPlaceList.get(i).getLocation());
                }
                placeAdapter = new ArrayAdapter<String>(context,
                        R.layout.spinner_backgraound, place);
                placeAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                selectPanchayat.setAdapter(placeAdapter);
                // Matching uses exact equals on the location text, and with duplicate locations
                // indexOf picks the first. Example: locations [A, B, B] with panchayat name B
                // select position 1. With no match, the spinner keeps its default first item.
                if (place.contains(user.getPanchayatname())) {
                    selectPanchayat.setSelection(place.indexOf(user.getPanchayatname()));
                }
            } else {
                Utils.showDialog(context, "", jsonObject.getString("message"));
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
