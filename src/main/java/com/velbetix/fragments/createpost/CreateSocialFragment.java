/*
 * Builds a form for reporting a social problem. On view creation it requests the matching
 * categories and fills a spinner from the reply. On save it checks the description and category,
 * then hands the fields to CreatePost with the postsp method. The form is cleared as soon as the
 * post is handed off, without waiting for a reply. The ServiceEvents callbacks show and dismiss
 * the progress dialog pd around the category fetch.
 */
package com.velbetix.fragments.createpost;

import android.app.ProgressDialog;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateSocialFragment extends BaseFragmentActivity implements ServiceEvents {
    private ProgressDialog pd;
    private Spinner selectCategory;
    /**
     * Kept parallel to the spinner, so its selected position indexes the category id sent on save.
     */
    private ArrayList<SubCat> subCatList;
    private ArrayAdapter<String> categoryAdapter;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.create_social_fragment, container, false);
        subCatList = new ArrayList<>();
        selectCategory = (Spinner) fragmentView.findViewById(R.id.selectCategory);
        // The fetch is asynchronous, so the spinner stays empty until Finished fills it.
        getSocialCat();
        setClick(R.id.saveBtn,fragmentView);
        return fragmentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:
                if (!isEmpty()) {
                    User user = Utils.getUser(getActivity());
                    Map post = new HashMap();
                    post.put("ServiceKey", getResources().getString(R.string.service_key));
                    // Indexing relies on isEmpty having rejected position -1, and on Finished
                    // adding titles in subCatList order.
                    post.put("spcategory", subCatList.get(selectCategory.getSelectedItemPosition()).getId());
                    post.put("SocialProblemDescription", getTextViewText(R.id.sp_description_et).toString().trim());
                    post.put("UserWorkCity", UserPrefs.getTehshilId(getActivity()));
                    post.put("userid", user.getUid());
                    // The post is handed to CreatePost, and its outcome is not reported back to
                    // this fragment.
                    new CreatePost(getActivity(), "postsp",post);
                    // The form is cleared right after the handoff, whatever the server later
                    // replies.
                    selectCategory.setSelection(0);
                    setEditText(R.id.sp_description_et,"");
                }
                break;
        }
    }
    private Map getSocialCatRequest() {
        Map request = new HashMap();
        request.put("ServiceKey", getResources().getString(R.string.service_key));
        request.put("getmaincategory", "1");
        // The type "SP" asks for this form's categories from the same maincategory call the sell
        // form uses.
        request.put("type", "SP");
        return request;
    }
    private void getSocialCat() {
        if (Utils.isOnline(getActivity())) {
            Log.e(Constants.TAG, "getJobCatRequest is::> " + getSocialCatRequest());
            GetServices gettingServices = new GetServices(this,getActivity());
            try {
                gettingServices.RestCallAsync("maincategory", getSocialCatRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(getActivity(),"","No Internet");
        }

    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(getActivity(), "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String method, Object result) {
        if (pd != null)
            pd.dismiss();
        String response = ((String) result).toString();
        SubCat subCat;
        Log.e(Constants.TAG,response);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            // Any other status, or a JSONException from a missing key, leaves the spinner empty.
            if (status.equalsIgnoreCase("ok")) {
                JSONArray arr = jsonObject.getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    subCat = gson.fromJson(arr.getJSONObject(i).toString(), SubCat.class);
                    // Entries are appended, so each successful reply adds its categories on top of
                    // any already in the list.
                    subCatList.add(subCat);
                }
                ArrayList<String> subCatTitles = new ArrayList<String>();
                for (int j = 0; j < subCatList.size(); j++) {
                    subCatTitles.add(subCatList.get(j).getCat_title());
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
        // An error only closes the dialog; no message is shown.
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }
    /**
     * Only the description is required, and a category must have loaded into the spinner.
     */
    private boolean isEmpty() {
        if (getTextViewText(R.id.sp_description_et).toString().trim().length() == 0) {
            Utils.showDialog(getActivity(), "", "Enter description");
            return true;
        } else if (selectCategory.getSelectedItemPosition() < 0) {
            Utils.showDialog(getActivity(), "", "Select category");
            return true;
        }
        return false;
    }
}
