/*
 * Registration form that loads main categories into one spinner, then the subcategories of the
 * selected category into a second, and submits the form with both chosen ids. init requests the
 * main categories first. When Finished fills the category spinner, its selection listener sets
 * flag to 1 and requests subcategories, and every reply after that is read as a subcategory list.
 * The register button checks the fields with isEmpty and hands the request map to UserRegister.
 * The sign-up link instead opens LoginActivity with the typed mobile number.
 */
package com.velbetix.mypresentwork;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.velbetix.Entity.ChildSubCat;
import com.velbetix.Entity.SubCat;
import com.velbetix.services.UserRegister;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements ServiceEvents {

    Spinner selectCategory, selectSubCat;
    ArrayList<SubCat> catList;
    ArrayList<ChildSubCat> subCatList;
    /**
     * Tells Finished how to read the next reply: 0 for the main-category list, 1 for a subcategory
     * list. The category listener sets it to 1 and nothing sets it back, so Finished chooses by
     * this field and ignores the url it is given.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setClick(R.id.backBtn);
        setClick(R.id.registerBtn);
        setClick(R.id.sign_up);

        // Both lists exist before init starts the first request, since Finished and the listener
        // index into them.
        catList = new ArrayList<>();
        subCatList = new ArrayList<>();

        init();
    }

    private void init() {
        selectCategory = (Spinner) findViewById(R.id.selectCategory);
        selectSubCat = (Spinner) findViewById(R.id.selectSubCat);

        // Requests the main categories while flag is still 0. The reply comes back later through
        // Finished. Setting the category adapter there makes the spinner report its first row as
        // selected, and that first call to the listener loads that category's subcategories.
        getCategories(0);
        spinnerAction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;

            case R.id.registerBtn:

                if (!isEmpty()) {

                    Map<String, String> requestData = new HashMap<>();
                    requestData.put("ServiceKey", getResources().getString(R.string.service_key));
                    requestData.put("name", getTextViewText(R.id.nameTxt).toString().trim());
                    requestData.put("mobile", getTextViewText(R.id.phoneTxt).toString().trim());
                    requestData.put("email", getTextViewText(R.id.emailTxt).toString().trim());
                    // Spinner positions index catList and subCatList directly because their
                    // adapters add no placeholder row; isEmpty has checked that both have an entry
                    // there.
                    requestData.put("maincategory", catList.get(selectCategory.getSelectedItemPosition()).getId());
                    requestData.put("subcategory", subCatList.get(selectSubCat.getSelectedItemPosition()).getId());
                    // A new registration goes out with userid "0" and empty website and pincode.
                    // Email may also be empty, since isEmpty does not check it.
                    requestData.put("userid", "0");
                    requestData.put("website", "");
                    requestData.put("pincode", "");

                    // The trimmed mobile number is passed on its own as well as inside the map
                    // under "mobile".
                    new UserRegister(RegisterActivity.this, "register", requestData, getTextViewText(R.id.phoneTxt).toString().trim());
                }
                break;

            case R.id.sign_up:

            // Goes to login with whatever mobile number is typed, possibly empty, under the
            // "mobNo" extra, and finishes this screen so back does not return to it.
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class).putExtra("mobNo", getTextViewText(R.id.phoneTxt).toString().trim()));
            finish();
            break;
        }
    }

    private void spinnerAction() {
        // Only the category spinner has a listener, so picking a subcategory sends no request.
        selectCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                flag = 1;
                getCategories(1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Builds a fresh map on each call, and getCategories calls it twice: once for the copy that is
     * logged and once for the request.
     */
    private Map getCategoriesRequest(int val) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("ServiceKey", getResources().getString(R.string.service_key));
        if (val == 0) {
            requestData.put("getmaincategory", "1");
            requestData.put("type", "FBO");
        } else {
            // This branch runs only from the listener, which first fires after catList has been
            // filled, so the selected position indexes a loaded category.
            requestData.put("parentCategory", catList.get(selectCategory.getSelectedItemPosition()).getId());
        }
        return requestData;
    }

    private void getCategories(int val) {
        if (Utils.isOnline(RegisterActivity.this)) {
            // leave the service key out of the log
            Map<String, String> loggedRequest = new HashMap<>(getCategoriesRequest(val));
            loggedRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "Get Place Request is::> " + loggedRequest);
            GetServices getServices = new GetServices(RegisterActivity.this, RegisterActivity.this);
            // Only the latest category's subcategories may arrive.
            getServices.cancelPending();
            try {
                if (val == 0) {
                    // The endpoint follows val: "maincategory" for the first load and
                    // "getcategories" for subcategories.
                    getServices.RestCallAsync("maincategory", getCategoriesRequest(val));
                } else {
                    getServices.RestCallAsync("getcategories", getCategoriesRequest(val));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, no request is made and both spinners keep their current entries.
            Utils.showDialog(RegisterActivity.this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {

    }

    @Override
    public void Finished(String url, Object obj) {
        String response = (String) obj;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        // Cleared on every reply, including the main-category one and one whose status is not ok.
        // After a failed subcategory load, isEmpty therefore rejects the stale choice: with three
        // old rows still shown at position 1 and the list now empty, 1 >= 0 triggers "Select Sub
        // Category".
        subCatList.clear();
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = json.getJSONArray("data");
                if (flag == 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SubCat subCat = gson.fromJson(jsonArray.getJSONObject(i).toString(), SubCat.class);
                        // catList is not cleared first, but only the single request from init is
                        // answered while flag is 0.
                        catList.add(subCat);
                    }
                    ArrayList<String> categories = new ArrayList<>();
                    for (int j = 0; j < catList.size(); j++) {
                        categories.add(catList.get(j).getCat_title());
                    }

                    ArrayAdapter categoryAdapter = new ArrayAdapter(RegisterActivity.this, R.layout.spinner_backgraound_location, categories);
                    categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    selectCategory.setAdapter(categoryAdapter);
                }
                else
                {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ChildSubCat subCat = gson.fromJson(jsonArray.getJSONObject(i).toString(), ChildSubCat.class);
                        subCatList.add(subCat);
                    }
                    ArrayList<String> categories = new ArrayList<>();
                    for (int j = 0; j < subCatList.size(); j++) {
                        categories.add(subCatList.get(j).getName());
                    }
                    ArrayAdapter categoryAdapter = new ArrayAdapter(RegisterActivity.this, R.layout.spinner_backgraound_location, categories);
                    categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    selectSubCat.setAdapter(categoryAdapter);
                }
            }
        } catch (JSONException e) {
            // Invalid JSON leaves the category spinner as it is and subCatList empty.
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception e) {

    }

    @Override
    public void EndedRequest() {

    }

    /**
     * Returns true and shows a dialog for the first empty field, checking mobile before name, then
     * the category and the subcategory. Email is not required.
     */
    private boolean isEmpty() {
        if (getTextViewText(R.id.phoneTxt).toString().trim().length() == 0) {
            Utils.showDialog(RegisterActivity.this, "", "Enter Mobile No");
            return true;
        } else if (getTextViewText(R.id.nameTxt).toString().trim().length() == 0) {
            Utils.showDialog(RegisterActivity.this, "", "Enter Name");
            return true;
        } else if (selectCategory.getSelectedItemPosition() < 0) {
            Utils.showDialog(RegisterActivity.this, "", "Select Category");
            return true;
        } else if (selectSubCat.getSelectedItemPosition() < 0 || selectSubCat.getSelectedItemPosition() >= subCatList.size()) {
            Utils.showDialog(RegisterActivity.this, "", "Select Sub Category");
            return true;
        } else {
            return false;
        }
    }
}
