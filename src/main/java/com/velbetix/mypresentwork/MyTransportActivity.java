/*
 * Lists the signed-in user's transport posts. onCreate normalizes the "type" extra, wires a
 * MyTransportAdapter to myTransportResponses and then calls getPostList. getPostList sends the
 * "myposts" request through GetServices, and this activity receives the ServiceEvents callbacks
 * that show and dismiss a progress dialog. Finished converts each element of the reply's "data"
 * array into a MyTransportResponse and refreshes the list.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velbetix.Entity.MyTransportResponse;
import com.velbetix.Entity.User;
import com.velbetix.adapter.MyTransportAdapter;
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

public class MyTransportActivity extends BaseActivity implements ServiceEvents{

    ListView listView;
    MyTransportAdapter adapter;
    /**
     * The adapter and Finished use this same list, so appended rows show after
     * notifyDataSetChanged.
     */
    ArrayList<MyTransportResponse> myTransportResponses = new ArrayList<>();
    private String type;
    /**
     * Created in StartedRequest; callbacks that may run first check it for null.
     */
    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post_list);


        // The intent must include "type"; a value such as "My Transport" is sent as "mytransport".
        type = getIntent().getExtras().getString("type").replaceAll("\\s+", "").toLowerCase();

        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("type"));
        listView = (ListView) findViewById(R.id.list);
        adapter = new MyTransportAdapter(this,myTransportResponses,type);
        listView.setAdapter(adapter);

        setClick(R.id.btnleft);

        // Runs once the adapter is attached, ready for the reply.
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
            // This copy is only for the log; the request below is a fresh map that keeps the key.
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
            // Offline, no call is made and nothing fills the list.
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

                        MyTransportResponse myTransportResponse = gson.fromJson(data.getJSONObject(i).toString(), MyTransportResponse.class);
                        myTransportResponses.add(myTransportResponse);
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
    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }
}
