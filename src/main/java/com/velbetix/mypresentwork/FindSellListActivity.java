/*
 * Shows a paged list of sellers for the category passed in the launching intent, with a random
 * banner ad at the top and a load-more button at the foot of the list. onCreate asks for page 1
 * through GetServices. This activity is its own ServiceEvents callback: StartedRequest shows a
 * progress dialog, and Finished parses the "data" array, appends each seller to sellerArrayList
 * and advances pageIndex. The footer button asks for the current pageIndex, so pages are fetched
 * in order. Tapping a row copies that seller into a PostDetailObject and opens DetailsActivity
 * with it.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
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
import com.velbetix.Entity.ResponseSeller;
import com.velbetix.adapter.SellerFindAdapter;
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

public class FindSellListActivity extends BaseActivity implements ServiceEvents {
    Button btnLoadMore;
    private ListView listView;
    private SellerFindAdapter adapter;
    private ImageView btnRight;
    private String subCatId;
    private ProgressDialog pd;
    private NetworkImageView imageView;
    private ImageLoader imageLoader;
    /**
     * Holds every seller received so far, across all pages; a click at list position i reads the
     * i-th entry appended here.
     */
    ArrayList<ResponseSeller> sellerArrayList;
    /**
     * Next page to request. It starts at 1 and moves forward only after a non-empty page, so a
     * failed or non-ok response leaves it unchanged and the next load-more asks for the same page
     * again.
     */
    int pageIndex = 1;
    /**
     * Index into MainActivity.adsResponses of the banner shown; onClick reuses it so the link
     * opened matches the image displayed.
     */
    int adIndex = 0;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_sell_list);
        if (MainActivity.adsResponses.size() > 0) {
            // The upper bound of nextInt is exclusive, so with 3 ads the pick is 0, 1 or 2; the
            // size check above keeps the bound above zero, which nextInt requires.
            adIndex = ThreadLocalRandom.current()
                    .nextInt(0, MainActivity.adsResponses.size());

            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            imageView = findViewById(R.id.ads);
            // Falls back to the app-wide loader when the Volley singleton returns none.
            if (imageLoader == null) {
                imageLoader = AppController.getInstance().getImageLoader();
            }
            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }

        // Both extras are read without null checks, so the launching intent must carry a bundle
        // with "catId" and "catName".
        subCatId = getIntent().getExtras().getString("catId");
        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("catName"));
        btnRight = findViewById(R.id.btnRight);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.icon_cat);
        // Starts the request for page 1; the reply is handled later in Finished, which reads
        // sellerArrayList and listView.
        getCategory(pageIndex);
        listView = findViewById(R.id.recycler_view);

        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");

        //add the button as the footer view
        listView.addFooterView(btnLoadMore);

        sellerArrayList = new ArrayList<>();
        setClick(R.id.backImg);
        setClick(R.id.ads);
        setClick(R.id.btnRight);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds the object DetailsActivity receives under "obj". Each value is prefixed
                // with "", so a null seller field arrives as the text "null" rather than as null.
                // Seller data is placed in the object's general-purpose slots: the price range
                // goes into EduDept and the product title into EduLevel.
                PostDetailObject postDetailObject = new PostDetailObject();
                postDetailObject.setDesc("" + sellerArrayList.get(i).getDescription());
                postDetailObject.setTitle("" + sellerArrayList.get(i).getPersonname());
                postDetailObject.setOther("" + sellerArrayList.get(i).getOccupation());
                postDetailObject.setPhoneNo("" + sellerArrayList.get(i).getMobile());
                postDetailObject.setUserId("" + sellerArrayList.get(i).getUserid());
                postDetailObject.setImage("" + sellerArrayList.get(i).getProfileimage());
                postDetailObject.setDesc("" + sellerArrayList.get(i).getDescription());
                postDetailObject.setCategory("" + sellerArrayList.get(i).getCat_title());
                postDetailObject.setEduDept("" + sellerArrayList.get(i).getPricerange());
                postDetailObject.setEduLevel("" + sellerArrayList.get(i).getProducttitle());
                postDetailObject.setDescription("");
                postDetailObject.setSchoolName("2");
                postDetailObject.setLocation("" + sellerArrayList.get(i).getUseraddress());
                postDetailObject.setWorkExperience("");
                postDetailObject.setSpeciality("");
                // Unlike the other fields, this one is passed as is, so it can stay null.
                postDetailObject.setFirmTitle(sellerArrayList.get(i).getPersonname());

                postDetailObject.setExtraWork("" + sellerArrayList.get(i).getLocation());
                postDetailObject.setOfficeContact("");
                postDetailObject.setPostImage1("" + sellerArrayList.get(i).getImage1());
                postDetailObject.setPostImage2("" + sellerArrayList.get(i).getImage2());
                postDetailObject.setPostImage3("" + sellerArrayList.get(i).getImage3());
                postDetailObject.setImage("" + sellerArrayList.get(i).getProfileimage());
                startActivity(new Intent(FindSellListActivity.this, DetailsActivity.class)
                        .putExtra("obj", postDetailObject)
                        .putExtra("type", 5));
            }
        });

        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Requests whatever pageIndex holds right now. Because Finished advances it only
                // after a reply, repeated taps before a response arrives ask for the same page.
                getCategory(pageIndex);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.backImg:
                finish();
                break;
            case R.id.ads:
                // With no ads, no banner was set up and adIndex stays 0, so the list is never
                // indexed.
                if (MainActivity.adsResponses.size() > 0) {
                    AppCommonMethod.adsUrl(FindSellListActivity.this,
                            MainActivity.adsResponses.get(adIndex).getTargetlink(),
                            MainActivity.adsResponses.get(adIndex).getAdid());
                }
                break;
            case R.id.btnRight:
                // Opens SubCategoryActivity with fixed extras, not with this screen's category.
                startActivity(new Intent(FindSellListActivity.this, SubCategoryActivity.class)
                        .putExtra("catName", "BSR")
                        .putExtra("rootCat", "Sell")
                        .putExtra("pos", "4"));
                break;
        }
    }

    /**
     * Builds a new map on every call, which lets getCategory remove the service key from one copy
     * for the log and still send another copy intact. The category comes from the intent, the city
     * from UserPrefs, and the page number is sent as a string.
     */
    private Map getCategoryRequest(int index) {
        Map map = new HashMap();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("sellcategory", subCatId);
        map.put("currentcity", UserPrefs.getTehshilId(FindSellListActivity.this));
        map.put("page", "" + index);
        return map;
    }

    private void getCategory(int index) {

        if (Utils.isOnline(FindSellListActivity.this)) {
            // the service key is kept out of the log
            Map logRequest = getCategoryRequest(index);
            logRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "findseller is::> " + logRequest);
            GetServices getServices = new GetServices(FindSellListActivity.this, FindSellListActivity.this);
            try {
                // A second map is built here because the one just logged had its "ServiceKey"
                // removed.
                getServices.RestCallAsync("findseller", getCategoryRequest(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {


            // When offline no request starts, so the list and pageIndex stay as they were.
            Utils.showDialog(FindSellListActivity.this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // Each request replaces pd with a new dialog; Finished, FinishedWithException and
        // EndedRequest each dismiss it.
        pd = ProgressDialog.show(this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String methodName, Object result) {
        if (pd != null)

        {
            pd.dismiss();
        }
        // The result is parsed as JSON text; a JSONException is caught and printed, leaving the
        // list and pageIndex unchanged.
        String resultStr = (String) result;
        Log.e(Constants.TAG, resultStr);
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(resultStr);

            // Only a "status" of "ok", in any letter case, is processed; any other status leaves
            // the screen as it was.
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    ResponseSeller responseSeller = gson.fromJson(jo.toString(), ResponseSeller.class);
                    sellerArrayList.add(responseSeller);
                }
                // An empty page ends paging by hiding the footer. For example, page 1 with 10
                // sellers sets pageIndex to 2 and shows them; if page 2 then returns 0 sellers,
                // the button is hidden and pageIndex stays at 2.
                if (jsonArray.length() == 0) {
                    btnLoadMore.setVisibility(View.GONE);
                } else {
                    pageIndex++;
                    // After each non-empty page a new adapter is set over the whole accumulated
                    // list.
                    adapter = new SellerFindAdapter(FindSellListActivity.this, sellerArrayList);
                    listView.setAdapter(adapter);
                    btnLoadMore.setVisibility(View.VISIBLE);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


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
