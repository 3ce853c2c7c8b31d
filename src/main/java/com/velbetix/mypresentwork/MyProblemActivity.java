/*
 * Lists the problem posts of the signed-in user. onCreate reads and normalizes the "type" extra,
 * binds a MyProblemAdapter to myProblemResponses and then starts the load. getPostList sends a
 * "myposts" request through GetServices, and this activity receives the ServiceEvents callbacks.
 * The callbacks manage a progress dialog, and Finished appends one MyProblemResponse per element
 * of the reply's "data" array before refreshing the adapter.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velbetix.Entity.MyProblemResponse;
import com.velbetix.Entity.User;
import com.velbetix.adapter.MyProblemAdapter;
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

public class MyProblemActivity extends BaseActivity implements ServiceEvents{

    ListView listView;
    MyProblemAdapter adapter;
    /**
     * The adapter reads this same instance, so appending here and notifying is enough to show
     * rows.
     */
    ArrayList<MyProblemResponse> myProblemResponses = new ArrayList<>();
    private String type;
    /**
     * Set only in StartedRequest; the other callbacks guard against it still being null.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the general post-list layout, which must contain txtTitle, list and btnleft.
        setContentView(R.layout.activity_my_post_list);


        // The intent must supply "type"; whitespace removal and lower-casing turn "My Problem"
        // into "myproblem" for the server and adapter.
        type = getIntent().getExtras().getString("type").replaceAll("\\s+", "").toLowerCase();

        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("type"));
        listView = (ListView) findViewById(R.id.list);
        adapter = new MyProblemAdapter(this,myProblemResponses,type);
        listView.setAdapter(adapter);

        setClick(R.id.btnleft);

        // Started only after the adapter is set, so Finished can always notify it.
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
            // Removing the key here leaves the sent request intact, because that request is a
            // second, freshly built map.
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
            // When offline no call is made, so no callbacks follow.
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

                        MyProblemResponse myProblemResponse = gson.fromJson(data.getJSONObject(i).toString(), MyProblemResponse.class);
                        myProblemResponses.add(myProblemResponse);

                }
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception ex) {
        if (pd != null)
            pd.dismiss();
        // A failed request both closes the dialog and tells the user the load did not work.
        Utils.showDialog(this, "", "Could not load your posts");
    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }
}
