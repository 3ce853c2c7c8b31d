/*
 * Builds the buy-request form. On creation it fills the unit spinner from a string array and asks
 * the "maincategory" service for categories of type "BSR"; the reply fills the category spinner.
 * GetServices reports back through the ServiceEvents callbacks, which show and dismiss a progress
 * dialog and turn the JSON reply into SubCat entries in subCatList. When the save button is
 * clicked, isEmpty checks the fields, and onClick then builds a "postbuy" request, passes it to
 * CreatePost and resets the form. subCatList and the category spinner share indexes, which is how
 * a selected title maps back to a category id.
 */
package com.velbetix.fragments.createpost;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.velbetix.Entity.SubCat;
import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.services.CreatePost;
import com.velbetix.utils.Constants;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateBuyFragment extends BaseFragmentActivity implements ServiceEvents {

    private Spinner selectCategory, selectUnit;
    /**
     * Categories in reply order; index i here matches position i of the category spinner, and the
     * list stays empty until a reply with status ok arrives.
     */
    private ArrayList<SubCat> subCatList;
    private ArrayAdapter<String> categoryAdapter;
    /**
     * Set only in StartedRequest, so it may still be null when a later callback fires; each
     * dismiss checks for that.
     */
    private ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.create_buy_fragment, container, false);
        init(parent);
        return parent;
    }

    private void init(View view){
        Resources res = getActivity().getResources();
        String [] units = res.getStringArray(R.array.unit);
        // Allocated before getBuyCat starts the request, so Finished always has a list to append
        // to.
        subCatList = new ArrayList<SubCat>();


        selectCategory = (Spinner)view.findViewById(R.id.selectCategory);
        selectUnit = (Spinner)view. findViewById(R.id.selectUnit);

        // Only starts the request; the category spinner has no adapter until Finished runs.
        getBuyCat();

        ArrayAdapter<String> uAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, units);
        uAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectUnit.setAdapter(uAdapter);

        setClick(R.id.saveBtn,view);
    }

    /**
     * Builds a new map on every call, which getBuyCat relies on: one copy is trimmed for logging
     * and a second, untouched one is sent.
     */
    private Map getBuyCatRequest(){
        Map<String, String> request = new HashMap();
        request.put("ServiceKey", getResources().getString(R.string.service_key));
        request.put("getmaincategory", "1");
        request.put("type", "BSR");
        return request;
    }

    private void getBuyCat(){
        if (Utils.isOnline(getActivity())){
            // the service key is kept out of the log
            Map loggedRequest = getBuyCatRequest();
            // remove changes this map itself, so the request sent below comes from a fresh
            // getBuyCatRequest call.
            loggedRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "getJobCatRequest is::> " + loggedRequest);
            GetServices getServices = new GetServices(this, getActivity());
            try {
                // An exception while starting the call is only printed; the form stays usable but
                // no categories load.
                getServices.RestCallAsync("maincategory", getBuyCatRequest());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // Offline, no request is made, so the category spinner stays empty and isEmpty will
            // stop every save.
            Utils.showDialog(getActivity(),"","No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(getActivity(), "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String requestName, Object result) {
        if (pd != null){
            pd.dismiss();
        }
        String jsonString = (String) result;
        Log.e(Constants.TAG , jsonString);
        Gson gson = new Gson();
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            // Only an ok status, compared ignoring case, fills the spinner; any other status
            // leaves it as it is, and a missing status or data key ends in the catch below.
            if(rootObject.getString("status").equalsIgnoreCase("ok")){
                JSONArray dataArray = rootObject.getJSONArray("data");
                // Each data object is mapped to a SubCat by Gson and appended after any earlier
                // entries.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    SubCat category = gson.fromJson(dataObject.toString(),SubCat.class);
                    subCatList.add(category);
                }
                ArrayList<String> subCatTitles = new ArrayList<String>();
                // Titles are taken from the whole subCatList in the same order, so spinner
                // position i names subCatList.get(i).
                for(int i=0; i<subCatList.size(); i++){
                    subCatTitles.add(subCatList.get(i).getCat_title());
                }
                categoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, subCatTitles);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                selectCategory.setAdapter(categoryAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception ex) {
        if (pd != null){
            pd.dismiss();
        }
    }

    @Override
    public void EndedRequest() {
        if (pd != null){
            pd.dismiss();
        }
    }

    /**
     * Returns true after showing a dialog for the first failing check only. The checks run in
     * order: title, start, end, quantity, description, range order, then a loaded category.
     */
    private boolean isEmpty(){
        boolean isEmpty = false;
        if (getTextViewText(R.id.pro_title).toString().trim().length() == 0){
            Utils.showDialog(getActivity(),"","Enter title");
            isEmpty = true;
        } else if (getTextViewText(R.id.by_startRang).toString().trim().length() == 0){
            Utils.showDialog(getActivity(),"","Enter start rang");
            isEmpty = true;
        } else if (getTextViewText(R.id.by_endRang).toString().trim().length() == 0){
            Utils.showDialog(getActivity(),"","Enter end rang");
            isEmpty = true;
        } else if (getTextViewText(R.id.by_startQty).toString().trim().length() == 0){
            Utils.showDialog(getActivity(),"","Enter quantity");
            isEmpty = true;
        } else if (getTextViewText(R.id.by_description_et).toString().trim().length() == 0){
            Utils.showDialog(getActivity(),"","Enter description");
            isEmpty = true;
        } else if (new BigDecimal(getTextViewText(R.id.by_startRang).toString().trim()).compareTo(new BigDecimal(getTextViewText(R.id.by_endRang).toString().trim())) >= 0){
            Utils.showDialog(getActivity(),"","Start rang should be less then end rang");
            isEmpty = true;
        } else if (selectCategory.getSelectedItemPosition() < 0){
            Utils.showDialog(getActivity(),"","Select category");
            isEmpty = true;
        }
        return isEmpty;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.saveBtn) {
            if (!isEmpty()) {
                User account = Utils.getUser(getActivity());
                Map request = new HashMap();
                request.put("ServiceKey", getResources().getString(R.string.service_key));
                request.put("buyProductTitle", getTextViewText(R.id.pro_title).toString().trim());
                request.put("buyProductFromPrice", getTextViewText(R.id.by_startRang).toString().trim());
                request.put("buyProductToPrice", getTextViewText(R.id.by_endRang).toString().trim());
                // The selected position indexes subCatList directly; isEmpty has already ruled out
                // -1.
                request.put("buyProductCategory", subCatList.get(selectCategory.getSelectedItemPosition()).getId());
                request.put("buyProductquantity", getTextViewText(R.id.by_startQty).toString().trim());
                // units are sent as 1-based positions
                request.put("buyproductunit", ""+(selectUnit.getSelectedItemPosition() + 1));
                request.put("buyProductDescription", getTextViewText(R.id.by_description_et).toString().trim());
                request.put("UserWorkCity", UserPrefs.getTehshilId(getActivity()));
                request.put("userid", account.getUid());
                // The form is cleared right after CreatePost is constructed; nothing here waits
                // for or checks the outcome of the post.
                new CreatePost(getActivity(),"postbuy",request);
                selectCategory.setSelection(0);
                selectUnit.setSelection(0);
                setEditText(R.id.pro_title,"");
                setEditText(R.id.by_startRang,"");
                setEditText(R.id.by_endRang,"");
                setEditText(R.id.by_startQty,"");
                setEditText(R.id.by_description_et,"");
            }
        }
    }
}
