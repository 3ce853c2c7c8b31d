/*
 * Shows a searchable list of subcategories fetched from the server for the category named in the
 * launching intent, and opens a destination screen chosen by the intent's "pos" extra when a row
 * is tapped. onCreate wires the views and a random banner ad, then getCategory sends the
 * parameters from getCategoryRequest through GetServices, which reports back through the
 * ServiceEvents callbacks. Finished parses the JSON reply into subCatList and hands that same list
 * to SubCatAdapter. Only after that does it attach the search watcher that calls the adapter's
 * filter. A progress dialog opened in StartedRequest is dismissed by whichever completion callback
 * runs.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.velbetix.Entity.SubCat;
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
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends BaseActivity implements ServiceEvents
{
    /**
     * Assigned only in StartedRequest, so each callback that dismisses it checks for null first.
     */
    private ProgressDialog pd;
    private ListView listView;
    /**
     * Shared by reference with the adapter; filtering rewrites this list in place, so click
     * positions index the rows currently shown.
     */
    ArrayList<SubCat> subCatList;
    String catName;
    SubCatAdapter adapter;
    EditText searchET;
    private ImageLoader imageLoader;
    private NetworkImageView imageView;
    /**
     * Set in onCreate only when MainActivity.adsResponses has entries, which is why the ad click
     * handler repeats that check before reading it.
     */
    int adIndex ;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        // With no ads the whole block is skipped, leaving imageLoader, imageView and adIndex
        // unset.
        if (MainActivity.adsResponses.size() > 0)
        {
            int min = 0;
            int max = MainActivity.adsResponses.size();
            // The upper bound is exclusive, so with three ads the index is 0, 1 or 2, always a
            // valid position.
            adIndex = ThreadLocalRandom.current().nextInt(min, max);

            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            imageView = (NetworkImageView) findViewById(R.id.ads);

            // Falls back to the application-wide loader when the custom request singleton yields
            // none.
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }


        listView = (ListView) findViewById(R.id.recycler_view);
        searchET = (EditText) findViewById(R.id.searchET);

        Bundle bundle = getIntent().getExtras();
        // catName is sent as the request "type", and it also switches on the FBO-specific
        // behaviour here and in the adapter.
        catName = bundle.getString("catName");

        // For FBO the search bar is hidden, so no filter text can be typed and the list is shown
        // in full.
        if (catName.equalsIgnoreCase("FBO"))
            setViewVisibility(R.id.searchBar, View.GONE);


        // Created empty before the request so Finished can append to it; no rows appear until a
        // reply arrives.
        subCatList = new ArrayList<>();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The "pos" extra from the launching intent picks the destination screen; every
                // branch passes the tapped row's title and id as "catName" and "catId".
                if (getIntent().getExtras().getString("pos").equals("0"))
                {
                    // Position 0 also tells the destination it was not opened from the city
                    // screen.
                    startActivity(new Intent(SubCategoryActivity.this, FindOccupationActivity.class)
                            .putExtra("catName", subCatList.get(position).getCat_title())
                            .putExtra("catId", subCatList.get(position).getId()).
                                    putExtra("fromMyCity", false));

                }
                else if (getIntent().getExtras().getString("pos").equals("1"))
                {
                    startActivity(new Intent(SubCategoryActivity.this, JobListsActivity.class)
                            .putExtra("catName", subCatList.get(position).getCat_title())
                            .putExtra("catId", subCatList.get(position).getId()));

                }
                else if (getIntent().getExtras().getString("pos").equals("2"))
                {
                    startActivity(new Intent(SubCategoryActivity.this, FindWorkerActivity.class)
                            .putExtra("catId", subCatList.get(position).getId())
                            .putExtra("catName", subCatList.get(position).getCat_title()));

                }
                else if (getIntent().getExtras().getString("pos").equals("3"))
                {
                    startActivity(new Intent(SubCategoryActivity.this, FindBuyerListActivity.class)
                            .putExtra("catId", subCatList.get(position).getId())
                            .putExtra("catName", subCatList.get(position).getCat_title()));

                }
                else if (getIntent().getExtras().getString("pos").equals("4"))
                {
                    startActivity(new Intent(SubCategoryActivity.this, FindSellListActivity.class)
                            .putExtra("catId", subCatList.get(position).getId())
                            .putExtra("catName", subCatList.get(position).getCat_title()));

                }
                else if (getIntent().getExtras().getString("pos").equals("5"))
                {
                    startActivity(new Intent(SubCategoryActivity.this, FindRentListActivity.class)
                            .putExtra("catId", subCatList.get(position).getId())
                            .putExtra("catName", subCatList.get(position).getCat_title()));

                }
                else if (getIntent().getExtras().getString("pos").equals("6"))
                {
                    startActivity(new Intent(SubCategoryActivity.this, FindOfficeActivity.class)
                            .putExtra("catId", subCatList.get(position).getId())
                            .putExtra("catName", subCatList.get(position).getCat_title()));

                }
                else if (getIntent().getExtras().getString("pos").equals("7"))
                {
                    startActivity(new Intent(SubCategoryActivity.this, KhabarActivity.class)
                            .putExtra("catId", subCatList.get(position).getId())
                            .putExtra("catName", subCatList.get(position).getCat_title()));
                    // Only this branch closes the subcategory screen after launching its
                    // destination, so back skips past it.
                    finish();
                }
                else
                {
                    // Any "pos" value other than "0" through "7" falls through to the generic item
                    // list.
                    startActivity(new Intent(SubCategoryActivity.this, ItemListActivity.class)
                            .putExtra("catName", subCatList.get(position).getCat_title())
                            .putExtra("catId", subCatList.get(position).getId()));
                }
            }
        });

        // The visible title comes from the "rootCat" extra, separate from the catName used for the
        // request.
        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("rootCat"));

        setClick(R.id.backImg);
        setClick(R.id.ads);
        // The fetch starts last, so the listeners and the empty list already exist when a reply is
        // handled.
        getCategory();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.backImg:
                finish();
                break;
            case R.id.ads:
                // Mirrors the check in onCreate: adIndex is valid only when ads were present.
                if (MainActivity.adsResponses.size() > 0)
                {
                    AppCommonMethod.adsUrl(SubCategoryActivity.this,
                            MainActivity.adsResponses.get(adIndex).getTargetlink(),
                            MainActivity.adsResponses.get(adIndex).getAdid());
                }
                break;

        }
    }

    /**
     * Builds the parameter map for the "maincategory" call; tehsilid is read from stored user
     * preferences on each call.
     */
    private Map getCategoryRequest()
    {
        Map<String, String> params = new HashMap();
        params.put("ServiceKey", getResources().getString(R.string.service_key));
        params.put("getmaincategory", "1");
        params.put("type", catName);
        params.put("tehsilid", UserPrefs.getTehshilId(SubCategoryActivity.this));

        return params;
    }

    private void getCategory()
    {
        if (Utils.isOnline(this))
        {
            // getCategoryRequest runs twice here, once for the log and once for the call, building
            // two equal maps.
            Log.e(Constants.TAG, "Login Request is::> " + getCategoryRequest());

            GetServices services = new GetServices(SubCategoryActivity.this, this);
            try
            {
                // Asynchronous: the results come back later through StartedRequest, Finished,
                // FinishedWithException and EndedRequest on this activity.
                services.RestCallAsync("maincategory", getCategoryRequest());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // When offline no request is made, so the list stays empty and no progress dialog
            // appears.
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest()
    {
        pd = ProgressDialog.show(SubCategoryActivity.this, "", "Please wait");
        // Cancelable, so the user can close the wait dialog with back before the reply arrives.
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String fnName, Object result)
    {
        if (pd != null)
            pd.dismiss();
        String resultStr = ((String) result);
        Log.e(Constants.TAG, resultStr);
        Gson gson = new Gson();

        try
        {
            // The expected reply is an object with "status" and, when the status is "ok" in any
            // letter case, a "data" array of subcategory objects.
            JSONObject jObj = new JSONObject(resultStr);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("ok"))
            {

                JSONArray array = jObj.getJSONArray("data");
                for (int i = 0; i < array.length(); i++)
                {
                    // Each array element is turned back into a string and mapped onto SubCat by
                    // Gson field names.
                    SubCat subCat = gson.fromJson(array.getJSONObject(i).toString(), SubCat.class);
                    subCatList.add(subCat);

                }

                // The adapter keeps this very list for display, plus its own copy of every item
                // for filtering.
                adapter = new SubCatAdapter(subCatList);
                listView.setAdapter(adapter);

                // The watcher is attached only after a successful reply, so typing before then
                // does not change the list.
                searchET.addTextChangedListener(new TextWatcher()
                {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Reads the field again rather than using s; the adapter lowercases the
                        // text once more, so both steps agree.
                        String text = searchET.getText().toString().toLowerCase(Locale.getDefault());
                        adapter.filter(text);
                    }
                });

            }

        }
        catch (JSONException e)
        {
            // A malformed reply or a missing key leaves the list as it was, and the user gets no
            // message.
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exception)
    {
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void EndedRequest() 
    {
        if (pd != null)
            pd.dismiss();
    }


    /**
     * Adapter over a mutable list shared with the activity, holding a fixed snapshot of every item
     * that filtering draws from.
     */
    public class SubCatAdapter extends BaseAdapter
    {
        /**
         * The same object as the activity's subCatList; inside the adapter this field hides the
         * outer one.
         */
        private ArrayList<SubCat> subCatList;
        private ArrayList<SubCat> catergoryList;


        public SubCatAdapter(ArrayList<SubCat> subCatList)
        {
            this.subCatList = subCatList;
            // full copy of the items, used to rebuild the shown list when filtering
            catergoryList = new ArrayList<>();
            // The snapshot is taken once, at construction; items added to the shared list later
            // are not in it.
            catergoryList.addAll(subCatList);
        }

        @Override
        public int getCount()
        {
            return subCatList.size();
        }

        @Override
        public Object getItem(int i)
        {
            return subCatList.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The row id is just the position; ids from the data are not used here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {

            // Recycled rows are reused, and only new ones are inflated.
            if (view == null)
            {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.subcat_card, viewGroup, false);
            }

            TextView title, category;
            title = (TextView) view.findViewById(R.id.title);
            category = (TextView) view.findViewById(R.id.category);

            SubCat subCat = subCatList.get(i);

            // FBO rows append the user count, so a title "Plumber" with count 12 shows "Plumber
            // (12) ".
            if(catName.equalsIgnoreCase("FBO"))
                title.setText(subCat.getCat_title() +" (" +subCat.getUsercount() +") ");
            else
                title.setText(subCat.getCat_title());

            // The example text is always wrapped, so examples "pipes" shows "(e.g pipes)".
            category.setText("(e.g " + subCat.getExamples() + ")");


            return view;
        }

        /**
         * Rebuilds the shared list from the snapshot. Empty text restores every item; otherwise
         * only titles containing the text, ignoring case, are kept. For example, "PLU" keeps
         * "Plumber" and "Plumbing" but drops "Painter".
         */
        public void filter(String charText)
        {
            charText = charText.toLowerCase(Locale.getDefault());
            subCatList.clear();
            if (charText.length() == 0)
            {
                subCatList.addAll(catergoryList);
            }
            else
            {
                for (SubCat s : catergoryList)
                {
                    if (s.getCat_title().toLowerCase(Locale.getDefault()).contains(charText))
                    {
                        subCatList.add(s);
                    }
                }
            }
            // Redraws the list; because the activity holds the same list, later taps map to the
            // filtered rows.
            notifyDataSetChanged();
        }
    }
}
