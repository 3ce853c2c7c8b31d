/*
 * Lists the signed-in user's var-vadhu entries. onCreate normalizes the "type" extra for the
 * adapter and title, binds MyVarVadhuAdapter to myVarVadhuResponses and then calls getPostList.
 * getPostList sends "varvadhu/varvadhulist" through GetServices.RestNewCallAsync, so the request
 * and reply differ from the "myposts" screens. Finished reads a "status" of "true" and an "obj"
 * array of VarVadhuData rows.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velbetix.Entity.User;
import com.velbetix.Entity.VarVadhuData;
import com.velbetix.adapter.MyVarVadhuAdapter;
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

public class MyVarVadhuListActivity extends BaseActivity implements ServiceEvents {

    ListView listView;
    MyVarVadhuAdapter adapter;
    /**
     * Shared with the adapter; Finished appends VarVadhuData items to this instance.
     */
    ArrayList<VarVadhuData> myVarVadhuResponses = new ArrayList<>();
    private String type;
    /**
     * Null until StartedRequest, hence the checks in the other callbacks.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_var_vadhu_list);

        // Requires a "type" extra; here the normalized value goes only to the adapter and is not
        // sent in the request.
        type = getIntent().getExtras().getString("type").replaceAll("\\s+", "").toLowerCase();

        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("type"));
        listView = (ListView) findViewById(R.id.list);
        adapter = new MyVarVadhuAdapter(this, myVarVadhuResponses, type);
        listView.setAdapter(adapter);

        setClick(R.id.btnleft);

        getPostList();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnleft) {
            finish();
        }
    }

    /**
     * Builds the request from the service key, the stored user's id and a fixed "postid" of "0",
     * with no type field.
     */
    private Map getCategoryRequest() {

        User user = Utils.getUser(this);

        Map data = new HashMap();
        data.put("ServiceKey", getResources().getString(R.string.service_key));
        data.put("userid", user.getUid());
        data.put("postid", "0");

        return data;
    }

    private void getPostList() {
        if (Utils.isOnline(this)) {
            // The service key is kept out of the log.
            Map logRequest = getCategoryRequest();
            // The key is removed from this logging copy only; the call gets a newly built map with
            // the key.
            logRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "Login Request is::> " + logRequest);

            GetServices getServices = new GetServices(this, this);
            try {
                getServices.RestNewCallAsync("varvadhu/varvadhulist", getCategoryRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When offline, nothing is requested.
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

            if (status.equalsIgnoreCase("true")) {

                JSONArray data = json.getJSONArray("obj");

                for (int i = 0; i < data.length(); i++) {
                    VarVadhuData varVadhuData = gson.fromJson(data.getJSONObject(i).toString(), VarVadhuData.class);
                    myVarVadhuResponses.add(varVadhuData);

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
