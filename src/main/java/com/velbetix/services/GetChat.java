/*
 * Requests chat data through GetServices at construction time, with this object as the listener.
 * There is no progress dialog, and the request is skipped silently when offline. Finished parses
 * the data array into ChatEntities with Gson and checks each entry's chat id against chatIds,
 * built from chatArrayList. StartedRequest, FinishedWithException and EndedRequest do nothing.
 */
package com.velbetix.services;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.velbetix.Entity.ChatEntities;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetChat implements ServiceEvents {
    private Context context;
    private String friendId;

    public GetChat(Context context, String STARServiceUrl, Map<String, String> request, String friendId) {
        this.context = context;
        this.friendId = friendId;
        getChat(STARServiceUrl, request);
    }

    private void getChat(String STARServiceUrl, Map request) {
        // No dialog or message appears when offline, and since no GetServices is created, no
        // callback runs.
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "GetChatUser is::> " + request);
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
        // responseObject must be the response body as a String. Any other type throws
        // ClassCastException, which is not caught here.
        String responseStr = (String) responseObject;
        Log.e(Constants.TAG, responseStr);
        Gson gson = new Gson();
        ArrayList<ChatEntities> chatArrayList = new ArrayList<>();
        ArrayList<String> chatIds = new ArrayList<>();
        for (int i = 0; i < chatArrayList.size(); i++) {
            chatIds.add(chatArrayList.get(i).getChatid());
        }
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            // Only a status of S, in any case, counts as success. The data array must then be
            // present, or getJSONArray throws JSONException, which is printed.
            if (jsonObj.getString("status").equalsIgnoreCase("S")) {
                JSONArray chatArray = jsonObj.getJSONArray("data");
                for (int j = 0; j < chatArray.length(); j++) {
                    // Each array element is turned back into a string and mapped onto ChatEntities
                    // by Gson. Fields missing from the JSON keep their default values.
                    ChatEntities chats = gson.fromJson(chatArray.getJSONObject(j).toString(), ChatEntities.class);
                    String chatId = chats.getChatid();
                    if (!chatIds.contains(chatId)) {
                    }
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
