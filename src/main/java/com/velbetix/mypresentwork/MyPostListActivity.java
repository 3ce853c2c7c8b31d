/*
 * Lists the signed-in user's own posts of one kind, chosen by the "type" extra. onCreate
 * normalizes that extra and binds an adapter to the shared myNeedJobResponses list. It then calls
 * getPostList, which sends a "myposts" request through GetServices with this activity as the
 * ServiceEvents listener. The callbacks show and dismiss a progress dialog, and Finished turns the
 * JSON reply into MyNeedJobResponse rows and refreshes the list.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velbetix.Entity.MyNeedJobResponse;
import com.velbetix.Entity.User;
import com.velbetix.adapter.MyNeedJobAdapter;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostListActivity extends BaseActivity implements ServiceEvents{

    ListView listView;
    MyNeedJobAdapter adapter;
    /**
     * The adapter holds this same list instance; Finished only appends to it, so
     * notifyDataSetChanged shows the new rows.
     */
    ArrayList<MyNeedJobResponse> myNeedJobResponses = new ArrayList<>();
    private String type;
    /**
     * Null until StartedRequest runs, which is why each callback checks it before dismissing.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post_list);


        // The launching intent must carry a "type" string; spaces are stripped and it is
        // lower-cased, so "Need Job" becomes "needjob". That form is sent to the server and tested
        // in Finished, while the title shows the raw extra.
        type = getIntent().getExtras().getString("type").replaceAll("\\s+", "").toLowerCase();

        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("type"));
        listView = (ListView) findViewById(R.id.list);
        adapter = new MyNeedJobAdapter(this,myNeedJobResponses,type);
        listView.setAdapter(adapter);

        setClick(R.id.btnleft);

        // Runs last so the adapter exists before any reply arrives.
        getPostList();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnleft)
        {
            finish();
        }
    }

    private Map getPostListRequest()
    {
        User user = Utils.getUser(this);

        Map data = new HashMap();
        data.put("ServiceKey", getResources().getString(R.string.service_key));
        data.put("userid", user.getUid());
        data.put("type", type);
        return data;
    }

    private void getPostList()
    {
        if (Utils.isOnline(this))
        {
            // The service key is kept out of the log.
            Map logRequest = getPostListRequest();
            // The key is removed from a separate map; the call below builds a fresh one, so the
            // sent request still carries it.
            logRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "Login Request is::> " + logRequest);

            GetServices getServices = new GetServices(this,this);
            try {
                getServices.RestCallAsync("myposts", getPostListRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            // Offline, nothing is requested and the list stays empty.
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String serviceName, Object result) {
        if (pd != null)
            pd.dismiss();

        String response = (String) result;

        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        try {

            JSONObject json = new JSONObject(response);
            String status = json.getString("status");

            if (status.equalsIgnoreCase("ok")) {

                JSONArray data = json.getJSONArray("data");

                for (int i = 0; i < data.length();i++)
                {
                    // Only the "needjob" and "needworker" types produce rows; for any other type
                    // the loop adds nothing.
                    if (type.equalsIgnoreCase("needjob") || type.equalsIgnoreCase("needworker"))
                    {
                        MyNeedJobResponse myNeedJobResponse = gson.fromJson(data.getJSONObject(i).toString(), MyNeedJobResponse.class);
                        myNeedJobResponses.add(myNeedJobResponse);
                        Log.e(Constants.TAG, "Firm name " + myNeedJobResponse.getExpectedsalary());
                    }
                }
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception ex) {
        // On failure the dialog is closed but no message is shown.
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }
}
