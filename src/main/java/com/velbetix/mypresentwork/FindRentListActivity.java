/*
 * Lists rent offers for one subcategory, page by page, from the "findrent" service. onCreate reads
 * the subcategory id and name from the intent, shows an ad, requests page 1 and sets up the list
 * with a Load More footer. Finished appends the parsed ResponseRent items to rentArrayList, the
 * list the adapter shows, and advances pageIndex. StartedRequest opens a progress dialog that
 * Finished, FinishedWithException and EndedRequest each dismiss when it exists. Tapping a row
 * copies the offer into a PostDetailObject and opens DetailsActivity with type 6.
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
import com.velbetix.Entity.ResponseRent;
import com.velbetix.adapter.RentFindAdapter;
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

public class FindRentListActivity extends BaseActivity implements ServiceEvents {
    private ProgressDialog pd;
    private ListView listView;
    private ImageLoader imageLoader;
    private NetworkImageView imageView;
    /**
     * Ad position chosen once in onCreate; the ads click reuses it so it opens the link of the ad
     * on screen.
     */
    int adIndex;

    ArrayList<ResponseRent> rentArrayList;


    private RentFindAdapter adapter;
    private ImageView btnRight;
    /**
     * Read from the "catId" extra and sent as rentcategory in every page request.
     */
    private String subCatId;
    /**
     * Next page to fetch; starts at 1 and grows by one after each non-empty page.
     */
    int pageIndex = 1;
    Button btnLoadMore;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_rent_list);

        // Filled only when ads exist; the exclusive bound of nextInt keeps adIndex inside the
        // list.
        if (MainActivity.adsResponses.size() > 0) {
            adIndex = ThreadLocalRandom.current().nextInt(0, MainActivity.adsResponses.size());

            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            imageView = (NetworkImageView) findViewById(R.id.ads);
            if (imageLoader == null) {
                imageLoader = AppController.getInstance().getImageLoader();
            }


            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }

        subCatId = getIntent().getExtras().getString("catId");
        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("catName"));


        btnRight = (ImageView) findViewById(R.id.btnRight);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.icon_cat);
        // Requests page 1 as the screen opens; later pages come from the Load More button.
        getCategory(pageIndex);


        listView = (ListView) findViewById(R.id.recycler_view);
        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        listView.addFooterView(btnLoadMore);
        rentArrayList = new ArrayList<>();
        adapter = new RentFindAdapter(FindRentListActivity.this, rentArrayList);
        listView.setAdapter(adapter);
        setClick(R.id.backImg);
        setClick(R.id.btnRight);
        setClick(R.id.ads);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Copies the tapped offer onto generic PostDetailObject fields: the price range
                // into EduDept, the rent title into EduLevel, the rent type into FirmTitle, the
                // location into ExtraWork and the three images into PostImage1 to 3.
                PostDetailObject p = new PostDetailObject();
                p.setDesc("" + rentArrayList.get(position).getDescription());
                p.setTitle("" + rentArrayList.get(position).getPersonname());
                p.setOther("" + rentArrayList.get(position).getOccupation());
                p.setPhoneNo("" + rentArrayList.get(position).getMobile());
                p.setUserId("" + rentArrayList.get(position).getUserid());
                p.setImage("" + rentArrayList.get(position).getProfileimage());
                p.setDesc("" + rentArrayList.get(position).getDescription());
                p.setCategory("" + rentArrayList.get(position).getCat_title());
                p.setEduDept("" + rentArrayList.get(position).getPricerange());
                p.setEduLevel("" + rentArrayList.get(position).getRenttitle());

                p.setDescription("");
                p.setSchoolName("");
                p.setLocation("" + rentArrayList.get(position).getUseraddress());
                p.setWorkExperience("");
                p.setSpeciality("");
                p.setFirmTitle("" + rentArrayList.get(position).getRenttype());
                p.setExtraWork("" + rentArrayList.get(position).getLocation());
                p.setOfficeContact("");
                p.setPostImage1("" + rentArrayList.get(position).getImage1());
                p.setPostImage2("" + rentArrayList.get(position).getImage2());
                p.setPostImage3("" + rentArrayList.get(position).getImage3());

                // Type 6 goes with this field mapping; the office list sends 7 for its own.
                startActivity(new Intent(FindRentListActivity.this, DetailsActivity.class).putExtra("obj", p).putExtra("type", 6));


            }
        });

        // Fetches the page pageIndex points to, appending below the rows already shown.
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCategory(pageIndex);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;


            case R.id.btnRight:
                // The right-hand icon opens the category picker rooted at the rent section, with
                // "pos" passed as the string "5".
                startActivity(new Intent(FindRentListActivity.this, SubCategoryActivity.class).putExtra("catName", "RENT").putExtra("rootCat", "Rent").putExtra("pos", "5"));
                break;

            case R.id.ads:
                if (MainActivity.adsResponses.size() > 0) {

                    AppCommonMethod.adsUrl(FindRentListActivity.this, MainActivity.adsResponses.get(adIndex).getTargetlink(), MainActivity.adsResponses.get(adIndex).getAdid());


                }

                break;



        }
    }


    /**
     * The location is always the stored tehsil id, sent as currentcity, and no search text is
     * sent. Example: subcategory "4" on page 2 sends rentcategory=4, currentcity=the tehsil id,
     * page=2.
     */
    private Map getCategoryRequest(int pageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("rentcategory", subCatId);

        map.put("currentcity", UserPrefs.getTehshilId(this));
        map.put("page", "" + pageIndex);
        return map;
    }

    private void getCategory(int pageIndex) {
        if (Utils.isOnline(this)) {
            Log.e(Constants.TAG, FindRentListActivity.class.getSimpleName() + " is::> " + getCategoryRequest(pageIndex));
            final GetServices getServices = new GetServices(this, this);
            try {
                getServices.RestCallAsync("findrent", getCategoryRequest(pageIndex));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, nothing is requested and the list and Load More state are unchanged.
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // Cancelable, so the user can close it early; the callbacks below dismiss it only when pd
        // has been set.
        pd = ProgressDialog.show(FindRentListActivity.this, "", "Please wait");
        pd.setCancelable(true);
    }

    /**
     * Success here is status "ok", while the office screen expects "s". Other statuses and
     * malformed JSON add nothing and keep pageIndex.
     */
    @Override
    public void Finished(String methodName, Object responseObject) {
        if (pd != null) {
            pd.dismiss();
        }
        String response = (String) responseObject;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ResponseRent responseRent = gson.fromJson(jsonArray.getJSONObject(i).toString(), ResponseRent.class);
                    rentArrayList.add(responseRent);
                }

                // An empty data array hides Load More; a non-empty one moves to the next page and
                // refreshes the adapter.
                if (jsonArray.length() == 0) {
                    btnLoadMore.setVisibility(View.GONE);
                } else {
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                    btnLoadMore.setVisibility(View.VISIBLE);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * On failure only the dialog is closed; the list and page number stay as they were.
     */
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
