/*
 * Loads advertisements into the static MainActivity.adsResponses list in the background. The
 * constructor starts the request right away through GetServices, with this object as listener, and
 * only Finished does any work. There is no progress dialog, and nothing is shown to the user.
 */
package com.velbetix.services;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.velbetix.Entity.AdsResponse;
import com.velbetix.mypresentwork.MainActivity;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAdvertisment implements ServiceEvents {
    private Context context;

    public GetAdvertisment(Context context, String STARServiceUrl, Map<String, String> request) {
        this.context = context;
        getAdvertisment(STARServiceUrl, request);
    }

    private void getAdvertisment(String STARServiceUrl, Map request) {
        // When offline the request is skipped silently, and the ads list keeps whatever it held
        // before.
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "GetAdvertisment is::> " + request);

            GetServices serv = new GetServices(this, context);
            try {
                serv.RestCallAsync(STARServiceUrl, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void StartedRequest() {
    }

    @Override
    public void Finished(String methodName, Object responseObject) {
        String responseStr = (String) responseObject;
        Log.e(Constants.TAG, responseStr);
        Gson gson = new Gson();
        // The list is cleared before parsing, so a status other than S or an unparseable body
        // leaves it empty. A JSONException part way through leaves only the ads read before it.
        MainActivity.adsResponses.clear();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            if(jsonObj.getString("status").equalsIgnoreCase("S")) {
                JSONArray adsArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < adsArray.length(); i++) {
                    AdsResponse ads = gson.fromJson(adsArray.getJSONObject(i).toString(), AdsResponse.class);
                    MainActivity.adsResponses.add(ads);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void FinishedWithException(Exception ex) {
    }

    @Override
    public void EndedRequest() {
    }
}
