/*
 * Shows a list of dealer contacts fetched from the "adcontact" service and lets the user open a
 * dealer registration page. onCreate binds an adapter to adContactList, then getContacts sends the
 * service key and the stored city id. The GetServices callbacks show a progress dialog when the
 * request starts and dismiss it on finish, error or end. Finished parses the JSON reply, appends
 * each parsed AdContact to the shared list and tells the adapter to redraw.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velbetix.Entity.AdContact;
import com.velbetix.adapter.AdContactAdapter;
import com.velbetix.utils.Constants;
import com.velbetix.utils.UserPrefs;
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

public class AdvertiseContactActivity extends BaseActivity implements ServiceEvents{
    private ListView listView;
    /**
     * The adapter is built on this same list instance, so new rows appear by adding to it and
     * calling notifyDataSetChanged. Assigning a new list to this field would leave the adapter
     * showing the old one.
     */
    private List<AdContact> adContactList;
    private AdContactAdapter adapter;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_contact);
        listView = (ListView) findViewById(R.id.list);

        adContactList = new ArrayList<AdContact>();
        adapter = new AdContactAdapter(this, adContactList);


        listView.setAdapter(adapter);
        // The request starts before the title and click handlers are set. Its results arrive
        // through the ServiceEvents callbacks below, not as a return value.
        getContacts();

        setTextViewText(R.id.txtTitle, "Our Dealers");

        setClick(R.id.btnleft);
        setClick(R.id.adContact);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnleft:
                finish();
                break;
            case R.id.adContact:
                startActivity(new Intent(this, OtherActivity.class)
                        .putExtra("title", "Dealer Registration")
                        .putExtra("url", "http://services.dealerportal.example/dealersignup"));

                break;
        }
    }

    /**
     * Raw map with two keys: the service_key string resource, and the tehshil id saved in
     * UserPrefs under "currentcity". Each call builds a fresh map, so the logged request and the
     * sent one are separate objects.
     */
    private Map getContactsRequest()
    {
        Map map = new HashMap();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("currentcity", UserPrefs.getTehshilId(this));
        return map;
    }

    private void getContacts()
    {
        // When offline, no request is made and only a dialog is shown, so the list stays empty.
        if(Utils.isOnline(this))
        {
            Log.e(Constants.TAG, "getContactsRequest Request is::> " + getContactsRequest());
            GetServices service = new GetServices(this, this);
            try {
                service.RestCallAsync("adcontact", getContactsRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String requestName, Object response) {
        // pd is only set in StartedRequest, hence the null check before dismissing.
        if(pd != null)
            pd.dismiss();

        // The response is cast to String, and the cast throws if it is any other type.
        String responseStr = (String) response;
        Log.e(Constants.TAG, responseStr);
        Gson gson = new Gson();

        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            // Success is a case-insensitive "S" status; any other status shows the server's
            // "message" text. Rows are appended rather than replaced, so a second successful reply
            // would list its entries again.
            if(jsonObject.getString("status").equalsIgnoreCase("S")){
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++){
                    AdContact adContact = gson.fromJson(jsonArray.getJSONObject(i).toString(), AdContact.class);
                    adContactList.add(adContact);
                }
                adapter.notifyDataSetChanged();
            }else{
                Utils.showDialog(this, "", jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exception) {
        if(pd != null)
            pd.dismiss();
    }

    @Override
    public void EndedRequest() {
        if(pd != null)
            pd.dismiss();
    }
}
