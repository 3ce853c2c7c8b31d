/*
 * Lets the user pick a from-city and a to-city and lists the matching transport entries, with a
 * random banner ad at the top. The chosen cities are stored in UserPrefs through
 * SelectLocationForTranportActivity. onResume reads them back into the two buttons and, once a
 * from-city id exists, fetches results through GetServices. Finished replaces the list contents in
 * place and notifies the RecyclerView adapter, which holds the same ArrayList. Tapping a row
 * constructs a GetUserProfile with that entry's user id.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.velbetix.Entity.ResponseTransport;
import com.velbetix.adapter.FindTranportAdapter;
import com.velbetix.adapter.RecyclerItemClickListener;
import com.velbetix.services.GetUserProfile;
import com.velbetix.utils.AppCommonMethod;
import com.velbetix.utils.AppController;
import com.velbetix.utils.Constants;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindTransportActivity extends BaseActivity implements ServiceEvents {

    private RecyclerView recyclerView;
    private FindTranportAdapter adapter;
    /**
     * Shared with the adapter created in onCreate, so Finished changes this list in place and then
     * only has to notify the adapter.
     */
    private ArrayList<ResponseTransport> responseTransportArrayList;
    private ProgressDialog pd;
    private ImageLoader imageLoader;
    private NetworkImageView imageView;
    int adIndex = 0;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_transport);
        if (MainActivity.adsResponses.size() > 0) {
            // The exclusive upper bound gives an index from 0 to size-1, and the size check keeps
            // the bound positive.
            adIndex = ThreadLocalRandom.current()
                    .nextInt(0, MainActivity.adsResponses.size());

            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            imageView = findViewById(R.id.ads);
            if (imageLoader == null) {
                imageLoader = AppController.getInstance().getImageLoader();
            }
            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }
        // The launching intent must carry extras holding "catName", since the bundle is read
        // without a null check.
        setTextViewText(R.id.txtTitle, getIntent()
                .getExtras().getString("catName"));
        setClick(R.id.backImg);
        setClick(R.id.fromBtn);
        setClick(R.id.toBtn);
        setClick(R.id.ads);
        recyclerView = findViewById(R.id.recycler_view);
        responseTransportArrayList = new ArrayList<>();
        // The adapter starts over the empty list, which is filled later by Finished.
        adapter = new FindTranportAdapter(FindTransportActivity.this, responseTransportArrayList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(FindTransportActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);



        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(FindTransportActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // The position comes from the RecyclerView and indexes the same list the adapter
                // displays.
                new GetUserProfile(FindTransportActivity.this,responseTransportArrayList.get(position).getUserid());
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on first start and again after each return from the location picker, so
        // the buttons and results follow the values last saved in UserPrefs.
        if (UserPrefs.getToCity(FindTransportActivity.this).length() > 0) {
            setButtonText(R.id.toBtn, UserPrefs.getToCity(FindTransportActivity.this));
        }
        if (UserPrefs.getFromCity(FindTransportActivity.this).length() > 0) {
            setButtonText(R.id.fromBtn, UserPrefs.getFromCity(FindTransportActivity.this));
        }

        // A search needs a from-city id; without one no request is sent. The to-city is optional.
        if (UserPrefs.getFromCityId(FindTransportActivity.this).length() > 0) {
            getCategory();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.backImg:
                finish();
                break;
            case R.id.fromBtn:
                // The boolean extra tells the picker which of the two cities is being chosen.
                startActivity(new Intent(FindTransportActivity.this, SelectLocationForTranportActivity.class)
                        .putExtra("isFromCity", true));
                break;
            case R.id.toBtn:
                startActivity(new Intent(FindTransportActivity.this, SelectLocationForTranportActivity.class)
                        .putExtra("isFromCity", false));
                break;
            case R.id.ads:
                if (MainActivity.adsResponses.size() > 0) {
                    AppCommonMethod.adsUrl(FindTransportActivity.this,
                            MainActivity.adsResponses.get(adIndex).getTargetlink(),
                            MainActivity.adsResponses.get(adIndex).getAdid());
                }
                break;
        }
    }

    private Map getCategoryRequest() {
        Map map = new HashMap();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("fromcity", UserPrefs.getFromCityId(FindTransportActivity.this));
        // An empty to-city id is sent as "0". The page is always "0", so only one page of results
        // is ever fetched.
        if (UserPrefs.getToCityId(FindTransportActivity.this).length() > 0) {
            map.put("tocity", UserPrefs.getToCityId(FindTransportActivity.this));
        } else {
            map.put("tocity", "0");
        }
        map.put("page", "0");
        return map;
    }

    private void getCategory() {

        if (Utils.isOnline(FindTransportActivity.this)) {
            // the service key is kept out of the log
            Map logRequest = getCategoryRequest();
            logRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "FindTransportActivity is::> " + logRequest);
            GetServices getServices = new GetServices(FindTransportActivity.this, FindTransportActivity.this);
            try {
                getServices.RestCallAsync("findfriendtransport", getCategoryRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {


            Utils.showDialog(FindTransportActivity.this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // Each request replaces pd with a new dialog; all three later callbacks dismiss it.
        pd = ProgressDialog.show(this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String methodName, Object result) {
        if (pd != null) {
            pd.dismiss();
        }
        String resultStr = (String) result;
        Log.e(Constants.TAG, resultStr);
        Gson gson = new Gson();
        JSONObject jsonObject = null;

        // Clearing before parsing means a non-ok status or malformed JSON shows an empty list
        // rather than the results of the last search.
        responseTransportArrayList.clear();
        try {
            jsonObject = new JSONObject(resultStr);

            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    ResponseTransport responseTransport = gson.fromJson(jo.toString(), ResponseTransport.class);
                    responseTransportArrayList.add(responseTransport);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the cleared or refilled list always reaches the
        // screen.
        adapter.notifyDataSetChanged();


    }

    @Override
    public void FinishedWithException(Exception ex) {
        if (pd != null) {
            pd.dismiss();
        }

    }

    @Override
    public void EndedRequest() {
        if (pd != null) {
            pd.dismiss();
        }
    }
}
