/*
 * Shows a paged list of job posts for one job category and the user's current city, with a random
 * banner ad above it. onCreate reads the category from the intent, adds a "Load More" footer and
 * requests page 1. Each request goes through GetServices, whose callbacks show and dismiss a
 * progress dialog and hand the JSON answer to Finished. Finished appends the page's items to the
 * list shared with the adapter and advances pageIndex only after a non-empty page, so the footer
 * asks for the next page. Tapping a row opens DetailsActivity with that row's data, and the
 * title-bar button opens the job subcategory screen.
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
import com.velbetix.Entity.ResponseFindJob;
import com.velbetix.adapter.JobFindAdapter;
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

public class JobListsActivity extends BaseActivity implements ServiceEvents{


    private ProgressDialog pd;
    private ListView listView;
    private String subCatId;

    Button btnLoadMore;

    /**
     * Page the next request asks for. It starts at 1 and only Finished raises it, after a
     * non-empty page, so a failed or empty request leaves it as is and a later tap asks for the
     * same page again.
     */
    int pageIndex = 1;

    /**
     * Backing list shared with the adapter; Finished appends to it, and the item click listener
     * reads from it by position.
     */
    private ArrayList<ResponseFindJob> responseFindJobArrayList;
    private JobFindAdapter adapter;

    private ImageLoader imageLoader;
    private NetworkImageView imageView;

    private ImageView btnRight;
    /**
     * Index into MainActivity.adsResponses of the banner shown; it stays 0 when there are no ads,
     * and onClick then does not use it.
     */
    int adIndex;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_lists);

        if (MainActivity.adsResponses.size() > 0) {
            // Picks an ad from 0 to size-1; for example, with 3 ads the index is 0, 1 or 2.
            adIndex = ThreadLocalRandom.current().nextInt(0, MainActivity.adsResponses.size());
            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            imageView = (NetworkImageView) findViewById(R.id.ads);

            // Falls back to the app-wide loader when the request helper returns none.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }

        // The "catId" extra is read without a presence check and becomes the jobcategory request
        // parameter.
        subCatId = getIntent().getExtras().getString("catId");
        listView = findViewById(R.id.recycler_view);
        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        // Finished later hides or shows this footer, depending on whether the last page had items.
        listView.addFooterView(btnLoadMore);
        responseFindJobArrayList = new ArrayList<>();
        adapter = new JobFindAdapter(JobListsActivity.this, responseFindJobArrayList);

        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("catName"));
        btnRight = findViewById(R.id.btnRight);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.icon_cat);

        listView.setAdapter(adapter);

        setClick(R.id.backImg);
        setClick(R.id.btnRight);
        setClick(R.id.ads);

        // Loads page 1; later pages are requested by the footer button.
        getCategory(pageIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped job into a PostDetailObject, some values into differently
                // named fields (location into EduDept, vacancies into EduLevel, expected salary
                // into SchoolName, job type into Speciality), blanks the unused ones, and sends it
                // to DetailsActivity with type 2. The "" + prefix turns a null getter result into
                // the text "null" rather than a null value.
                final PostDetailObject obj = new PostDetailObject();
                obj.setDesc("" + responseFindJobArrayList.get(position).getDescription());
                obj.setTitle("" + responseFindJobArrayList.get(position).getPersonname());
                obj.setOther(responseFindJobArrayList.get(position).getOccupation() + "");
                obj.setPhoneNo("" + responseFindJobArrayList.get(position).getMobile());
                obj.setUserId("" + responseFindJobArrayList.get(position).getUserid());
                obj.setDesc("" + responseFindJobArrayList.get(position).getDescription());
                obj.setImage("" + responseFindJobArrayList.get(position).getUserimage());
                obj.setCategory("" + responseFindJobArrayList.get(position).getJobcategorytitle());
                obj.setEduDept("" + responseFindJobArrayList.get(position).getJoblocation());
                obj.setEduLevel("" + responseFindJobArrayList.get(position).getVacancies());
                obj.setDescription("");
                obj.setSchoolName("" + responseFindJobArrayList.get(position).getExpectedsalary());
                obj.setLocation("");
                obj.setWorkExperience("" + responseFindJobArrayList.get(position).getExperience());
                obj.setSpeciality("" + responseFindJobArrayList.get(position).getJobtype());
                obj.setFirmTitle(responseFindJobArrayList.get(position).getFirmname());
                obj.setExtraWork("");
                obj.setOfficeContact("");
                startActivity(new Intent(JobListsActivity.this, DetailsActivity.class)
                        .putExtra("obj", obj).putExtra("type", 2));

            }
        });

        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses pageIndex as it stands, which Finished has already moved one past the last
                // loaded page.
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
            case R.id.ads:
                if (MainActivity.adsResponses.size() > 0) {
                    AppCommonMethod.adsUrl(this, MainActivity.adsResponses.get(adIndex).getTargetlink(), MainActivity.adsResponses.get(adIndex).getAdid());
                }
                break;
            case R.id.btnRight:
                // Opens the subcategory picker fixed to the job root category, with position "1".
                startActivity(new Intent(this, SubCategoryActivity.class)
                        .putExtra("catName", "JO")
                        .putExtra("rootCat", "Available Job")
                        .putExtra("pos", "1"));
                break;
        }
    }

    /**
     * Builds the findjob parameters: the service key, the category from the intent, the tehsil id
     * saved in UserPrefs as the current city, and the page number as text.
     */
    private Map getCategoryRequest(int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("ServiceKey", getResources().getString(R.string.service_key));
        params.put("jobcategory", subCatId);
        params.put("currentcity", UserPrefs.getTehshilId(JobListsActivity.this));
        params.put("page", pageNo+"");
        return params;
    }

    private void getCategory(int pageNo) {
        GetServices getServices = new GetServices(this, this);
        // An answer still on its way is for a page that this call replaces, so it is dropped.
        getServices.cancelPending();
        if (Utils.isOnline(JobListsActivity.this)) {
            // The parameter map is built once for this log line and again for the call itself.
            Log.e(Constants.TAG, "findjob is::> " + getCategoryRequest(pageNo));
            try {
                getServices.RestCallAsync("findjob", getCategoryRequest(pageNo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(JobListsActivity.this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // The dialog is cancelable, so the user can close it with back; each completion callback
        // dismisses it only after a null check.
        pd = ProgressDialog.show(JobListsActivity.this, "", "Please wait");
        pd.setCancelable(true);
    }

    /**
     * Handles a findjob answer. Only status "ok" (any case) is processed, and any other status
     * leaves the list and the page unchanged without a message. Each element of data becomes a
     * ResponseFindJob through Gson and is appended. Example: page 1 with 10 items leaves 10 in the
     * list, sets pageIndex to 2 and shows the footer. A later empty page hides the footer and
     * leaves pageIndex as it is.
     */
    @Override
    public void Finished(String methodName, Object response) {
        if (pd != null) {
            pd.dismiss();
        }

        String jsonstring = (String) response;
        Log.e(Constants.TAG, jsonstring);
        ResponseFindJob obj;
        Gson gson = new Gson();
        try {
            JSONObject jObject = new JSONObject(jsonstring);
            if (jObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jArray = jObject.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    obj = gson.fromJson(jArray.getJSONObject(i).toString(), ResponseFindJob.class);
                    responseFindJobArrayList.add(obj);
                }

                if (jArray.length() == 0) {
                    btnLoadMore.setVisibility(View.GONE);
                } else {
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                    btnLoadMore.setVisibility(View.VISIBLE);
                }

            }
        } catch (JSONException e) {
            // Malformed JSON or a missing status or data key ends up here, and items parsed before
            // the error stay in the list without a refresh.
            e.printStackTrace();
        }


    }

    /**
     * On failure only the dialog is closed; pageIndex is unchanged, so Load More retries the same
     * page.
     */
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
