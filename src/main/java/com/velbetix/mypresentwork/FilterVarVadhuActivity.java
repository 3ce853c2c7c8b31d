/*
 * Shows a form of filter spinners, a height field and an age slider, and sends the chosen values
 * as a filter request. init reads the "gender" extra and requests the master data lists. Finished
 * turns the response into VarVadhuItems, fills each spinner with a "Select" row followed by one
 * row per item, and only then attaches the religion listener. Choosing a religion reveals the
 * caste spinner and loads castes for it through GetCaste. The right button hands filterRequest's
 * map to FilterDataVarVadhu, which turns each spinner position back into an item id.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.velbetix.Entity.CatList;
import com.velbetix.Entity.ColorList;
import com.velbetix.Entity.EducationList;
import com.velbetix.Entity.JobList;
import com.velbetix.Entity.MaritalStatusList;
import com.velbetix.Entity.MotherTounge;
import com.velbetix.Entity.VarVadhuItems;
import com.velbetix.fragments.createpost.VarVadhuFragment;
import com.velbetix.services.FilterDataVarVadhu;
import com.velbetix.services.GetCaste;
import com.velbetix.utils.Constants;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own service callback, so the master data request and its progress dialog report back
 * to this activity, and as the age slider's listener.
 */
public class FilterVarVadhuActivity extends BaseActivity implements ServiceEvents, SeekBar.OnSeekBarChangeListener {


