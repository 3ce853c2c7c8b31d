/*
 * Each start command reads a friend id from the intent extras, builds a first-page message-history
 * request for the stored user and that friend, and passes it to a new GetChat under the
 * "getmessages" request name. Returning START_STICKY lets the system restart the service after it
 * is killed, which is why a null intent has to be handled.
 */
package com.velbetix.background;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.R;
import com.velbetix.services.GetChat;
import com.velbetix.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class PostOffLiveChatService extends Service {
    int i = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system gets no intent, so there is no friend to ask for.
        if (intent == null) {
            return START_STICKY;
        }

        Bundle extras = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so every starter must put
        // "friendId" into the intent.
        String friendId = extras.getString("friendId");

        new GetChat(PostOffLiveChatService.this, "getmessages", getMessageHistoryRequest(friendId),friendId);

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Request values are all strings, including the page, which is fixed at "0" so only the first
     * page is asked for.
     */
    private Map getMessageHistoryRequest(String friendId) {
        User user = Utils.getUser(PostOffLiveChatService.this);
        Map request = new HashMap();
        request.put("ServiceKey", getResources().getString(R.string.service_key));
        request.put("userid", user.getUid());
        request.put("chatwithid", friendId);
        request.put("page", "0");
        return request;
    }
}
