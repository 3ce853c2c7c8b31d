/*
 * Lists buyers for one category, fetched page by page from the "findbuyer" service, with a "Load
 * More" footer that asks for the next page. pageIndex and buyerArrayList carry state across
 * requests: each non-empty page is appended to the list and advances the index, and an empty page
 * hides the footer. Tapping a row copies that buyer into a PostDetailObject and opens
 * DetailsActivity. When MainActivity.adsResponses has entries, a banner shows one randomly chosen
 * ad, and tapping it asks for confirmation before opening the ad's target link.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.velbetix.Entity.PostDetailObject;
import com.velbetix.Entity.ResponseBuyer;
import com.velbetix.adapter.BuyerFindAdapter;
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

public class FindBuyerListActivity extends BaseActivity implements ServiceEvents {

    private ListView listView;
    private BuyerFindAdapter adapter;
    private ProgressDialog pd;
    private String subCatId;
    private ImageView btnRight;
    /**
     * pageIndex is the next page to request. It starts at 1 and moves only after a non-empty page.
     * adIndex is picked once per screen.
     */
    int pageIndex = 1, adIndex;
    Button btnLoadMore;
    private ImageLoader imageLoader;
    private NetworkImageView imageView;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_buyer_list);
        // nextInt's upper bound is exclusive, so with 3 ads adIndex is 0, 1 or 2. If there are no
        // ads, the banner view is never bound.
        if(MainActivity.adsResponses.size() > 0) {
            adIndex = ThreadLocalRandom.current().nextInt(0, MainActivity.adsResponses.size());
            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            imageView = (NetworkImageView) findViewById(R.id.ads);
            // Falls back to the AppController loader when CustomVolleyRequest provides none.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }
        // "catId" becomes the "buycategory" request parameter, and "catName" becomes the title.
        subCatId = getIntent().getExtras().getString("catId");
        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("catName"));
        btnRight = (ImageView) findViewById(R.id.btnRight);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.icon_cat);
        // Finished uses listView and buyerArrayList, which are assigned below. This order
        // holds only while the callback arrives after onCreate returns.
        getCategory(pageIndex);
        listView = (ListView) findViewById(R.id.recycler_view);


        // The button is added as a list footer, so it sits below the last row and scrolls with the
        // list.
        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");

        listView.addFooterView(btnLoadMore);
        // Accumulates every page's rows and is never cleared, so each new adapter shows all pages
        // loaded so far.
        buyerArrayList = new ArrayList<>();

        setClick(R.id.backImg);
        setClick(R.id.btnRight);
        setClick(R.id.ads);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Because the only footer follows the last row, a row position equals its index in
                // buyerArrayList. Appending "" turns a null field into the text "null".
                PostDetailObject postDetailObject = new PostDetailObject();
                postDetailObject.setDesc(buyerArrayList.get(i).getDescription() + "");
                postDetailObject.setTitle(buyerArrayList.get(i).getPersonname() + "");
                postDetailObject.setOther(buyerArrayList.get(i).getOccupation() + "");
                postDetailObject.setPhoneNo(buyerArrayList.get(i).getMobile() + "");
                postDetailObject.setUserId(buyerArrayList.get(i).getUserid() + "");
                postDetailObject.setDesc(buyerArrayList.get(i).getDescription() + "");
                postDetailObject.setCategory(buyerArrayList.get(i).getCat_title() + "");
                postDetailObject.setEduDept(buyerArrayList.get(i).getPricerange() + "");
                postDetailObject.setEduLevel(buyerArrayList.get(i).getProducttitle() + "");
                postDetailObject.setDescription("");
                postDetailObject.setSchoolName(buyerArrayList.get(i).getProducttitle() + "");
                postDetailObject.setLocation(buyerArrayList.get(i).getUseraddress() + "");
                postDetailObject.setWorkExperience("");
                postDetailObject.setSpeciality(buyerArrayList.get(i).getCat_title() + "");
                // This is the only buyer field passed without + "", so a null name stays null
                // here.
                postDetailObject.setFirmTitle(buyerArrayList.get(i).getPersonname());
                postDetailObject.setExtraWork(buyerArrayList.get(i).getLocation() + "");
                postDetailObject.setOfficeContact("");
                postDetailObject.setImage(buyerArrayList.get(i).getProfileimage() + "");
                // The "type" value 4 travels with the object to DetailsActivity.
                startActivity(new Intent(FindBuyerListActivity.this, DetailsActivity.class).putExtra("obj", postDetailObject).putExtra("type", 4));

            }
        });
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This requests the page that Finished last advanced pageIndex to. After a failed
                // or empty response, the index has not moved.
                getCategory(pageIndex);

            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.btnRight:
                startActivity(new Intent(FindBuyerListActivity.this, SubCategoryActivity.class)
                        .putExtra("catName", "BSR").putExtra("rootCat", "Buy").putExtra("pos", "3"));
                break;
            case R.id.ads:
                // The size check guards the case where no banner was bound. The dialog links to
                // the ad chosen in onCreate.
                if(MainActivity.adsResponses.size() > 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(FindBuyerListActivity.this).create();
                    alertDialog.setTitle("Advertisement");
                    alertDialog.setMessage("You want to visit advertiser page (234)");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            startActivity(new Intent(FindBuyerListActivity.this, OtherActivity.class)
                                    .putExtra("url", MainActivity.adsResponses.get(adIndex).getTargetlink()));
                        }
                    });
                    alertDialog.show();
                }
                break;

        }
    }

    /**
     * The "currentcity" parameter takes the stored tehsil id.
     */
    private Map getCategoryRequest(int i) {
        Map param = new HashMap();
        param.put("ServiceKey", getResources().getString(R.string.service_key));
        param.put("buycategory", subCatId);
        param.put("currentcity", UserPrefs.getTehshilId(FindBuyerListActivity.this));
        param.put("page", "" + i);
        return param;
    }

    /**
     * When offline, only a dialog appears, and pageIndex is unchanged, so a later Load More
     * retries the same page.
     */
    private void getCategory(int i) {
        if (Utils.isOnline(FindBuyerListActivity.this)) {
            Log.e(Constants.TAG, "findjob is::> " + getCategoryRequest(i));
            GetServices getServices = new GetServices(FindBuyerListActivity.this, this);
            try {
                getServices.RestCallAsync("findbuyer", getCategoryRequest(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(FindBuyerListActivity.this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(FindBuyerListActivity.this, "", "Please wait");
        pd.setCancelable(true);
    }

    ArrayList<ResponseBuyer> buyerArrayList;

    @Override
    public void Finished(String methodName, Object result) {
        if (pd != null) {
            pd.dismiss();
        }
        String response = (String) result;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        JSONObject jObj;
        try {
            jObj = new JSONObject(response);
            String srtStatus = jObj.getString("status");
            // Any other status leaves the list, pageIndex and footer as they were.
            if (srtStatus.equalsIgnoreCase("ok")) {
                ResponseBuyer buyer;
                // Each array element is parsed separately and appended in response order.
                JSONArray jsonArray = jObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    buyer = gson.fromJson(jsonArray.getJSONObject(i).toString(), ResponseBuyer.class);
                    buyerArrayList.add(buyer);
                }
                // Example: page 1 returns 10 rows, so pageIndex becomes 2 with 10 rows shown. Page
                // 2 returns 5, so pageIndex becomes 3 with 15 rows. Page 3 returns 0, which hides
                // the footer and leaves pageIndex at 3.
                if (jsonArray.length() == 0) {
                    btnLoadMore.setVisibility(View.GONE);
                } else {
                    pageIndex++;
                    // A fresh adapter is built over the whole accumulated list on every non-empty
                    // page.
                    adapter = new BuyerFindAdapter(FindBuyerListActivity.this, buyerArrayList);
                    listView.setAdapter(adapter);
                    btnLoadMore.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures only close the dialog and leave paging state as it was.
     */
    @Override
    public void FinishedWithException(Exception exception) {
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
