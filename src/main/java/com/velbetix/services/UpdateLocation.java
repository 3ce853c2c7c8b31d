/*
 * Sends a location update and, when the server answers with status ok, starts LoginActivity in a
 * fresh task. The constructor sends the request at once when online, and shows a No Internet
 * dialog otherwise. A progress dialog appears when the request begins. Each completion callback
 * dismisses it only while it is showing and catches any error from dismiss, so more than one
 * callback can run without trouble.
 */
package com.velbetix.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velbetix.mypresentwork.LoginActivity;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLocation implements ServiceEvents {
    private ProgressDialog pd;
    private Context context;

    public UpdateLocation(Context context, String methodName, Map<String, String> map) {
        this.context = context;
        updateLocation(methodName, map);
    }

    private void updateLocation(String methodName, Map<String, String> map) {
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "Update Location is::> " + map);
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
        // dismiss can throw, for example when the window it belongs to is already gone. The catch
        // keeps that from stopping the response handling below.
        if (pd != null && pd.isShowing()) {
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String response = (String) responseObject;
        Log.e(Constants.TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                Intent intent = new Intent(context, LoginActivity.class);
                // The mobNo key is present but empty, so LoginActivity receives no number.
                intent.putExtra("mobNo", "");
                // CLEAR_TASK together with NEW_TASK removes every activity already in the task, so
                // Back cannot return to the screen that sent the update. NEW_TASK also lets a
                // non-Activity context start the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);

            } else {
                Utils.showDialog(context, "", jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exception) {
        if (pd != null && pd.isShowing()) {
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void EndedRequest() {
        if (pd != null && pd.isShowing()) {
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
