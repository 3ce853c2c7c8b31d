/*
 * Submits a request map for a new post to a URL at construction time and shows the server's
 * message in a dialog. createPost passes this object to GetServices as its ServiceEvents listener.
 * StartedRequest opens a progress dialog held in pd, and Finished, FinishedWithException and
 * EndedRequest each dismiss it if it was opened.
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

public class CreatePost implements ServiceEvents {
    private Context context;
    private ProgressDialog pd;

    public CreatePost(Context context, String STARServiceUrl, Map<String, String> createPostRequest) {
        this.context = context;
        createPost(STARServiceUrl, createPostRequest);
    }

    private void createPost(String STARServiceUrl, Map createPostRequest) {
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "getCreatePostRequest is::> " + createPostRequest);

            // A new GetServices is made for each request. An exception thrown while starting the
            // call is printed, and nothing is shown to the user.
            GetServices serv = new GetServices(this, context);
            try {
                serv.RestCallAsync(STARServiceUrl, createPostRequest);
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
            JSONObject jsonObj = new JSONObject(responseStr);
            // Both branches show the same dialog, so the user sees the server's message whatever
            // the status. A response without status or message throws JSONException, caught below,
            // and then no dialog appears.
            if(jsonObj.getString("status").equalsIgnoreCase("ok")) {
                Utils.showDialog(context, "", jsonObj.getString("message"));
            }else {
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
