/*
 * Lists the current user's reminders in a vertical RecyclerView and reloads them from the
 * "listreminder" service every time the screen resumes. A reminder added on the add screen
 * therefore appears on return. getReminders sends the request, StartedRequest shows a progress
 * dialog, and Finished refills the shared reminderList and notifies the adapter. The right button
 * opens AddReminderActivity and the left one closes the screen.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.velbetix.Entity.Reminder;
import com.velbetix.Entity.User;
import com.velbetix.adapter.ReminderAdapter;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderListActivity extends BaseActivity implements ServiceEvents {

    private List<Reminder> reminderList;
    private RecyclerView recyclerView;
    private ReminderAdapter adapter;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_list);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_reminder);
        // This list object is handed to the adapter and never replaced. Finished empties and
        // refills it in place before notifying.
        reminderList = new ArrayList<>();
        adapter = new ReminderAdapter(ReminderListActivity.this, reminderList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ReminderListActivity.this);
        (( LinearLayoutManager )mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        setTextViewText(R.id.txtTitle, "Reminder");
        setClick(R.id.btnleft);
        setClick(R.id.btnRight);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also covers the first display, since onResume
        // follows onCreate.
        getReminders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnleft:
                    finish();
                break;

            case R.id.btnRight:
                // Nothing is reloaded here; the list refreshes through onResume when this screen
                // comes back to the front.
                startActivity(new Intent(ReminderListActivity.this, AddReminderActivity.class).putExtra("status", false).putExtra("obj", ""));
                break;
        }
    }

    private Map getRemindersRequest()
    {
        User user = Utils.getUser(ReminderListActivity.this);
        Map<String, String> requestData = new HashMap<>();
        requestData.put("ServiceKey", getResources().getString(R.string.service_key));
        requestData.put("userid", user.getUid());
        // Only page 1 is requested, and nothing asks for later pages.
        requestData.put("page", "1");
        return requestData;
    }

    private void getReminders()
    {
        if (Utils.isOnline(ReminderListActivity.this)) {
            // leave the service key out of the log
            Map<String, String> loggedRequest = new HashMap<>(getRemindersRequest());
            loggedRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "Login Request is::> " + loggedRequest);
            GetServices getServices = new GetServices(ReminderListActivity.this, ReminderListActivity.this);
            try {
                getServices.RestCallAsync("listreminder", getRemindersRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(ReminderListActivity.this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // Each request shows a new dialog and stores it in pd, and Finished, FinishedWithException
        // and EndedRequest each dismiss it if set. Because it is cancelable, the user can close it
        // without the request being stopped.
        pd = ProgressDialog.show(ReminderListActivity.this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String url, Object obj) {
        if(pd != null)
            pd.dismiss();

        String response = (String) obj;
        Log.e(Constants.TAG, response);

        Gson gson = new Gson();
        // Cleared before parsing, so each reload replaces the entries instead of appending to
        // them. The adapter is notified whatever the reply.
        reminderList.clear();
        try {
            JSONObject json = new JSONObject(response);
            if(json.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = json.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Reminder reminder = gson.fromJson(jsonArray.getJSONObject(i).toString(), Reminder.class);
                    reminderList.add( reminder );

                }

            } else {
                // A status other than ok shows the server's "message" text, and the list stays
                // empty because it was cleared above.
                Utils.showDialog(this,"",json.getString("message"));
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed likewise ends with an empty list.
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void FinishedWithException(Exception e) {
        if(pd != null)
            pd.dismiss();

    }

    @Override
    public void EndedRequest()
    {
        if(pd != null)
            pd.dismiss();
    }
}
