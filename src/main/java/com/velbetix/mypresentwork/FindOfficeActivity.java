/*
 * Lists offices fetched page by page from the "getoffices" service, filtered by a location level
 * stored in UserPrefs, an optional category from the launching intent and the search box text.
 * onCreate builds the list with a Load More footer and requests page 1. Each request's parameters
 * come from getCategoryRequest. The Finished callback appends the parsed offices to
 * officeArrayList, the list the adapter shows, then advances pageIndex. Search and the popup level
 * menu clear the list and restart at page 1 before fetching, so pages from different queries never
 * mix, and tapping a row copies its office into a PostDetailObject for DetailsActivity.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.velbetix.Entity.PostDetailObject;
import com.velbetix.Entity.ResponseOffice;
import com.velbetix.adapter.FindOfficeAdapter;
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

public class FindOfficeActivity extends BaseActivity implements ServiceEvents {
    /**
     * Category id from the "catId" intent extra; "0" means no category filter, so the title falls
     * back to the tehsil and the request omits "category".
     */
    private String catId;
    private ListView listView;
    private ArrayList<ResponseOffice> officeArrayList;
    private FindOfficeAdapter adapter;
    private ProgressDialog pd;
    /**
     * Next page to request, starting at 1; Finished increments it after each non-empty page, so
     * Load More asks for the following one. Example: page 1 returns 10 offices, pageIndex becomes
     * 2, and the next tap requests page 2.
     */
    int pageIndex = 1;
    Button btnLoadMore;
    private ImageLoader imageLoader;

    private NetworkImageView imageView;
    /**
     * Position of the shown ad in MainActivity.adsResponses, picked once in onCreate and reused by
     * the ads click so the link opened matches the image displayed.
     */
    int adIndex;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_office);

        // The ad view is filled only when ads exist; the click handler repeats the size check
        // before reading adIndex.
        if (MainActivity.adsResponses.size() > 0) {
            // The upper bound of nextInt is exclusive, so with 3 ads the index is 0, 1 or 2,
            // always a valid position.
            adIndex = ThreadLocalRandom.current().nextInt(0, MainActivity.adsResponses.size());


            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            imageView = (NetworkImageView) findViewById(R.id.ads);
            // Falls back to the application-wide image loader when the custom request queue
            // provides none.
            if (imageLoader == null) {
                imageLoader = AppController.getInstance().getImageLoader();
            }


            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);

        }


        catId = getIntent().getExtras().getString("catId");
        if (catId.equalsIgnoreCase("0")) {
            setTextViewText(R.id.txtTitle, UserPrefs.getTehshil(this));

        } else {
            setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("catName"));
        }

        setViewVisibility(R.id.btnRight, View.VISIBLE);


        listView = (ListView) findViewById(R.id.recycler_view);
        officeArrayList = new ArrayList<>();
        adapter = new FindOfficeAdapter(FindOfficeActivity.this, officeArrayList);

        // The footer is added before setAdapter, which older ListView versions require, and stays
        // below all office rows.
        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        listView.addFooterView(btnLoadMore);
        listView.setAdapter(adapter);
        setClick(R.id.backImg);
        setClick(R.id.btnRight);
        setClick(R.id.btnCat);
        setClick(R.id.ads);
        setClick(R.id.btnSearch);
        // Requests page 1 as soon as the screen opens; later pages follow through the Load More
        // button.
        getCategory(pageIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Copies the tapped office onto the generic PostDetailObject fields that
                // DetailsActivity reads; setDesc is called twice, so the office level is what the
                // description finally holds.
                PostDetailObject p = new PostDetailObject();
                p.setDesc("");
                p.setTitle("" + officeArrayList.get(position).getOfficetitle());
                p.setOther("" + officeArrayList.get(position).getAddress());
                p.setPhoneNo("" + officeArrayList.get(position).getOfficephone());
                p.setUserId("" + officeArrayList.get(position).getOfficephone2());
                p.setDesc("" + officeArrayList.get(position).getOfficelevel());
                p.setCategory("" + officeArrayList.get(position).getOfficeEmail());
                p.setEduDept("" + officeArrayList.get(position).getOfficewebsite());
                p.setEduLevel("" + officeArrayList.get(position).getOfficedetails());

                p.setDescription("" + officeArrayList.get(position).getOfficephone());
                p.setSchoolName("" + officeArrayList.get(position).getOfficecategory());
                p.setLocation("" + officeArrayList.get(position).getOfficeEmail());
                p.setWorkExperience("");
                p.setWebsite(officeArrayList.get(position).getOfficewebsite());
                p.setSpeciality("");
                p.setFirmTitle("" + officeArrayList.get(position).getOfficetype());
                p.setExtraWork("");
                p.setOfficeContact("");
                p.setPostImage1("");
                p.setPostImage2("");
                p.setPostImage3("");
                p.setImage("");


                // Passes type 7 with the object; the rent list opens the same screen with type 6
                // for its own field mapping.
                startActivity(new Intent(FindOfficeActivity.this, DetailsActivity.class).putExtra("obj", p).putExtra("type", 7));


            }
        });

        // Uses the current pageIndex, which Finished already advanced past the last non-empty
        // page, so rows are appended rather than repeated.
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCategory(pageIndex);
            }
        });


    }

    /**
     * Refreshes the title from the stored office level on every return to this screen, for example
     * after the level changed elsewhere; when a category was chosen, its name then overrides that
     * title.
     */
    @Override
    public void onResume() {
        super.onResume();

        String typeName = UserPrefs.getOfficeType(FindOfficeActivity.this);


        switch (typeName) {
            case "state":
                setTextViewText(R.id.txtTitle, UserPrefs.getState(FindOfficeActivity.this));
                break;

            case "district":
                setTextViewText(R.id.txtTitle, UserPrefs.getCity(FindOfficeActivity.this));

                break;

            case "tehsil":
                setTextViewText(R.id.txtTitle, UserPrefs.getTehshil(FindOfficeActivity.this));

                break;

            case "center":
                setTextViewText(R.id.txtTitle, "Center");

                break;

            default:
                break;
        }

        if (!catId.equalsIgnoreCase("0")) {
            setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("catName"));
        }

    }

    /**
     * Handles the views registered through setClick in onCreate.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;

            case R.id.btnCat:
                // Opens the category picker rooted at the office section, passing "pos" as the
                // string "6".
                startActivity(new Intent(FindOfficeActivity.this, SubCategoryActivity.class).putExtra("catName", "OFFICE").putExtra("rootCat", "Office").putExtra("pos", "6"));
                break;

            case R.id.ads:
                if (MainActivity.adsResponses.size() > 0) {

                    AppCommonMethod.adsUrl(FindOfficeActivity.this, MainActivity.adsResponses.get(adIndex).getTargetlink(), MainActivity.adsResponses.get(adIndex).getAdid());


                }

                break;

            // A new search discards loaded rows and restarts at page 1, so the new results are not
            // appended to those of the previous query.
            case R.id.btnSearch:
                officeArrayList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                getCategory(pageIndex);
                break;


            case R.id.btnRight:
                // Each menu item stores the chosen level in UserPrefs before fetching, because
                // getCategoryRequest reads the level from there, not from the menu.
                PopupMenu popup = new PopupMenu(FindOfficeActivity.this, v);
                popup.getMenuInflater().inflate(R.menu.poupup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.state:

                                officeArrayList.clear();
                                adapter.notifyDataSetChanged();
                                UserPrefs.setOfficeType("state", FindOfficeActivity.this);
                                setTextViewText(R.id.txtTitle, UserPrefs.getState(FindOfficeActivity.this));
                                pageIndex = 1;
                                getCategory(pageIndex);

                                break;

                            case R.id.district:
                                officeArrayList.clear();
                                adapter.notifyDataSetChanged();
                                UserPrefs.setOfficeType("district", FindOfficeActivity.this);
                                setTextViewText(R.id.txtTitle, UserPrefs.getCity(FindOfficeActivity.this));
                                pageIndex = 1;
                                getCategory(pageIndex);

                                break;

                            case R.id.tehsil:
                                officeArrayList.clear();
                                adapter.notifyDataSetChanged();
                                UserPrefs.setOfficeType("tehsil", FindOfficeActivity.this);
                                setTextViewText(R.id.txtTitle, UserPrefs.getTehshil(FindOfficeActivity.this));
                                pageIndex = 1;
                                getCategory(pageIndex);
                                break;


                            case R.id.central:
                                officeArrayList.clear();
                                adapter.notifyDataSetChanged();
                                UserPrefs.setOfficeType("center", FindOfficeActivity.this);
                                setTextViewText(R.id.txtTitle, "Center");
                                pageIndex = 1;
                                getCategory(pageIndex);
                                break;

                            default:
                                // Any other item falls back to tehsil without changing the title
                                officeArrayList.clear();
                                adapter.notifyDataSetChanged();
                                UserPrefs.setOfficeType("tehsil", FindOfficeActivity.this);
                                pageIndex = 1;
                                getCategory(pageIndex);
                                break;
                        }
                        return true;
                    }
                });

                popup.show();
                break;

        }
    }


    /**
     * Builds the request parameters from current state: the stored level picks which stored id
     * goes into locationid, "center" sends "0", and any other level sends no locationid. Example:
     * level "district", catId "12", page 3 sends type=district, locationid=the city id,
     * category=12, page=3.
     */
    private Map getCategoryRequest(int pageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("type", UserPrefs.getOfficeType(this));
        map.put("searchtext", getEditTextText(R.id.searchET));


        if (UserPrefs.getOfficeType(this).equalsIgnoreCase("tehsil")) {

            map.put("locationid", UserPrefs.getTehshilId(FindOfficeActivity.this));

        } else if (UserPrefs.getOfficeType(this).equalsIgnoreCase("district")) {
            map.put("locationid", UserPrefs.getCityId(FindOfficeActivity.this));


        } else if (UserPrefs.getOfficeType(this).equalsIgnoreCase("state")) {
            map.put("locationid", UserPrefs.getStateId(FindOfficeActivity.this));

        } else if (UserPrefs.getOfficeType(this).equalsIgnoreCase("center")) {
            map.put("locationid", "0");
        }


        if (!catId.equalsIgnoreCase("0")) {
            map.put("category", catId);
        }
        // The page number is sent as a string, since every value in this map is a string.
        map.put("page", "" + pageIndex);

        return map;
    }

    /**
     * The pageIndex parameter shadows the field; callers pass either the field or 1 right after
     * resetting it.
     */
    private void getCategory(int pageIndex) {
        final GetServices getServices = new GetServices(this, this);
        // An answer still on its way is for a page or a search that this call replaces, so it is
        // dropped.
        getServices.cancelPending();
        if (Utils.isOnline(this)) {
            // The map is built once for the log and again for the call; both builds read the same
            // state.
            Log.e(Constants.TAG, FindOfficeActivity.class.getSimpleName() + " is::> " + getCategoryRequest(pageIndex));
            try {
                getServices.RestCallAsync("getoffices", getCategoryRequest(pageIndex));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, no request is sent and the list and pageIndex stay as they were.
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {

    }

    /**
     * Hides the keyboard left open by the search box, then, when status is "s", turns each element
     * of "data" into a ResponseOffice through Gson and appends it. Any other status, or a
     * JSONException, leaves the list and pageIndex unchanged.
     */
    @Override
    public void Finished(String methodName, Object responseObject) {
        String response = (String) responseObject;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        adapter.notifyDataSetChanged();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("s")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ResponseOffice office = gson.fromJson(jsonArray.getJSONObject(i).toString(), ResponseOffice.class);
                    officeArrayList.add(office);
                }

                // An empty page marks the end and hides Load More; otherwise the page counter
                // moves on and the button is shown again.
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

    @Override
    public void FinishedWithException(Exception ex) {
    }

    @Override
    public void EndedRequest() {
    }
}
