/*
 * Sends a request for chat-user data and, when the response status is "S" in any letter case,
 * turns each element of its data array into a ChatUser with Gson. The constructor starts the
 * request at once. GetServices reports back through the ServiceEvents callbacks of this object. No
 * progress dialog is used, and the start, end and exception callbacks do nothing.
 */
package com.velbetix.services;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.velbetix.Entity.ChatUser;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetChatUser implements ServiceEvents {
    private Context context;

    public GetChatUser(Context context, String methodName, Map<String, String> map) {
        this.context = context;
        getChatUser(methodName, map);
    }

    private void getChatUser(String methodName, Map<String, String> map) {
        // When offline, nothing is sent and no message is shown.
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "GetChatUser is::> " + map);
            GetServices gs = new GetServices(this, context);
            try {
                // An exception thrown while starting the call is only printed, and the caller is
                // not told.
                gs.RestCallAsync(methodName, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void Finished(String methodName, Object responseObject) {
        String response = (String) responseObject;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        ChatUser chatUser;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // If the body is not a JSON object, or the status key is missing, JSONException is
            // thrown and caught below. The same happens when the status is S but the data array is
            // absent.
            if (jsonObject.getString("status").equalsIgnoreCase("S")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    chatUser = gson.fromJson(data.toString(), ChatUser.class);

                }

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
