/*
 * Sends a caller-built delete request for a post to the given URL as soon as it is constructed.
 * The map and URL are kept in fields and read by deletePost. This object is the GetServices
 * listener; its callbacks open and close the progress dialog held in pd, and Finished parses the
 * response and checks its status.
 */
package com.velbetix.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeletePost implements ServiceEvents {
    private Context context;
    private ProgressDialog pd;
    private String url;
    private Map request;

    public DeletePost(Context context, Map request,String url) {
        this.context = context;
        this.request = request;
        this.url = url;
        deletePost();
    }

    private void deletePost() {
        if (Utils.isOnline(context)) {
            // The map is logged and sent exactly as given. Unlike in DeleteItems, no service key
            // or user is added here.
            Log.e(Constants.TAG, "getCategoryRequest is::> " + request);

            GetServices serv = new GetServices(this, context);
            try {
                serv.RestCallAsync(url, request);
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
        try {
            // A body that is not a JSON object, or that lacks a status string, raises
            // JSONException, which is only printed.
            JSONObject jsonObj = new JSONObject(responseStr);
            if(jsonObj.getString("status").equalsIgnoreCase("ok")) {

            }else {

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
