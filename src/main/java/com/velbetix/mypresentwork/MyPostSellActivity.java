/*
 * Shows the signed-in user's own sell posts in a list. onCreate normalizes the "type" extra, gives
 * the shared mySellResponses list to a MySellAdapter and then calls getPostList. getPostList sends
 * the "myposts" request through GetServices, with this activity receiving the ServiceEvents
 * callbacks. Finished parses each element of the reply's "data" array into a MySellResponse, and a
 * failed call shows an error dialog.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velbetix.Entity.MySellResponse;
import com.velbetix.Entity.User;
import com.velbetix.adapter.MySellAdapter;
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

public class MyPostSellActivity extends BaseActivity implements ServiceEvents {

    ListView listView;
    MySellAdapter adapter;
    /**
     * Shared with the adapter, so rows appended in Finished appear after notifyDataSetChanged.
     */
    ArrayList<MySellResponse> mySellResponses = new ArrayList<>();
    private String type;
    /**
     * Stays null until StartedRequest, so the callbacks test it before dismissing.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post_sell);

        // Requires a "type" string extra; "My Sell" would become "mysell" for the request and
        // adapter, while the title keeps the raw text.
        type = getIntent().getExtras().getString("type").replaceAll("\\s+", "").toLowerCase();

        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("type"));
        listView = (ListView) findViewById(R.id.list);
        adapter = new MySellAdapter(this, mySellResponses, type);
        listView.setAdapter(adapter);

        setClick(R.id.btnleft);

        // Called after the adapter is attached, so the reply always has a list to fill.
        getPostList();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnleft)
        {
            finish();
        }
    }

    private Map getPostListRequest() {
        User user = Utils.getUser(this);

        Map data = new HashMap();
        data.put("ServiceKey", getResources().getString(R.string.service_key));
        data.put("userid", user.getUid());
        data.put("type", type);
        return data;
    }

    private void getPostList() {
        if (Utils.isOnline(this)) {
            // The service key is kept out of the log.
            Map logRequest = getPostListRequest();
            // Only this logging copy loses the key; the request below is built again with it.
            logRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "Login Request is::> " + logRequest);

            GetServices getServices = new GetServices(this, this);
            try {
                getServices.RestCallAsync("myposts", getPostListRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a connection no request is sent and the list stays empty.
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

                for (int i = 0; i < data.length(); i++) {
                    MySellResponse mySellResponse = gson.fromJson(data.getJSONObject(i).toString(), MySellResponse.class);
                    mySellResponses.add(mySellResponse);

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
        // Unlike the offline case, a request that was sent but failed ends with this message.
        Utils.showDialog(this, "", "Could not load your posts");
    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }
}