    /**
     * Once filled, index 0 of each spinner is the "Select" placeholder. The caste spinner stays
     * hidden until a real religion is picked.
     */
    private Spinner selectReligion, selectMaterialStatus, selectColor, selectEducation, selectJob, selectMotherTounge, selectCast;
    private ArrayAdapter<String> categoryAdapter, castAdapter, materialAdapter, colorAdapter, educationAdapter, jobAdapter, motherToungeAdapter;
    private SeekBar ageSeek;
    private ProgressDialog pd;
    /**
     * Null until a response with status "ok" arrives. filterRequest and getChildCategoryRequest
     * index into its lists.
     */
    VarVadhuItems varVadhuItems;
    /**
     * Taken from the launching intent and passed through unchanged to the filter request and to
     * FilterDataVarVadhu.
     */
    private String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_var_vadhu);
        init();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none.
        gender = getIntent().getExtras().getString("gender");
        setClick(R.id.btnleft);
        setClick(R.id.btnReset);
        setClick(R.id.btnRight);
        // Finished fills the spinners that are looked up below, so this depends on the response
        // being delivered after init has assigned them.
        getMasterData();
        selectReligion = (Spinner) findViewById(R.id.selectReligion);
        selectMaterialStatus = (Spinner) findViewById(R.id.selectMaterialStatus);
        selectColor = (Spinner) findViewById(R.id.selectColor);
        selectEducation = (Spinner) findViewById(R.id.selectEducation);
        selectJob = (Spinner) findViewById(R.id.selectJob);
        selectMotherTounge = (Spinner) findViewById(R.id.selectMotherTounge);
        selectCast = (Spinner) findViewById(R.id.selectCast);
        ageSeek = (SeekBar) findViewById(R.id.ageSeek);

        // SRC_IN keeps each drawable's shape but replaces its colour, so both the track and the
        // thumb turn solid red.
        ageSeek.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        ageSeek.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        ageSeek.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnleft:
                finish();
                break;
            // Returns every input to the value that filterRequest sends as an empty string:
            // spinner position 0, age 0 and empty height. The label is set here directly as well
            // as through onProgressChanged.
            case R.id.btnReset:
                ageSeek.setProgress(0);
                setTextViewText(R.id.ageTxt,"0 Years");
                selectReligion.setSelection(0);
                selectMaterialStatus.setSelection(0);
                selectColor.setSelection(0);
                selectEducation.setSelection(0);
                selectJob.setSelection(0);
                selectMotherTounge.setSelection(0);
                selectEducation.setSelection(0);
                selectCast.setSelection(0);
                setEditText(R.id.heightEt,"");
                break;
            case R.id.btnRight:
                // The page argument is not read inside filterRequest, which always sends "pageno"
                // "1".
                new FilterDataVarVadhu(FilterVarVadhuActivity.this, "varvadhu/varvadhulist", filterRequest(1), gender);
                break;

        }
    }

    /**
     * One request fetches every list that VarVadhuItems exposes. The "getmaincategory" flag and
     * the "RELIGION" type select the top-level religion categories.
     */
    private Map getMasterDataRequest() {
        Map param = new HashMap();
        param.put("ServiceKey", getResources().getString(R.string.service_key));
        param.put("getmaincategory", "1");
        param.put("type", "RELIGION");
        return param;
    }

    /**
     * When offline, only a dialog is shown and the spinners stay empty, so filterRequest sees
     * position 0 or no selection everywhere. Exceptions thrown while starting the call are printed
     * and swallowed.
     */
    private void getMasterData() {
        if (Utils.isOnline(FilterVarVadhuActivity.this)) {
            Log.e(Constants.TAG, "getShellCatRequest is::> " + getMasterDataRequest());
            GetServices getServices = new GetServices(FilterVarVadhuActivity.this, this);
            try {
                getServices.RestNewCallAsync("varvadhu/varvadhumasterdata", getMasterDataRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(FilterVarVadhuActivity.this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // A new dialog is created for each request. Making it cancelable lets the user dismiss it
        // if no callback arrives.
        pd = ProgressDialog.show(FilterVarVadhuActivity.this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String methodName, Object result) {
        // Every callback dismisses the dialog. The null check covers a callback that arrives
        // before StartedRequest has created it.
        if (pd != null) {
            pd.dismiss();
        }
        // Any status other than "ok", or malformed JSON, leaves the spinners unfilled and the
        // religion listener unattached.
        String response = (String) result;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        JSONObject jObj;
        try {
            jObj = new JSONObject(response);
            String srtStatus = jObj.getString("status");
            if (srtStatus.equalsIgnoreCase("ok")) {
                // Gson maps the whole response object onto VarVadhuItems, so the list getters
                // below reflect the response's field names.
                varVadhuItems = gson.fromJson(jObj.toString(), VarVadhuItems.class);
                setReligionSpinner(varVadhuItems.getCatList());
                setMetrialSpinner(varVadhuItems.getMaritalStatus_List());
                setColorSpinner(varVadhuItems.getColor_List());
                setEducationSpinner(varVadhuItems.getEducation_List());
                setJobsSpinner(varVadhuItems.getJob_List());
                setMothertoungeSpinner(varVadhuItems.getMother_Tounge_List());
                // Attached last so that getChildCategoryRequest can rely on
                // varVadhuItems.getCatList() being populated.
                spinnerAction();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exception) {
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


    /**
     * Every setter here uses the same layout, so spinner position p maps to list index p-1. For
     * example, three marital statuses give four rows, and picking row 2 selects item index 1.
     */
    private void setMetrialSpinner(ArrayList<MaritalStatusList> metrialList) {
        ArrayList<String> mData = new ArrayList<>();
        mData.add("Select");
        for (int i = 0; i < metrialList.size(); i++) {
            mData.add(metrialList.get(i).getText());
        }

        materialAdapter = new ArrayAdapter<String>(FilterVarVadhuActivity.this, R.layout.spinner_backgraound, mData);
        materialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectMaterialStatus.setAdapter(materialAdapter);
    }

    private void setColorSpinner(ArrayList<ColorList> colorList) {
        ArrayList<String> mData = new ArrayList<>();
        mData.add("Select");
        for (int i = 0; i < colorList.size(); i++) {
            mData.add(colorList.get(i).getText());
        }

        colorAdapter = new ArrayAdapter<String>(FilterVarVadhuActivity.this, R.layout.spinner_backgraound, mData);
        colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectColor.setAdapter(colorAdapter);
    }

    /**
     * Religion rows use getCat_title, where the other lists use getText.
     */
    private void setReligionSpinner(ArrayList<CatList> catList) {
        ArrayList<String> mData = new ArrayList<>();
        mData.add("Select");
        for (int i = 0; i < catList.size(); i++) {
            mData.add(catList.get(i).getCat_title());
        }
        categoryAdapter = new ArrayAdapter<String>(FilterVarVadhuActivity.this, R.layout.spinner_backgraound, mData);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectReligion.setAdapter(categoryAdapter);
    }

    private void setEducationSpinner(ArrayList<EducationList> educationList) {
        ArrayList<String> mData = new ArrayList<>();
        mData.add("Select");
        for (int i = 0; i < educationList.size(); i++) {
            mData.add(educationList.get(i).getText());
        }

        educationAdapter = new ArrayAdapter<String>(FilterVarVadhuActivity.this, R.layout.spinner_backgraound, mData);
        educationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectEducation.setAdapter(educationAdapter);
    }

    private void setJobsSpinner(ArrayList<JobList> jobList) {
        ArrayList<String> mData = new ArrayList<>();
        mData.add("Select");
        for (int i = 0; i < jobList.size(); i++) {
            mData.add(jobList.get(i).getText());
        }

        jobAdapter = new ArrayAdapter<String>(FilterVarVadhuActivity.this, R.layout.spinner_backgraound, mData);
        jobAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectJob.setAdapter(jobAdapter);
    }

    private void setMothertoungeSpinner(ArrayList<MotherTounge> mothertongueList) {
        ArrayList<String> mData = new ArrayList<>();
        mData.add("Select");
        for (int i = 0; i < mothertongueList.size(); i++) {
            mData.add(mothertongueList.get(i).getCat_title());
        }

        motherToungeAdapter = new ArrayAdapter<String>(FilterVarVadhuActivity.this, R.layout.spinner_backgraound, mData);
        motherToungeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectMotherTounge.setAdapter(motherToungeAdapter);
    }

    private void spinnerAction() {
        selectReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only a position above 0 is a real religion. The caste request is issued again
                // each time the selection changes.
                if (i > 0) {
                    selectCast.setVisibility(View.VISIBLE);
                    setViewVisibility(R.id.castTxt, View.VISIBLE);
                    setViewVisibility(R.id.castView, View.VISIBLE);
                    new GetCaste(FilterVarVadhuActivity.this, "getcategories", getChildCategoryRequest(), selectCast, castAdapter, "test");
                } else {
                    selectCast.setVisibility(View.GONE);
                    setViewVisibility(R.id.castTxt, View.GONE);
                    setViewVisibility(R.id.castView, View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * This runs only from the religion listener when the position is above 0, so the -1 stays in
     * range. For example, position 3 sends the id of catList index 2 as a string.
     */
    private Map getChildCategoryRequest() {
        Map param = new HashMap();
        param.put("ServiceKey", getResources().getString(R.string.service_key));
        param.put("parentCategory", "" + varVadhuItems.getCatList().get(selectReligion.getSelectedItemPosition() - 1).getId());
        param.put("type", "RELIGION");
        return param;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The label follows every change, whether from the user or from setProgress(0) during
        // reset.
        setTextViewText(R.id.ageTxt,seekBar.getProgress()+" Years");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * For each spinner, a position p above 0 sends the id of list item p-1, and position 0 sends
     * an empty string. The age slider follows the same rule: progress 25 sends "25", while 0 sends
     * "".
     */
    private Map filterRequest(int i) {
        Utils.getUser(FilterVarVadhuActivity.this);
        Map param = new HashMap();
        param.put("ServiceKey", getResources().getString(R.string.service_key));
        param.put("userid", "0");
        param.put("postid", "0");
        param.put("gender",gender);
        if (selectReligion.getSelectedItemPosition() > 0) {
            param.put("religion", varVadhuItems.getCatList().get(selectReligion.getSelectedItemPosition() - 1).getId());
        } else {
            param.put("religion", "");
        }
        // Caste positions index the static VarVadhuFragment.casteList rather than this activity's
        // data, so that list must hold the entries shown in selectCast, in the same order.
        if (selectCast.getSelectedItemPosition() > 0){
            param.put("caste",VarVadhuFragment.casteList.get(selectCast.getSelectedItemPosition()-1).getId());
        }else {
            param.put("caste","");
        }
        if (selectMotherTounge.getSelectedItemPosition() > 0){
            param.put("mother_tounge",varVadhuItems.getMother_Tounge_List().get(selectMotherTounge.getSelectedItemPosition()-1).getId());
        }else {
            param.put("mother_tounge","");
        }
        if (selectJob.getSelectedItemPosition() > 0){
            param.put("job",varVadhuItems.getJob_List().get(selectJob.getSelectedItemPosition()-1).getId());
        }else {
            param.put("job","");
        }
        if (selectMaterialStatus.getSelectedItemPosition() > 0){
            param.put("marital_status",varVadhuItems.getMaritalStatus_List().get(selectMaterialStatus.getSelectedItemPosition()-1).getId());
        }else {
            param.put("marital_status","");
        }
        if (selectColor.getSelectedItemPosition() > 0){
            param.put("color",varVadhuItems.getColor_List().get(selectColor.getSelectedItemPosition()-1).getId());
        }else {
            param.put("color","");
        }
        if (selectEducation.getSelectedItemPosition() > 0){
            param.put("education",varVadhuItems.getEducation_List().get(selectEducation.getSelectedItemPosition()-1).getId());
        }else {
            param.put("education","");
        }
        // The height is sent exactly as typed, with no numeric check.
        if (getEditTextText(R.id.heightEt).length() > 0){
            param.put("height",getEditTextText(R.id.heightEt));
        }else {
            param.put("height","");
        }
        if (ageSeek.getProgress() > 0){
            param.put("age",""+ageSeek.getProgress());
        }else {
            param.put("age","");
        }


        // Location ids come from stored preferences, not from this form.
        param.put("tehsilid", UserPrefs.getTehshilId(FilterVarVadhuActivity.this));
        param.put("districtid", UserPrefs.getCityId(FilterVarVadhuActivity.this));
        param.put("stateid", UserPrefs.getStateId(FilterVarVadhuActivity.this));
        param.put("pageno", "1");
        return param;
    }
}
