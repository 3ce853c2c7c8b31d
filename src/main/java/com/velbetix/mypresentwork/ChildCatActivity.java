/*
 * Lists the child categories of a parent category fetched from a web service, lets the user narrow
 * them with a search box, and shows a random banner ad. onCreate sets up the banner, then init
 * wires the views and calls getChildCategory, which posts a "getcategories" request through
 * GetServices. Results come back through the ServiceEvents callbacks: StartedRequest shows a
 * progress dialog and Finished parses the JSON into subCatList and builds SubCatAdapter. The
 * activity and the adapter share one list object, so filtering changes what item clicks index
 * into.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.velbetix.Entity.ChildSubCat;
import com.velbetix.utils.AppController;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the request lifecycle callbacks from GetServices, because it passes itself as the
 * ServiceEvents listener.
 */
public class ChildCatActivity extends BaseActivity implements ServiceEvents {

    /**
     * Null until StartedRequest runs, which is why every completion callback checks it before
     * dismissing.
     */
    private ProgressDialog pd;
    /**
     * The banner image view.
     */
    private NetworkImageView imageView;
    /**
     * The Image loader.
     */
    private ImageLoader imageLoader;
    /**
     * The Ad index.
     */
    int adIndex;
    /**
     * The list view.
     */
    private ListView listView;
    /**
     * The Category id.
     */
    String catId;
    /**
     * The Sub cat list.
     */
    ArrayList<ChildSubCat> subCatList;
    /**
     * The Adapter.
     */
    SubCatAdapter adapter;
    /**
     * The Search et.
     */
    EditText searchET;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        // With no ads the banner is never loaded and imageView stays null.
        if (MainActivity.adsResponses.size() > 0) {
            // The upper bound is exclusive, so with 3 ads the index is 0, 1 or 2.
            adIndex = ThreadLocalRandom.current().nextInt(0, MainActivity.adsResponses.size());
            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext())
                    .getImageLoader();
            imageView = findViewById(R.id.ads);
            // Falls back to the application-wide loader if the Volley helper returns none.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }
        // Runs after setContentView because init looks up views from that layout.
        init();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.ads:
                // Repeats the size check because adIndex is meaningful only when ads were loaded
                // in onCreate.
                if (MainActivity.adsResponses.size() > 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("Advertisement");
                    alertDialog.setMessage("You want to visit advertiser page (234)");

                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens OtherActivity with the target link of the ad picked in
                            // onCreate.
                            startActivity(new Intent(ChildCatActivity.this, OtherActivity.class).putExtra("url", MainActivity.adsResponses.get(adIndex).getTargetlink()));
                        }
                    });
                    alertDialog.show();
                }

                break;
        }
    }

    private void init() {
        listView = findViewById(R.id.recycler_view);
        searchET = findViewById(R.id.searchET);
        // The launching intent must carry extras with "catId" and "catName", or getExtras()
        // returns null here.
        catId = getIntent().getExtras().getString("catId");
        subCatList = new ArrayList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the filtered subCatList, so it matches the row that was
                // tapped even while a search is active.
                startActivity(new Intent(ChildCatActivity.this, FindOccupationActivity.class).putExtra("catId", subCatList.get(i).getId()).putExtra("catName", subCatList.get(i).getName()));

            }
        });

        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("catName"));
        setClick(R.id.backImg);
        setClick(R.id.ads);

        // Started last so that the list view and search box exist before Finished writes into
        // them.
        getChildCategory();
    }

    /**
     * Gets child category request.
     *
     * @return the child category request
     */
    private Map getChildCategoryRequest() {
        // Request parameters: the service key from resources, the parent category id and the fixed
        // type "FBO".
        Map map = new HashMap();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("parentCategory", catId);
        map.put("type", "FBO");

        return map;
    }

    /**
     * Gets child category.
     */
    private void getChildCategory() {
        if (Utils.isOnline(this)) {
            // The map is built once for logging and again for the actual call.
            Log.e(Constants.TAG, "getcategories Request is::> " + getChildCategoryRequest());
            // The activity is both the context and the listener, so results arrive in
            // StartedRequest, Finished, FinishedWithException and EndedRequest.
            GetServices getServices = new GetServices(this, this);

            try {
                getServices.RestCallAsync("getcategories", getChildCategoryRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, no request is made and the list stays empty.
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // Cancelable, so the user can dismiss it with back while the request runs.
        pd = ProgressDialog.show(this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String methodName, Object responseObject) {
        if (pd != null)
            pd.dismiss();

        JSONObject jsonObjectResponse = null;

        // Treats the response as a JSON string; a ClassCastException here would not be caught by
        // the JSONException handler.
        String response = (String) responseObject;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        try {
            jsonObjectResponse = new JSONObject(response);
            // Only a status of "ok", in any letter case, fills the list; a missing status key
            // throws JSONException and is caught below.
            if (jsonObjectResponse.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObjectResponse.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Gson maps each element of "data" onto ChildSubCat by field name.
                    ChildSubCat subCat = gson.fromJson(jsonArray.getJSONObject(i).toString(), ChildSubCat.class);
                    // Appends to the existing list rather than replacing it.
                    subCatList.add(subCat);

                }
                // The adapter copies the list at this moment as its unfiltered base.
                adapter = new SubCatAdapter(subCatList);
                listView.setAdapter(adapter);

                // The search box only starts filtering once data has loaded.
                searchET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = searchET.getText().toString().toLowerCase(Locale.getDefault());
                        adapter.filter(text);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void FinishedWithException(Exception exception) {
        if (pd != null)
            pd.dismiss();

    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }


    /**
     * The type Sub cat adapter.
     */
    public class SubCatAdapter extends BaseAdapter {
        /**
         * Same object as the activity's subCatList; getCount and getView read from it.
         */
        private ArrayList<ChildSubCat> subCatList;
        /**
         * Unfiltered copy that filter rebuilds subCatList from.
         */
        private ArrayList<ChildSubCat> catergoryList;

        /**
         * Instantiates a new Sub cat adapter.
         *
         * @param subCatList the sub cat list
         */
        public SubCatAdapter(ArrayList<ChildSubCat> subCatList) {
            this.subCatList = subCatList;
            catergoryList = new ArrayList<>();
            // Copies the items so that clearing subCatList in filter does not lose them.
            catergoryList.addAll(subCatList);

        }

        @Override
        public int getCount() {
            return subCatList.size();
        }

        @Override
        public Object getItem(int i) {
            return subCatList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, since rows carry no stable key.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View v = convertView;
            // Inflates only when no recycled row is offered, otherwise reuses convertView.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ChildCatActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.subcat_card, parent, false);
            }

            TextView title = v.findViewById(R.id.title);
            TextView category = v.findViewById(R.id.category);


            ChildSubCat model = subCatList.get(i);
            title.setText(model.getName());
            // The second line repeats the name inside "(e.g ...)".
            category.setText("(e.g " + model.getName() + ")");


            return v;

        }

        /**
         * Filter.
         *
         * @param charText the char text
         */
        public void filter(String charText) {
            // Case-insensitive substring match: with names Plumber, Painter and Electrician, "pa"
            // keeps only Painter, and empty text restores all three.
            charText = charText.toLowerCase(Locale.getDefault());
            subCatList.clear();
            if (charText.length() == 0) {
                subCatList.addAll(catergoryList);
            } else {
                for (ChildSubCat cat : catergoryList) {
                    if (cat.getName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        subCatList.add(cat);
                    }
                }
            }
            // Tells the list view to redraw from the rebuilt subCatList.
            notifyDataSetChanged();
        }

    }
}
