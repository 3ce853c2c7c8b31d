/*
 * Shows a paged list of workers for one job category in the user's saved city, fetched from the
 * "findworker" service, with a random banner ad on top. onCreate sets up the list, a "Load More"
 * footer button and the first request; GetServices then calls back StartedRequest, Finished and
 * the other ServiceEvents methods on this activity. The pageIndex field is shared state: each
 * request asks for its current value, and Finished advances it only when a page brings rows, so
 * repeated taps walk the pages in order. Tapping a row copies that worker into a PostDetailObject
 * and opens DetailsActivity.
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
import com.velbetix.Entity.ResponseFindWorker;
import com.velbetix.adapter.FindWorkerAdapter;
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

public class FindWorkerActivity extends BaseActivity implements ServiceEvents {
    /**
     * Next page to request, starting at 1; only Finished increments it, after a page that returned
     * at least one row.
     */
    int pageIndex = 1;
    Button btnLoadMore;
    /**
     * Position of the ad picked in onCreate, kept so a tap on the banner opens the same ad that is
     * shown.
     */
    int adIndex;
    private String subCatId;
    private ProgressDialog pd;
    /**
     * Rows from all pages loaded so far, in arrival order; the adapter holds this same list, so
     * Finished appends here and then notifies the adapter.
     */
    private ArrayList<ResponseFindWorker> responseFindWorkerArrayList;
    private ListView listView;
    private FindWorkerAdapter adapter;
    private ImageView btnRight;
    private ImageLoader imageLoader;
    private NetworkImageView imageView;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_worker);
        // The ad block runs only when MainActivity's shared ad list has entries; otherwise adIndex
        // stays 0 and the banner gets no URL.
        if (MainActivity.adsResponses.size() > 0) {
            // nextInt's upper bound is exclusive, so with 3 ads the index is 0, 1 or 2.
            adIndex = ThreadLocalRandom.current().nextInt(0, MainActivity.adsResponses.size());
            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext())
                    .getImageLoader();
            imageView = (NetworkImageView) findViewById(R.id.ads);
            // Falls back to the application-wide image loader when the Volley helper returns none.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex)
                    .getImage(), imageLoader);
        }
        // The launching intent must carry extras with "catId" and "catName"; getExtras returns
        // null without them and these lines then fail.
        subCatId = getIntent().getExtras().getString("catId");
        setTextViewText(R.id.txtTitle,
                getIntent().getExtras().getString("catName"));
        listView = (ListView) findViewById(R.id.recycler_view);
        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        listView.addFooterView(btnLoadMore);
        responseFindWorkerArrayList = new ArrayList<>();
        adapter = new FindWorkerAdapter(this, responseFindWorkerArrayList);
        listView.setAdapter(adapter);
        btnRight = (ImageView) findViewById(R.id.btnRight);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.icon_cat);
        setClick(R.id.btnRight);
        setClick(R.id.backImg);
        setClick(R.id.ads);
        // Loads page 1 right away; later pages come only from the footer button.
        getCategory(pageIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PostDetailObject postDetailObject = new PostDetailObject();
                postDetailObject.setDesc("" + responseFindWorkerArrayList.get(i).getDescription());
                postDetailObject.setTitle("" + responseFindWorkerArrayList.get(i).getJobtitle());
                postDetailObject.setOther("" + responseFindWorkerArrayList.get(i).getOccupation());
                postDetailObject.setPhoneNo("" + responseFindWorkerArrayList.get(i).getMobile());
                postDetailObject.setUserId("" + responseFindWorkerArrayList.get(i).getUserid());
                postDetailObject.setImage("" + responseFindWorkerArrayList.get(i).getUserimage());
                postDetailObject.setDesc("" + responseFindWorkerArrayList.get(i).getDescription());
                postDetailObject.setCategory("" + responseFindWorkerArrayList.get(i).getJobcategorytitle());
                // Several worker fields go into detail slots with other names, e.g. expected
                // salary into the school name and experience into both education department and
                // work experience.
                postDetailObject.setEduDept("" + responseFindWorkerArrayList.get(i).getExperience());
                postDetailObject.setEduLevel("" + responseFindWorkerArrayList.get(i).getJobcategorytitle());
                postDetailObject.setDescription("");
                postDetailObject.setSchoolName("" + responseFindWorkerArrayList.get(i).getExpectedsalary());
                postDetailObject.setLocation("" + responseFindWorkerArrayList.get(i).getUseraddress());
                postDetailObject.setWorkExperience("" + responseFindWorkerArrayList.get(i).getExperience());
                postDetailObject.setSpeciality("" + responseFindWorkerArrayList.get(i).getJobtitle());
                // This replaces the job title set above, so the detail screen receives the person
                // name as its title.
                postDetailObject.setTitle(responseFindWorkerArrayList.get(i).getPersonname());
                postDetailObject.setExtraWork("" + responseFindWorkerArrayList.get(i).getJoblocation());

                postDetailObject.setOfficeContact("");
                startActivity(new Intent(FindWorkerActivity.this, DetailsActivity.class).putExtra("obj", postDetailObject).putExtra("type", 3));
            }
        });
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the current pageIndex, which Finished has already moved past the last
                // page shown.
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
                // Opens the subcategory picker with fixed extras, not values from this screen.
                startActivity(new Intent(FindWorkerActivity.this, SubCategoryActivity.class).putExtra("catName", "JO").putExtra("rootCat", "Unemployed").putExtra("pos", "2"));
                break;
            case R.id.ads:
                if (MainActivity.adsResponses.size() > 0) {
                    // Uses the adIndex chosen in onCreate; the size check matters because adIndex
                    // was only set when ads exist.
                    AppCommonMethod.adsUrl(this, MainActivity.adsResponses.get(adIndex)
                            .getTargetlink(), MainActivity.adsResponses
                            .get(adIndex).getAdid());
                }
                break;
        }
    }

    // build the find worker list request for the given page
    private Map getCategoryRequest(int pageIndex) {
        Map mData = new HashMap();
        mData.put("ServiceKey", getResources().getString(R.string.service_key));
        mData.put("jobcategory", subCatId);
        mData.put("currentcity", UserPrefs.getTehshilId(this));
        mData.put("page", pageIndex + "");
        return mData;
    }

    // call rest service for the find worker list
    private void getCategory(int pageIndex) {
        // When offline nothing is sent and pageIndex is unchanged, so the next tap retries the
        // same page.
        if (Utils.isOnline(FindWorkerActivity.this)) {
            // The map is built once for the log and again for the call; both hold the same values.
            Log.e(Constants.TAG, "findworker is::> " + getCategoryRequest(pageIndex));
            GetServices rest = new GetServices(FindWorkerActivity.this, this);
            try {
                rest.RestCallAsync("findworker", getCategoryRequest(pageIndex));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // show is a static ProgressDialog method, so calling it through the still-null field works
        // and stores the new dialog there.
        pd = pd.show(FindWorkerActivity.this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String service, Object response) {
        // The dialog is closed before parsing, so it goes away even when the response cannot be
        // read.
        if (pd != null)
            pd.dismiss();
        String responseResult = (String) response;
        Log.e(Constants.TAG, responseResult);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(responseResult);
            // Any status other than "ok", compared ignoring case, leaves the list and page index
            // as they are.
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each JSON object is turned back into text and read by Gson into a
                    // ResponseFindWorker.
                    ResponseFindWorker responseFindWorker = gson.fromJson(jsonArray.getJSONObject(i).toString(), ResponseFindWorker.class);
                    responseFindWorkerArrayList.add(responseFindWorker);
                }
                // An empty page marks the end: the button is hidden and pageIndex is not advanced.
                // For example, page 1 with 10 rows sets pageIndex to 2 and keeps the button; an
                // empty page 2 hides it with pageIndex still 2.
                if (jsonArray.length() == 0) {
                    btnLoadMore.setVisibility(View.GONE);
                } else {
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                    btnLoadMore.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A malformed response is only printed; rows added before the error stay in the list.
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
