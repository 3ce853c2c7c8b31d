/*
 * Sends a request map to a URL as soon as the object is constructed and tells the user the
 * server's answer. The constructor stores the context and calls blockUser, which passes this
 * object to GetServices as its ServiceEvents listener. StartedRequest keeps a progress dialog in
 * pd, and whichever of Finished, FinishedWithException or EndedRequest runs dismisses it.
 */
package com.velbetix.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockUser implements ServiceEvents {
    private Context context;
    private ProgressDialog pd;

    public BlockUser(Context context, String STARServiceUrl, Map<String, String> request) {
        this.context = context;
        blockUser(STARServiceUrl, request);
    }

    private void blockUser(String STARServiceUrl, Map request) {
        // When Utils.isOnline reports no connection, only a No Internet dialog is shown. No
        // GetServices is created, so none of this class's callbacks run.
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "BlockUser is::> " + request);

            GetServices serv = new GetServices(this, context);
            try {
                serv.RestCallAsync(STARServiceUrl, request);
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
            // The status match ignores case, so OK also counts as success and the message appears
            // as a long toast. Any other status shows the message in a dialog. A missing status or
            // message key raises JSONException, which is only printed.
            if(jsonObj.getString("status").equalsIgnoreCase("ok")) {
                Toast.makeText(context,jsonObj.getString("message"),Toast.LENGTH_LONG).show();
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
