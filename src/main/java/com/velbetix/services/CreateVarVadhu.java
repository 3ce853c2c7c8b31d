/*
 * Posts a request map to a URL through GetServices.RestNewCallAsync as soon as it is constructed,
 * then shows the server's message. The object itself is the ServiceEvents listener. StartedRequest
 * stores a progress dialog in pd, and the three ending callbacks dismiss it when it exists.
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

public class CreateVarVadhu implements ServiceEvents {
    private Context context;
    private ProgressDialog pd;

    public CreateVarVadhu(Context context, String STARServiceUrl, Map<String, String> createPostRequest) {
        this.context = context;
        createPost(STARServiceUrl, createPostRequest);
    }

    private void createPost(String STARServiceUrl, Map createPostRequest) {
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "getCreatePostRequest is::> " + createPostRequest);

            GetServices serv = new GetServices(this, context);
            try {
                // CreatePost starts its call with RestCallAsync; this class uses RestNewCallAsync,
                // and the result still arrives through the callbacks below.
                serv.RestNewCallAsync(STARServiceUrl, createPostRequest);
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
        // pd is still null if Finished runs before StartedRequest has set it, so this check avoids
        // a NullPointerException.
        if (pd != null) {
            pd.dismiss();
        }
        String responseStr = (String) responseObject;
        Log.e(Constants.TAG, responseStr);
        try {
            // The response must be a JSON object with string fields status and message. Either
            // branch shows message in a dialog, and a parse failure or an absent key is only
            // printed.
            JSONObject jsonObj = new JSONObject(responseStr);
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
