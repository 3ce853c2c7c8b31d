/*
 * Builds the hire-workers form. The experience and job-type spinners are filled from string
 * arrays, and a "maincategory" request of type "JO" fills the category spinner through the
 * ServiceEvents callbacks. Finished turns the JSON reply into SubCat entries in subCatList, kept
 * in the same order as the spinner titles, so a selected position maps back to a category id. When
 * save is clicked, isEmpty checks the required fields; onClick then builds a "postnw" request,
 * with an experience code picked by position from exprienceServiceList, passes it to CreatePost
 * and clears the form. The progress dialog field pd is shared by the request callbacks.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateNeedWorkerFragment extends BaseFragmentActivity implements ServiceEvents {
    private Spinner  selectCategory, selectExperience, selectJobType;
    /**
     * Holds the categories in reply order; spinner position i names entry i, and the list stays
     * empty until an ok reply arrives.
     */
    private ArrayList<SubCat> subCatList;
    private ArrayAdapter<String> categoryAdapter;
    /**
     * Codes sent as requiredExperience, chosen by the position in the experience spinner rather
     * than by its text.
     */
    private ArrayList<String> exprienceServiceList;
    /**
     * Set only in StartedRequest, so every dismiss first checks it for null.
     */
    private ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.create_need_workers_fragment, container, false);
        init(parent);
        getWorkerCat();
        return parent;
    }

    private void init(View view){
        // Created first, so the Finished callback for the request started after init always has a
        // list to add to.
        subCatList = new ArrayList<SubCat>();

        Resources res = getActivity().getResources();
        String [] exp = res.getStringArray(R.array.exp);
        String [] jt = res.getStringArray(R.array.jobType);

        // Here the category spinner is read from the view with id selectJobCategory.
        selectCategory = (Spinner) view.findViewById(R.id.selectJobCategory);
        selectExperience = (Spinner) view.findViewById(R.id.selectExperience);
        selectJobType = (Spinner) view.findViewById(R.id.selectJobType);

        // values sent to the service, by position of the experience spinner
        exprienceServiceList= new ArrayList<String>();
        // The entries of R.array.exp must follow this same order; position 3, for example, is sent
        // as "2-5", and a position of 6 or more has no code.
        exprienceServiceList.add("NR");
        exprienceServiceList.add("0-1");
        exprienceServiceList.add("0-2");
        exprienceServiceList.add("2-5");
        exprienceServiceList.add("5-7");
        exprienceServiceList.add("above 7");

        ArrayAdapter<String> exAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, exp);
        exAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectExperience.setAdapter(exAdapter);

        ArrayAdapter<String> jAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, jt);
        jAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectJobType.setAdapter(jAdapter);

        setClick(R.id.saveBtn,view);

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.saveBtn) {
            if (!isEmpty()) {
                User account = Utils.getUser(getActivity());
                Map<String, String> request = new HashMap<String, String>();

                request.put("ServiceKey", getResources().getString(R.string.service_key));
                request.put("jobFirmtitle", getTextViewText(R.id.firm_name_et).toString().trim());
                request.put("jobDesgtitle", getTextViewText(R.id.job_title_et).toString().trim());
                request.put("jobvacanciesFirm", getTextViewText(R.id.no_post_et).toString().trim());
                // The position is an index into subCatList; isEmpty has already rejected -1.
                request.put("jobcategoryFirm", subCatList.get(selectCategory.getSelectedItemPosition()).getId());
                // The salary is sent as trimmed text; isEmpty only checks that it is not blank.
                request.put("expectedsalaryFirm", getTextViewText(R.id.proposed_salary_et).toString().trim());
                request.put("jobdescriptionFirm", getTextViewText(R.id.wp_description_et).toString().trim());
                request.put("UserWorkCity", UserPrefs.getTehshilId(getActivity()));
                request.put("userid", account.getUid());
                // Looks the code up by position: the first experience entry sends "NR", and the
                // sixth sends "above 7".
                request.put("requiredExperience", exprienceServiceList.get(selectExperience.getSelectedItemPosition()));
                // The job type is sent exactly as displayed, with no change of case.
                request.put("jobtypeFirm", selectJobType.getSelectedItem().toString());
                // The form is cleared as soon as CreatePost is constructed; nothing here checks
                // whether the post succeeded.
                new CreatePost(getActivity(),"postnw",request);
                selectCategory.setSelection(0);
                selectExperience.setSelection(0);
                selectJobType.setSelection(0);
                setEditText(R.id.firm_name_et,"");
                setEditText(R.id.job_title_et,"");
                setEditText(R.id.no_post_et,"");
                setEditText(R.id.proposed_salary_et,"");
                setEditText(R.id.wp_description_et,"");

            }
        }
    }

    /**
     * Returns a new map on each call, so the copy trimmed for logging and the copy that is sent
     * are separate.
     */
    private Map getWorkerCatRequest(){
        Map<String, String> request = new HashMap<String, String>();
        request.put("ServiceKey", getResources().getString(R.string.service_key));
        request.put("getmaincategory", "1");
        request.put("type", "JO");
        return request;
    }

    private void getWorkerCat(){
        if (Utils.isOnline(getActivity())){
            // the service key is kept out of the log
            Map loggedRequest = getWorkerCatRequest();
            // remove modifies this copy, so the request sent below is built again.
            loggedRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "getJobCatRequest is::> " + loggedRequest);
            GetServices getServices = new GetServices(this, getActivity());
            try {
                // An exception while starting the call is only printed, which leaves the category
                // spinner empty.
                getServices.RestCallAsync("maincategory", getWorkerCatRequest());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // Offline, no request is made, and the category check in isEmpty will then stop every
            // save.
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
        // pd stays null if StartedRequest never ran.
        if (pd != null){
            pd.dismiss();
        }
        String jsonString = (String) result;
        Log.e(Constants.TAG , jsonString);
        Gson gson = new Gson();
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            // Only an ok status, compared ignoring case, fills the spinner; other statuses change
            // nothing, and bad JSON or missing keys end in the catch below.
            if(rootObject.getString("status").equalsIgnoreCase("ok")){
                JSONArray dataArray = rootObject.getJSONArray("data");
                // Each element is mapped by Gson and appended after any entries already in the
                // list.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    SubCat category = gson.fromJson(dataObject.toString(),SubCat.class);
                    subCatList.add(category);
                }
                ArrayList<String> subCatTitles = new ArrayList<String>();
                // Titles are read from subCatList in index order, which keeps spinner positions
                // and list indexes equal.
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
     * Shows a dialog for the first empty field among post count, salary and description, then for
     * a category list that has not loaded. Firm name and job title are not checked and may be sent
     * empty.
     */
    private boolean isEmpty(){
        boolean isEmpty = false;
        if (getTextViewText(R.id.no_post_et).toString().trim().length() == 0){
            Utils.showDialog(getActivity(),"","Enter post count");
            isEmpty = true;
        } else if (getTextViewText(R.id.proposed_salary_et).toString().trim().length() == 0){
            Utils.showDialog(getActivity(),"","Enter salary");
            isEmpty = true;
        } else if (getTextViewText(R.id.wp_description_et).toString().trim().length() == 0){
            Utils.showDialog(getActivity(),"","Enter description");
            isEmpty = true;
        } else if (selectCategory.getSelectedItemPosition() < 0){
            Utils.showDialog(getActivity(),"","Select category");
            isEmpty = true;
        }
        return isEmpty;
    }
}
