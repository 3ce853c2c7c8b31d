package com.velbetix.services;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import com.velbetix.Entity.ChatEntities;
import com.velbetix.adapter.ChatArrayAdapter;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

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
        // The hint is set and the field cleared before sending; keepUnsent puts the text back if
        // the send does not happen.
        et.setHint("Message sending....");
        this.context = context;
        this.chatAdapter = chatAdapter;
        this.chatEntities = chatEntities;
        this.map = map;
        this.et = et;
        et.setText("");
        sendMessage(methodName, map);
    }

    private void sendMessage(String methodName, Map<String, String> map) {
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "getCreatePostRequest is::> " + map);
            GetServices gs = new GetServices(this, context);
            try {
                gs.RestCallAsync(methodName, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            keepUnsent();
            Utils.showDialog(context, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {

    }

    @Override
    public void Finished(String methodName, Object responseObject) {
        String response = (String) responseObject;
        // Any finished response restores the blank hint; a status other than "S" also gives the
        // text back and shows the server's message.
        et.setHint("");
        try {
            JSONObject jsonObj = new JSONObject(response);
            if (!jsonObj.getString("status").equalsIgnoreCase("S")) {
                keepUnsent();
                Utils.showDialog(context, "", jsonObj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exception) {
        keepUnsent();
    }

    /**
     * Puts the unsent text back in the field, so it can be sent again.
     */
    private void keepUnsent() {
        et.setHint("");
        et.setText(map.get("message"));
    }

    @Override
    public void EndedRequest() {

    }
}
