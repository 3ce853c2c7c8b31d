/*
 * Shows a paged list of news items (Khabar) for one category and the user's current city, with a
 * random banner ad. onCreate requests page 1, then sets up the ad and a "Load More" footer. The
 * answer arrives through the ServiceEvents callbacks, where Finished appends items to khabarList.
 * The adapter is created on the first non-empty page and only notified after that, and pageIndex
 * moves forward only after a page with items. The footer, back button, advertise-contact link and
 * title-bar button drive the rest of the screen.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.velbetix.Entity.Khabar;
import com.velbetix.adapter.KhabarAdapter;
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

public class KhabarActivity extends BaseActivity implements ServiceEvents {
    ListView list;
    ProgressDialog pd;
    ArrayList<Khabar> khabarList;
    KhabarAdapter adapter;
    /**
     * Both come from intent extras read without a check; catId becomes the aajkalcategory
     * parameter and catName the title.
     */
    private String catId, catName;

    private ImageLoader imageLoader;
    private NetworkImageView imageView;

    int adIndex;

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar);
        list = findViewById(R.id.list);

        catId = getIntent().getExtras().getString("catId");
        catName = getIntent().getExtras().getString("catName");
        setTextViewText(R.id.txtTitle, catName);
        khabarList = new ArrayList<>();

        setClick(R.id.btnleft);
        setClick(R.id.btnRight);
        setClick(R.id.adContact);

        // Requests page 1 of the chosen category in the tehsil saved in UserPrefs.
        getKhabarList(pageIndex);


        if (MainActivity.adsResponses.size() > 0) {
            // Chooses one ad at random from 0 to size-1; when there are none, no banner is loaded
            // and adIndex stays 0.
            adIndex = ThreadLocalRandom.current().nextInt(0, MainActivity.adsResponses.size());
            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            imageView = (NetworkImageView) findViewById(R.id.ads);

            // Falls back to the app-wide image loader when the request helper returns none.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }



        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        list.addFooterView(btnLoadMore);



        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKhabarList(pageIndex);
            }
        });


    }

    /**
     * Declared after onCreate but used by it; Finished hides this footer after an empty page and
     * shows it after one with items.
     */
    Button btnLoadMore;
    /**
     * Next page to request. It starts at 1 and only a page with items raises it, so a failure or
     * an empty page repeats the same number.
     */
    int pageIndex = 1;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnleft:
                finish();
                break;
            case R.id.adContact:
                startActivity(new Intent(this, AdvertiseContactActivity.class));
                break;
            case R.id.btnRight:
                // Opens the subcategory picker for the current-news root category, with position
                // "7".
                startActivity(new Intent(this, SubCategoryActivity.class)
                        .putExtra("catName", "AAJKAL")
                        .putExtra("rootCat", "Current News").putExtra("pos", "7"));
                break;
        }
    }

    /**
     * Builds the findaajkal parameters: service key, category id, saved tehsil id as current city,
     * and the page number as a string.
     */
    private Map getRequest(int pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("ServiceKey", getResources().getString(R.string.service_key));
        params.put("aajkalcategory", catId);
        params.put("currentcity", UserPrefs.getTehshilId(KhabarActivity.this));
        params.put("page", String.valueOf(pageNumber));
        return params;
    }

    private void getKhabarList(int pageNumber) {
        GetServices getServices = new GetServices(this, this);
        // An answer still on its way is for a page that this call replaces, so it is dropped.
        getServices.cancelPending();
        if (Utils.isOnline(KhabarActivity.this)) {
            Log.e(Constants.TAG, "Khabar List is::> " + getRequest(pageNumber));
            try {
                getServices.RestCallAsync("findaajkal", getRequest(pageNumber));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(KhabarActivity.this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(KhabarActivity.this, "", "Please wait");
        pd.setCancelable(true);
    }

    /**
     * Handles a findaajkal answer. With status "ok", each data element becomes a Khabar and is
     * appended. An empty page hides the footer; otherwise the adapter is set up or refreshed,
     * pageIndex advances and the footer shows. Example: a first answer with 5 items creates the
     * adapter over those 5 and sets pageIndex to 2. Any other status does nothing visible.
     */
    @Override
    public void Finished(String methodName, Object response) {
        if (pd != null) {
            pd.dismiss();
        }

        String jsonstring = (String) response;
        Log.e(Constants.TAG, jsonstring);

        Khabar obj;
        Gson gson = new Gson();
        try {
            JSONObject jObject = new JSONObject(jsonstring);
            if (jObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jArray = jObject.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    obj = gson.fromJson(jArray.getJSONObject(i).toString(),
                            Khabar.class);
                    khabarList.add(obj);
                }

                if (jArray.length() == 0) {
                    btnLoadMore.setVisibility(View.GONE);
                } else if (khabarList.size() > 0) {
                    // Later pages go into the adapter already shown, so the list keeps its place.
                    if (adapter == null) {
                        adapter = new KhabarAdapter(this, khabarList);
                        list.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    pageIndex++;
                    btnLoadMore.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing status or data key ends up here; no page is counted.
            e.printStackTrace();
        }


    }

    @Override
    public void FinishedWithException(Exception e) {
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
