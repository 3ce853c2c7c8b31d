package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velbetix.Entity.MyBuyResponse;
import com.velbetix.Entity.User;
import com.velbetix.adapter.MyBuyAdapter;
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

/**
 * Shows the user's posts of one type, named by the "type" extra, in a ListView. The request runs
 * once, in onCreate, through GetServices as "myposts". Finished appends each parsed MyBuyResponse
 * to the list and then sets a new adapter built with the normalised type.
 */
public class MyBuyActivity extends BaseActivity implements ServiceEvents {
    ListView listView;
    /**
     * Filled only by appending and never cleared; the list lives as long as the activity.
     */
    ArrayList<MyBuyResponse> myPostResponses=new ArrayList<>();
    MyBuyAdapter adapter;
    private String type;
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post_list);
        // Requires extras with a "type" string. All whitespace is stripped and the rest
        // lowercased, e.g. "Rent Room" becomes "rentroom"; the title below shows the raw text.
        type=getIntent().getExtras().getString("type").replaceAll("\\s+","").toLowerCase();
        setTextViewText(R.id.txtTitle,getIntent().getExtras().getString("type"));
        listView=(ListView)findViewById(R.id.list);
        setClick(R.id.btnleft);

        // Loaded once per creation, so returning to this screen does not refresh the list.
        getPostList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnleft:
                finish();
                break;
        }
    }

    //    ===========getPostListRequest===================

    private Map getPostListRequest() {
        User user=Utils.getUser(this);
        Map mapValues = new HashMap();
        mapValues.put("ServiceKey", this.getResources().getString(R.string.service_key));
        mapValues.put("userid",user.getUid());
        mapValues.put("type",type);
        return mapValues;
    }

    private void getPostList() {
        if (Utils.isOnline(this)) {
            // getPostListRequest runs twice, so the logged map and the sent map are separate
            // objects with the same values.
            Log.e(Constants.TAG, "Login Request is::> " + getPostListRequest());
            GetServices getServices = new GetServices(MyBuyActivity.this,  this);
            try {
                getServices.RestCallAsync("myposts", getPostListRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Utils.showDialog(this,"","No Internet");
        }
    }
    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(this,"", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String methodName, Object Result) {
        // pd is set only in StartedRequest, hence the null check.
        if (pd != null) pd.dismiss();
        String response=(String)Result;
        Log.e(Constants.TAG,response);
        final Gson gson = new Gson();
        try {
            JSONObject mainObject=new JSONObject(response);
            if (mainObject.getString("status").equalsIgnoreCase("ok")){
                JSONArray dataArray = mainObject.getJSONArray("data");
                for(int i=0;i<dataArray.length();i++) {
                    JSONObject dObj = dataArray.getJSONObject(i);
                    MyBuyResponse objRsp = gson.fromJson(dObj.toString(), MyBuyResponse.class);
                    myPostResponses.add(objRsp);
                }
                // An adapter is set only when the status is "ok" (any case). Otherwise the list
                // shows nothing and no message appears.
                adapter=new MyBuyAdapter(MyBuyActivity.this,myPostResponses,type);
                listView.setAdapter(adapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void FinishedWithException(Exception exception) {
        if (pd != null) pd.dismiss();

    }
    @Override
    public void EndedRequest() {
        if (pd != null) pd.dismiss();
    }
}
