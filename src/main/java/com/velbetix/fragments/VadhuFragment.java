/*
 * Pages through the "varvadhu/varvadhulist" service for female entries and shows them in a list
 * with a Load More footer button. init resets the shared list and page counter, then asks for page
 * 1, and each button click asks for the current pageIndex. GetServices reports back through the
 * ServiceEvents callbacks: StartedRequest opens a progress dialog, and Finished parses the JSON,
 * keeps the female entries, appends them and advances pageIndex. Tapping an entry opens its
 * details, and the activity's right-hand image opens the filter screen.
 */
package com.velbetix.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velbetix.Entity.VarVadhuData;
import com.velbetix.adapter.FindVarVadhuAdapter;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.FilterVarVadhuActivity;
import com.velbetix.mypresentwork.FindVarVadhuActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.mypresentwork.VarVadhuDetailsActivity;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows entries whose gender is "female", adding each new page below the earlier ones. The list,
 * adapter, button, list view and page counter are static, so every instance of this class shares
 * them.
 */
public class VadhuFragment  extends BaseFragmentActivity implements ServiceEvents {

    /**
     * The inflated layout; init looks up the list view in it, so onCreateView must set it before
     * calling init.
     */
    private View v;
    /**
     * Null until StartedRequest first runs, which is why every callback checks it before
     * dismissing.
     */
    private ProgressDialog pd;
    /**
     * Replaced on each reply that leaves the list non-empty, always wrapping the same
     * varVadhuList.
     */
    public static  FindVarVadhuAdapter adapter;
    private String subCatId;
    private int adIndex;
    private String gender;
    /**
     * Looked up in the host activity rather than this layout; when VarFragment shares that
     * activity it sets a listener on the same view, and whichever init runs last keeps its
     * listener.
     */
    ImageView btnRight;

    /**
     * init sets this back to 1 along with a new empty list, so a recreated view starts at page 1.
     */
    public static int pageIndex=1;
    /**
     * Made in code as the list footer and hidden once a reply carries an empty array.
     */
    public static Button btnLoadMore;
    public static ListView listView;
    /**
     * Every entry shown, in display order; item clicks index into it by position.
     */
    public static ArrayList<VarVadhuData> varVadhuList;

    public VadhuFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.vadhu_fragment,container,false);
        init();
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    private void init()
    {
        btnRight = (ImageView)getActivity().findViewById(R.id.btnRight);
        listView=(ListView)v.findViewById(R.id.recycler_view);

        btnLoadMore=new Button(getActivity());
        btnLoadMore.setText("Load More");
        listView.addFooterView(btnLoadMore);

        varVadhuList=new ArrayList<>();
        pageIndex=1;
        getVarVadhuList(pageIndex);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole entry goes to the details screen under the extra "obj".
                startActivity(new Intent(getActivity(),VarVadhuDetailsActivity.class).putExtra("obj",varVadhuList.get(position)));

            }
        });

        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pageIndex is read at click time, so this asks for whatever page the last
                // successful reply moved to.
                getVarVadhuList(pageIndex);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gender sent follows the pager's current page, 0 giving "male" and any other
                // "female", not this fragment's fixed gender.
                startActivity(new Intent(getActivity(), FilterVarVadhuActivity.class)
                        .putExtra("gender", FindVarVadhuActivity.viewPager.getCurrentItem() == 0 ? "male" : "female"));
            }
        });

    }


    private Map getCategoryRequest(int pageIndex)
    {
        Utils.getUser(getActivity());
        Map map=new HashMap();
        map.put("ServiceKey",getResources().getString(R.string.service_key));
        // userid and postid are always "0"; only gender and pageno vary, with pageno sent as text,
        // so page 3 goes as "3".
        map.put("userid","0");
        map.put("postid","0");
        map.put("gender","female");
        map.put("pageno",""+pageIndex);
        return map;
    }

    private void getVarVadhuList(int pageindex)
    {
        // Offline, only a dialog is shown and pageIndex is unchanged, so the next click asks for
        // the same page.
        if(Utils.isOnline(getActivity()))
        {
            // the request carries the service key, so only the page is logged
            Log.e(Constants.TAG,"getVarVadhuList is::> "+pageindex);
            GetServices objService = new GetServices(this,getActivity());

            try {
                // The result comes through the ServiceEvents callbacks below, not as a return
                // value; an exception while starting the call is only printed.
                objService.RestNewCallAsync("varvadhu/varvadhulist",getCategoryRequest(pageindex));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        else
            Utils.showDialog(getActivity(),"","No Internet");
    }

    @Override
    public void StartedRequest() {
        // Cancelable, so the user can close it before a callback dismisses it.
        pd=ProgressDialog.show(getActivity(),"","Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String requestName, Object response) {

        if (pd!=null)
            pd.dismiss();

        JSONObject reader;
        String result=(String)response;
        Log.e(Constants.TAG,result);
        Gson gson=new Gson();

        try{

            reader=new JSONObject(result);

            // Any status other than "true", case ignored, leaves the list, counter and button as
            // they were.
            if(reader.getString("status").equalsIgnoreCase("true"))
            {
                ArrayList<VarVadhuData> page=new ArrayList<>();
                JSONArray jarray=reader.getJSONArray("obj");

                for(int i=0;i<jarray.length();i++)
                {
                    VarVadhuData vadhuVarAddData=gson.fromJson(jarray.getJSONObject(i).toString(),VarVadhuData.class);
                    // Entries of other genders are dropped here but still count toward
                    // jarray.length() below.
                    if(vadhuVarAddData.getGender().equalsIgnoreCase("female"))
                        page.add(vadhuVarAddData);
                }

                // The button hides only when the server sends no entries at all; a page of 3 male
                // entries gives an empty page yet still reaches the else branch.
                if(jarray.length()==0)
                    btnLoadMore.setVisibility(View.GONE);
                else
                {
                    // Only the new page is reversed, then added below the entries shown: [A,B]
                    // shows as [B,A]; a next page [C,D] then gives [B,A,D,C].
                    Collections.reverse(page);
                    varVadhuList.addAll(page);
                    // While no female entry has been shown, pageIndex and the button stay as they
                    // were. The next click then requests the same page number.
                    if(varVadhuList.size()>0) {
                        // The check is on the whole list, so once anything is shown every
                        // non-empty reply advances the page: after page 1 shows [A], a page 2 of
                        // only male entries still moves pageIndex to 3.
                        pageIndex += 1;
                        // A new adapter over the same list is set each time instead of notifying
                        // the old one.
                        adapter = new FindVarVadhuAdapter(getActivity(), varVadhuList);
                        listView.setAdapter(adapter);
                        btnLoadMore.setVisibility(View.VISIBLE);
                    }
                }
            }

        }catch(JSONException jex)
        {
            // A malformed reply is only printed; the dialog was already dismissed above.
            jex.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exception) {

        // Only the dialog is closed; the list and pageIndex are kept, so Load More retries the
        // same page.
        if (pd!=null)
            pd.dismiss();
    }

    @Override
    public void EndedRequest() {
        if (pd!=null)
            pd.dismiss();
    }
}
