/*
 * Fetches a user's last-seen text and writes it into a TextView the caller supplies. The
 * constructor sends the request when online, and shows a No Internet dialog otherwise. On an ok
 * status, the userlastseen field of the first data element becomes the view's text. Any other
 * status shows the server's message. No progress dialog is used, and the start, end and exception
 * callbacks do nothing.
 */
package com.velbetix.services;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastSeen implements ServiceEvents {
    private Context context;
    TextView presence_status;

    public LastSeen(Context context, String methodName, Map<String, String> map, TextView presence_status) {
        this.context = context;
        this.presence_status = presence_status;
        getLastSeen(methodName, map);
    }

    private void getLastSeen(String methodName, Map<String, String> map) {
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "LastSeen is::> " + map);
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
    public void Finished(String methodName, Object responseObject) {
        String response = (String) responseObject;
        Log.e(Constants.TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Only the first element is read. An empty array makes getJSONObject throw
                // JSONException, which is caught below and leaves the text unchanged.
                JSONObject data = jsonArray.getJSONObject(0);
                presence_status.setText(data.getString("userlastseen"));
            } else {
                Utils.showDialog(context, "", jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exception) {

    }

    @Override
    public void StartedRequest() {

    }

    @Override
    public void EndedRequest() {

    }
}
