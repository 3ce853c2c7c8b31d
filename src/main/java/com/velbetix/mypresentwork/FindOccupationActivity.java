/*
 * Lists people of one occupation category, fetched page by page from the finduser service, and
 * lets the user filter the loaded rows, search the server, call, chat or view a photo. onCreate
 * reads the category extras, sets the city or village scope, and requests page 1. Load More and
 * the search button also call getCategory, whose parameters come from getCategoryRequest. Each
 * successful response in Finished appends its rows to occupationArrayList and installs a fresh
 * FindOccupationAdapter over a copy of that list, keeping the activity's list as the full set to
 * filter from. Typing in the search field filters the loaded rows locally by profession, while the
 * find button clears them and queries the server again from page 1.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.velbetix.Entity.ResponseOccupation;
import com.velbetix.Entity.User;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindOccupationActivity extends BaseActivity implements ServiceEvents {
    private ListView listView;
    /**
     * Page number sent as "page". It starts at 1, each Load More tap adds one, and a new search
     * puts it back to 1.
     */
    int pageIndex = 1;
    private ProgressDialog pd;
    Button btnLoadMore;
    /**
     * All rows loaded so far, across pages, in arrival order. Finished appends to it and a search
     * clears it. Every adapter keeps this same object as its full list.
     */
    private ArrayList<ResponseOccupation> occupationArrayList;
    private FindOccupationAdapter adapter;
    private ImageView btnRight;
    private ImageLoader imageLoader;
    private NetworkImageView imageView;
    /**
     * Index into MainActivity.adsResponses, picked at random once in onCreate. The ad click uses
     * the same index, so it opens the ad that is shown. It stays 0 when there are no ads.
     */
    int adIndex;
    private String subCatId;
    EditText searchET;
    /**
     * Sent as "findcityvillage": "1" when the screen was opened with fromMyCity set, otherwise
     * "0".
     */
    String findcityvillage="0";
    /**
     * Sent as "villageid". It stays empty unless fromMyCity is set.
     */
    String villageid="";

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_occupation);
        searchET = (EditText) findViewById(R.id.searchET);
        // Nothing is loaded into the ad view when the shared ad list is empty. The upper bound of
        // nextInt is exclusive, so adIndex is always a valid index.
        if (MainActivity.adsResponses.size() > 0) {
            adIndex = ThreadLocalRandom.current().nextInt(0, MainActivity.adsResponses.size());
            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            imageView = (NetworkImageView) findViewById(R.id.ads);
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }
        // The Intent must carry extras; getExtras() returns null otherwise and this line throws.
        subCatId = getIntent().getExtras().getString("catId");
        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("catName"));
        listView = (ListView) findViewById(R.id.recycler_view);
        btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        // Load More is a list footer, so it sits after the last row and scrolls with the rows.
        listView.addFooterView(btnLoadMore);
        btnRight = (ImageView) findViewById(R.id.btnRight);
        if(getIntent().getExtras().getBoolean("fromMyCity")){
            setViewVisibility(R.id.btnRight,View.GONE);
            findcityvillage="1";
            User user=Utils.getUser(FindOccupationActivity.this);
            // The user's panchayat id is used unless it is null or "0". Otherwise the tehsil id
            // stored for the profile is used, so a user with panchayat "0" sends that tehsil id as
            // villageid.
            if(user.getPanchayatid()!=null && !user.getPanchayatid().equals("0")
                    ){
                villageid=user.getPanchayatid();
            }else{
                villageid=UserPrefs.getTehshilIdProfile(FindOccupationActivity.this);
            }

        }else{
            findcityvillage="0";
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setBackgroundResource(R.drawable.icon_cat);
        }
        occupationArrayList = new ArrayList<>();
        setClick(R.id.backImg);
        setClick(R.id.btnRight);
        setClick(R.id.ads);
        setClick(R.id.findBtn);
        getCategory(pageIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the rows the adapter shows, which after filtering are fewer
                // than occupationArrayList.
                new GetUserProfile(FindOccupationActivity.this, ((ResponseOccupation) adapter.getItem(position)).getId());
            }
        });
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap asks for the next page, and Finished appends its rows after the earlier
                // pages instead of replacing them.
                pageIndex++;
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
            case R.id.findBtn:
                // This check uses the untrimmed length. A search of only spaces passes here, but
                // getCategoryRequest trims the text and so sends the category id rather than "0".
                if (searchET.getText().toString().length() > 0) {
                    // A search starts a new list from its first page. A page still on its way
                    // belongs to the list this search replaces, so it is dropped.
                    new GetServices(this, this).cancelPending();
                    occupationArrayList.clear();
                    // Shows the now empty list.
                    if (adapter != null)
                        adapter.filter("");
                    // Page numbering restarts for the new search's results.
                    pageIndex = 1;
                    getCategory(pageIndex);
                } else {
                    Toast.makeText(this, "Please fill search input", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnRight:
                // Opens the sub-category screen with the same name and id this screen was given.
                startActivity(new Intent(this, ChildCatActivity.class).putExtra("catName", getIntent().getExtras().getString("catName"))
                        .putExtra("catId", subCatId));
                break;
            case R.id.ads:
                // If no ads are loaded, a tap on the ad view does nothing.
                if (MainActivity.adsResponses.size() > 0) {
                    AppCommonMethod.adsUrl(FindOccupationActivity.this, MainActivity.adsResponses.get(adIndex).getTargetlink(),
                            MainActivity.adsResponses.get(adIndex).getAdid());
                }
                break;
        }
    }

    /**
     * Builds a new map on every call from the current search text and scope fields. A non-blank
     * search sends profcategory "0" instead of subCatId, while filtertext carries the raw,
     * untrimmed text. For example, the search "  tailor " gives profcategory "0" and filtertext "
     * tailor ".
     */
    private Map getCategoryRequest(int page) {
        Map map = new HashMap();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        if (searchET.getText().toString().trim().length() > 0) {
            map.put("profcategory", "0");
        } else {
            map.put("profcategory", subCatId);
        }
        // currentcity always comes from the stored tehsil id, whatever the fromMyCity scope is.
        map.put("currentcity", UserPrefs.getTehshilId(this));
        map.put("page", page + "");
        map.put("findcityvillage", findcityvillage+"");
        map.put("villageid", villageid+"");
        map.put("filtertext", searchET.getText()+"");

        return map;
    }

    /**
     * Sends one finduser request through GetServices, which reports back through the ServiceEvents
     * methods below. Any exception while starting the call is printed and dropped, and when
     * offline only a dialog is shown.
     */
    private void getCategory(int page) {
        if (Utils.isOnline(this)) {
            // log the request without the service key
            Map logRequest = getCategoryRequest(page);
            logRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "findworker is::> " + logRequest);
            GetServices getServices = new GetServices(this, this);
            try {
                // A second map is built here because the map logged above had its ServiceKey
                // removed.
                getServices.RestCallAsync("finduser", getCategoryRequest(page));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(this, "", "No Internet");
        }
    }


    @Override
    public void StartedRequest() {
        // The dialog is cancelable, so back can dismiss it; it has no link to the request, so
        // dismissing it does not stop the call.
        pd = ProgressDialog.show(this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String url, Object Result) {
        // pd is still null if Finished runs before any StartedRequest has shown the dialog.
        if (pd != null)
            pd.dismiss();
        // Result must be the response body as a String; any other type makes this cast throw.
        String response = (String) Result;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any status other than "ok" (in any case) leaves the list, adapter and Load More
            // unchanged. A missing status or a malformed body goes to the JSONException catch.
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ResponseOccupation responseCat = gson.fromJson(jsonArray.getJSONObject(i).toString(), ResponseOccupation.class);
                    occupationArrayList.add(responseCat);
                }
                // Load More is hidden only when nothing at all has been loaded. An empty later
                // page leaves the earlier rows and the button visible.
                if (occupationArrayList.size() == 0) {
                    btnLoadMore.setVisibility(View.GONE);
                } else {
                    // create the adapter and set it to the ListView
                    adapter = new FindOccupationAdapter(new ArrayList<>(occupationArrayList), occupationArrayList);
                    listView.setAdapter(adapter);
                    btnLoadMore.setVisibility(View.VISIBLE);

                    // enable filtering in the listView
                    searchET.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {
                            // Filtering here is local: it narrows the rows already loaded and does
                            // not ask the server.
                            String text = searchET.getText().toString().toLowerCase(Locale.getDefault());
                            adapter.filter(text);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exp) {
        // The dialog is closed on failure as well, so it does not stay up after an error.
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }

    /**
     * The adapter has two lists. occupationArrayList is its own and holds the visible rows.
     * findOccupationList is the activity's list of all rows, used to restore or re-filter.
     */
    public class FindOccupationAdapter extends BaseAdapter {

        private List<ResponseOccupation> occupationArrayList;
        private LayoutInflater inflater = null;
        private ImageLoader imageLoader;
        private List<ResponseOccupation> findOccupationList;

        public FindOccupationAdapter(List<ResponseOccupation> occupationArrayList, List<ResponseOccupation> findOccupationList) {
            this.occupationArrayList = occupationArrayList;
            this.findOccupationList = findOccupationList;
            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Each position is its own view type, so the ListView hands getView a recycled view only
         * if it was built for that same position. getView relies on this, because it binds data
         * only when it inflates a view. ListView rejects a count below one when an adapter is set,
         * and every setAdapter in this file happens with a non-empty list.
         */
        @Override
        public int getViewTypeCount() {

            return getCount();
        }

        @Override
        public int getItemViewType(int position) {

            return position;
        }

        @Override
        public int getCount() {
            return occupationArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return occupationArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions in the visible list, not the row's own id. The item click reads
            // the row's id through getItem instead.
            return position;
        }
        class ViewHolder {
            public TextView name_tv,occu_tv,pro_tv;
            NetworkImageView post_icon;
            public ImageView chatBtn,callBtn;

        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row is read before the holder check but is used only when a new view is
            // inflated.
            final ResponseOccupation responseOccupation = occupationArrayList.get(position);
            ViewHolder holder;

            holder = new ViewHolder();
            if (inflater == null)
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.post_item_list, null);
                holder.name_tv = (TextView) convertView.findViewById(R.id.firm_name_tv);
                holder.occu_tv = (TextView) convertView.findViewById(R.id.desc_tv);
                holder.pro_tv = (TextView) convertView.findViewById(R.id.otherTv);
                holder.post_icon = (NetworkImageView) convertView.findViewById(R.id.post_icon);
                holder.chatBtn = (ImageView) convertView.findViewById(R.id.chatBtn);
                holder.callBtn = (ImageView) convertView.findViewById(R.id.callBtn);
                convertView.setTag(holder);
                // Texts, the image and the listeners are set only here, at inflation. A recycled
                // view keeps what it was given then.
                holder.name_tv.setText(responseOccupation.getPerson());
                holder.occu_tv.setText(responseOccupation.getCurrentprofession());
                holder.pro_tv.setText(responseOccupation.getAddress());
                if (imageLoader == null) {
                    imageLoader = AppController.getInstance().getImageLoader();
                }
                Log.e(Constants.TAG, "" + responseOccupation.getImage());

                holder.post_icon.setImageUrl(responseOccupation.getImage(), imageLoader);
                holder.callBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dials the mobile of the row this view was built for. The listener holds
                        // that row itself, not a position.
                        Utils.dialNumber(FindOccupationActivity.this, responseOccupation.getMobile());
                    }
                });
                holder.post_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The full-screen viewer gets a one-image list, with selection "0"
                        // pointing at its only entry.
                        ArrayList<String> obj = new ArrayList<>();
                        obj.add(responseOccupation.getImage());
                        startActivity(new Intent(FindOccupationActivity.this, FullScreenImageActivity.class).putExtra("obj", obj)
                                .putExtra("selectedImage", "0"));
                    }
                });
                holder.chatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserPrefs.isLogined(FindOccupationActivity.this)) {
                            // Users cannot chat with their own rows: the stored user's uid is
                            // compared with the row's userid.
                            if(!Utils.getUser(FindOccupationActivity.this).getUid().equals(responseOccupation.getUserid())) {
                                startActivity(new Intent(FindOccupationActivity.this, ChatActivity.class)
                                        .putExtra("friendId", responseOccupation.getUserid())
                                        .putExtra("mgs", "").putExtra("name", responseOccupation.getPerson())
                                        .putExtra("isOwner", "0")
                                        .putExtra("profileUrl", responseOccupation.getImage()));
                            }else{
                                Utils.showDialog(FindOccupationActivity.this, "","You can't to chat yourself.");
                            }
                        } else {
                            // A user who is not logged in goes to the login screen instead of the
                            // chat, and the chat target is not kept.
                            startActivity(new Intent(FindOccupationActivity.this, LoginActivity.class));
                        }
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            return convertView;
        }

        // Filter the list by profession
        public void filter(String charText) {
            // The text is lowercased again with the default locale, so callers may pass any case.
            charText = charText.toLowerCase(Locale.getDefault());
            occupationArrayList.clear();
            // Empty text restores every row of the full list. Otherwise a row stays when its
            // lowercased profession contains the text. For example, professions Plumber,
            // Electrician and Painter filtered by "er" keep Plumber and Painter.
            if (charText.length() == 0) {
                occupationArrayList.addAll(findOccupationList);
            } else {
                for (ResponseOccupation post : findOccupationList) {
                    try {
                        if (post.getCurrentprofession().toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            occupationArrayList.add(post);
                            Log.e("test", post.getCurrentprofession());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // When rows remain, a new adapter over this same visible list replaces the current
            // one, both in the ListView and in the activity's adapter field. When none remain, the
            // old adapter stays attached and shows zero rows.
            if (occupationArrayList.size() > 0) {
                adapter = new FindOccupationAdapter(occupationArrayList, findOccupationList);
                listView.setAdapter(adapter);
            }
            // Refreshes the views bound to this adapter. This also covers the case where no new
            // adapter was installed.
            notifyDataSetChanged();
        }
    }
}
