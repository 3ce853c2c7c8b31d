/*
 * Deletes one item on the server and reloads the current screen when the server confirms. The
 * constructor requires an Activity as its context, stores the field name and value to send, and
 * starts deleteItem at once. getDeleteRequest builds the body from the stored user and the service
 * key, and Finished relaunches the activity after an ok status.
 */
package com.velbetix.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteItems implements ServiceEvents {
    private Context context;
    private ProgressDialog pd;
    Activity activity;
    private String url;
    private String deleteType;
    private String reminder;

    public DeleteItems(Context context, String reminder,String deleteType,String url) {
        this.context = context;
        // The cast throws ClassCastException if the context is not an Activity, before any request
        // is made.
        this.activity = (Activity) context;
        this.deleteType = deleteType;
        this.url = url;
        this.reminder = reminder;
        deleteItem();
    }

    private Map getDeleteRequest() {
        User user = Utils.getUser(context);
        Map request = new HashMap<String, String>();
        request.put("ServiceKey", context.getResources().getString(R.string.service_key));
        request.put("user", user.getUid());
        // The item goes in under the key named by deleteType. For deleteType id and reminder 5,
        // the map holds ServiceKey, user and id=5. A deleteType of user or ServiceKey replaces
        // that entry, since a HashMap keeps one value per key.
        request.put(deleteType, reminder);
        return request;
    }

    private void deleteItem() {
        if (Utils.isOnline(context)) {
            // getDeleteRequest runs again for the real call, so the logged map and the sent map
            // are two maps built the same way.
            Log.e(Constants.TAG, "getCategoryRequest is::> " + getDeleteRequest());

            GetServices serv = new GetServices(this, context);
            try {
                serv.RestCallAsync(url, getDeleteRequest());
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
            if(jsonObj.getString("status").equalsIgnoreCase("ok")) {
                // The activity's own intent is read, the activity is finished and the same intent
                // is started again, which reloads the screen with its original extras. Other
                // statuses leave the screen as it is.
                Intent intent = activity.getIntent();
                activity.finish();
                activity.startActivity(intent);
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
