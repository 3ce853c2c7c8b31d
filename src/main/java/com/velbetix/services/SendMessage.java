package com.velbetix.services;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.velbetix.Entity.ChatEntities;
import com.velbetix.adapter.ChatArrayAdapter;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.List;
import java.util.Map;

/**
 * Sends one chat message. Progress shows as the input hint, not as a dialog.
 */
public class SendMessage implements ServiceEvents {
    private Context context;
    private ChatArrayAdapter chatAdapter;
    private List<ChatEntities> chatEntities;
    private Map<String, String> map;
    private EditText et;

    public SendMessage(Context context, String methodName, Map<String, String> map, ChatArrayAdapter chatAdapter, List<ChatEntities> chatEntities, EditText et) {
        // The hint is set and the field cleared before sending, so the typed text is gone even if
        // the send never happens.
        et.setHint("Message sending....");
        this.context = context;
        this.chatAdapter = chatAdapter;
        this.chatEntities = chatEntities;
        this.map = map;
        this.et = et;
        et.setText("");
        // Only Finished resets the hint. When offline or on failure, "Message sending...." stays
        // in the field.
        createPost(methodName, map);
    }

    private void createPost(String methodName, Map<String, String> map) {
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "getCreatePostRequest is::> " + map);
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

    }

    @Override
    public void Finished(String methodName, Object responseObject) {
        String response = (String) responseObject;
        Gson gson = new Gson();
        // The response body is not checked. Any finished response, whatever its status, restores
        // the blank hint.
        et.setHint("");
    }

    @Override
    public void FinishedWithException(Exception exception) {

    }

    @Override
    public void EndedRequest() {

    }
}
