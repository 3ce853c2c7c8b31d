/*
 * Lists social problem posts for one category in the user's saved city, paged from the
 * "socialproblem" service, under a randomly chosen banner ad. onCreate builds the list with a
 * "Load More" footer and asks for page 1; GetServices answers through the ServiceEvents methods,
 * and Finished appends each page to the list the adapter shows. The pageIndex field advances only
 * after a page that brought rows, so each footer tap asks for the next unseen page. Tapping a post
 * passes its author's user id to GetUserProfile.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.velbetix.Entity.ResponseSocialProblem;
import com.velbetix.adapter.SocialProblemAdapter;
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

public class ItemListActivity extends BaseActivity implements ServiceEvents {
    /**
     * Category id from the "catId" extra, sent as "spcategory" with every page request.
     */
    String subCatId;
    /**
     * Starts at 1 and is the page the next request asks for.
     */
    int pageIndex = 1;
    Button btnLoadMore;
    /**
     * Index into MainActivity's ad list, chosen once in onCreate and reused by the banner's click.
     */
    int adIndex;
    /**
     * Holds all loaded rows; the adapter is built on this same list, so appending and then
     * notifying is enough to update the screen.
     */
    ArrayList<ResponseSocialProblem> responseSocialProblemArrayList;
    private ProgressDialog pd;
    private ListView listView;
    private SocialProblemAdapter adapter;
    private ImageLoader imageLoader;
    private NetworkImageView imageView;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        if (MainActivity.adsResponses.size() > 0) {
            // Exclusive upper bound: with 4 ads the index falls in 0 to 3.
            adIndex = ThreadLocalRandom.current().nextInt(0, MainActivity.adsResponses.size());
            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext())
                    .getImageLoader();
            imageView = (NetworkImageView) findViewById(R.id.ads);
            // If the Volley helper gives no loader, the one from AppController is used.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex)
                    .getImage(), imageLoader);
        }
        // Reads extras without a check, so the launching intent must include "catId" and
        // "catName".
        subCatId = getIntent().getExtras().getString("catId");
        listView = (ListView) findViewById(R.id.recycler_view);
        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        listView.addFooterView(btnLoadMore);
        responseSocialProblemArrayList = new ArrayList<>();
        adapter = new SocialProblemAdapter(this, responseSocialProblemArrayList);
        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("catName"));
        listView.setAdapter(adapter);
        setClick(R.id.backImg);
        setClick(R.id.ads);
        // Page 1 is requested once the list and adapter exist, so Finished has somewhere to put
        // results.
        getCategory(pageIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight onto the data list because no header is added.
                new GetUserProfile(ItemListActivity.this, responseSocialProblemArrayList.get(i).getUserid());
            }
        });
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests pageIndex as it stands; after a failed or empty response it is the same
                // page again.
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
            case R.id.ads:
                // Re-checks the shared ad list since adIndex was only set when it had entries.
                if (MainActivity.adsResponses.size() > 0) {
                    AppCommonMethod.adsUrl(this, MainActivity.adsResponses.get(adIndex)
                            .getTargetlink(), MainActivity.adsResponses
                            .get(adIndex).getAdid());
                }
                break;
        }
    }

    // build the social problem list request for the given page
    private Map getCategoryRequest(int pageIndex) {
        Map mData = new HashMap();
        mData.put("ServiceKey", getResources().getString(R.string.service_key));
        // Filter values: the category from the intent and the tehsil id stored in user
        // preferences.
        mData.put("spcategory", subCatId);
        mData.put("currentcity", UserPrefs.getTehshilId(this));
        mData.put("page", pageIndex + "");
        return mData;
    }

    // call rest service for the social problem list
    private void getCategory(int pageIndex) {
        // Without a connection a dialog is shown and pageIndex is left alone.
        if (Utils.isOnline(ItemListActivity.this)) {
            Log.e(Constants.TAG, "socialproblem is::> " + getCategoryRequest(pageIndex));
            GetServices rest = new GetServices(ItemListActivity.this, this);
            try {
                rest.RestCallAsync("socialproblem", getCategoryRequest(pageIndex));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // Because show is static, the null field is not dereferenced.
        pd = pd.show(ItemListActivity.this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String service, Object response) {
        // Closing the dialog first means it goes away even if parsing fails.
        if (pd != null)
            pd.dismiss();
        String responseResult = (String) response;
        Log.e(Constants.TAG, responseResult);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(responseResult);
            // A non-"ok" status, compared without case, changes nothing on screen.
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Gson reads each array element, rendered back to JSON text, into a
                    // ResponseSocialProblem.
                    ResponseSocialProblem responseSocialProblem = gson.fromJson(jsonArray.getJSONObject(i).toString(), ResponseSocialProblem.class);
                    responseSocialProblemArrayList.add(responseSocialProblem);
                }
                // An empty data array marks the end: the button is hidden and the page stays. For
                // example, after pages 1 and 2 each return rows, pageIndex is 3; if page 3 is
                // empty the button disappears and pageIndex remains 3.
                if (jsonArray.length() == 0) {
                    btnLoadMore.setVisibility(View.GONE);
                } else {
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                    btnLoadMore.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed; nothing is shown to the user.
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
        // Dismissed here as well as in Finished, so the dialog closes whichever callback ends the
        // request.
        if (pd != null)
            pd.dismiss();
    }
}
