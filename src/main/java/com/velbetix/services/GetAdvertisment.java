package com.velbetix.services;

import android.content.Context;
import android.util.Log;
import android.widget.Spinner;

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

/**
 * Fills the static MainActivity.adsResponses from the server without a progress dialog or an
 * offline message.
 */
public class GetAdvertisment implements ServiceEvents {
    private Context context;
    private Spinner selectPanchayat;

    public GetAdvertisment(Context context, String STARServiceUrl, Map<String, String> registerRequest) {
        this.context = context;
        this.selectPanchayat = selectPanchayat;
        createPost(STARServiceUrl, registerRequest);
    }

    /**
     * When offline, the call is skipped silently and adsResponses keeps its previous contents.
     */
    private void createPost(String STARServiceUrl, Map createPostRequest) {
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "GetAdvertisment is::> " + createPostRequest);

            GetServices serv = new GetServices(this, context);
            try {
                serv.RestCallAsync(STARServiceUrl, createPostRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void StartedRequest() {
    }

    @Override
    public void Finished(String ServiceUrl, Object obj) {
        String responseStr = (String) obj;
        Log.e(Constants.TAG, responseStr);
        Gson gson = new Gson();
        // The list is cleared before parsing. A reply without status "S", or one that fails to
        // parse, leaves it empty or holding only the entries read before the error.
        MainActivity.adsResponses.clear();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            // Success here is "S" rather than "ok", and the entries are read from "data" rather
            // than "obj".
            if(jsonObj.getString("status").equalsIgnoreCase("S")) {
                JSONArray postArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < postArray.length(); i++) {
                    AdsResponse ads = gson.fromJson(postArray.getJSONObject(i).toString(), AdsResponse.class);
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
