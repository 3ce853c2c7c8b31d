/*
 * Lets the user drill down from a state to a level-3 place to a level-4 place, loaded from the
 * getplaces service, and stores only the chosen level-4 place as the Post city. onCreate requests
 * the top level with parent id "1". Each selection in selectState or selectCity sets placeType to
 * the next level and requests that item's children, and Finished fills the spinner for that level.
 * Each list mirrors its spinner's rows by index, and no earlier choice is preselected.
 */
package com.velbetix.mypresentwork;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.velbetix.Entity.GetPlace;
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

public class SelectLocationPostTranportActivity extends BaseActivity implements ServiceEvents {
    Spinner selectState, selectTehshil, selectCity;
    /**
     * Finished routes each response by this field, so it is updated before every request;
     * getPlaces cancels an older request still in flight, so only the latest one is answered.
     */
    String placeType = "2";
    /**
     * Finished fills these in the order of the server's data array, the same order as the spinner
     * rows, so a row position indexes its list.
     */
    ArrayList<GetPlace> stateList, cityList, tehshilList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location_for_tranport);
        selectState = (Spinner) findViewById(R.id.selectState);
        selectTehshil = (Spinner) findViewById(R.id.selectTehshil);
        selectCity = (Spinner) findViewById(R.id.selectCity);
        stateList = new ArrayList<>();
        cityList = new ArrayList<>();
        tehshilList = new ArrayList<>();
        // Requests the top level with parent id "1" and placeType "2"; the answer reaches
        // Finished.
        getPlaces("1", placeType);
        spinnerAction();
        setClick(R.id.doneBtn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doneBtn:
                // Needs tehshilList loaded, because the spinner position indexes it directly; else
                // the user is asked to select.
                if (selectTehshil.getSelectedItemPosition() < 0) {
                    Utils.showDialog(SelectLocationPostTranportActivity.this, "", "Select Tehsil");
                    break;
                }
                // Only the level-4 item is saved, its id as PostCityId and its name as PostCity;
                // the state and level-3 choices are not stored.
                UserPrefs.setPostCityId(tehshilList.get(selectTehshil.getSelectedItemPosition()).getId(), SelectLocationPostTranportActivity.this);
                UserPrefs.setPostCity(tehshilList.get(selectTehshil.getSelectedItemPosition()).getLocation(), SelectLocationPostTranportActivity.this);
                finish();
                break;
        }
    }

    private void spinnerAction() {
        // placeType must change before getPlaces so Finished routes the state's children into
        // selectCity. For example, row 0 sends ParentId stateList.get(0).getId() and PlaceType
        // "3".
        selectState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                placeType = "3";
                getPlaces(stateList.get(i).getId(), placeType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Takes no action; the value is read only on Done.
        selectTehshil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Requests the level-4 children of the chosen cityList entry, for selectTehshil.
        selectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                placeType = "4";
                getPlaces(cityList.get(i).getId(), placeType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Request body: the ServiceKey resource, the parent id and the level wanted.
     */
    private Map getPlacesRequest(String parent_id, String place_type) {
        Map request = new HashMap();
        request.put("ServiceKey", getResources().getString(R.string.service_key));
        request.put("ParentId", parent_id);
        request.put("PlaceType", place_type);
        return request;
    }

    private void getPlaces(String parent_id, String place_type) {
        // Done stays hidden until a response reaches Finished or FinishedWithException. When
        // offline it stays hidden and only the dialog shows.
        setViewVisibility(R.id.doneBtn, View.GONE);
        if (Utils.isOnline(SelectLocationPostTranportActivity.this)) {
            Log.e(Constants.TAG, "Get Place Request is::> " + getPlacesRequest(parent_id, place_type));
            GetServices getServices = new GetServices(SelectLocationPostTranportActivity.this, SelectLocationPostTranportActivity.this);
            getServices.cancelPending();
            try {
                getServices.RestCallAsync("getplaces", getPlacesRequest(parent_id, place_type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(SelectLocationPostTranportActivity.this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
    }

    @Override
    public void EndedRequest() {
    }

    @Override
    public void Finished(String service, Object result) {
        // The result is cast to String, the raw response body.
        String response = (String) result;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        GetPlace getPlace;
        // Done returns on every response, whether or not it parses or reports ok.
        setViewVisibility(R.id.doneBtn, View.VISIBLE);
        ArrayList<GetPlace> tempList = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(response);
            // Only a case-insensitive "ok" status changes any list. A missing key throws
            // JSONException, caught below, and the lists stay as they were.
            if (responseObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray tempJSONArray = responseObject.getJSONArray("data");
                for (int i = 0; i < tempJSONArray.length(); i++) {
                    JSONObject tempJSONObject = tempJSONArray.getJSONObject(i);
                    getPlace = gson.fromJson(tempJSONObject.toString(), GetPlace.class);
                    tempList.add(getPlace);
                }
                // The names run parallel to tempList, so adapter row i is tempList element i.
                ArrayList tempNames = new ArrayList<>();
                for (int i = 0; i < tempList.size(); i++) {
                    tempNames.add(tempList.get(i).getLocation());
                }
                ArrayAdapter adapter = new ArrayAdapter(SelectLocationPostTranportActivity.this, R.layout.spinner_backgraound_location, tempNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Routed by placeType, not by the service argument.
                switch (placeType) {
                    case "2":
                        stateList.clear();
                        stateList.addAll(tempList);
                        selectState.setAdapter(adapter);
                        break;
                    case "3":
                        cityList.clear();
                        cityList.addAll(tempList);
                        selectCity.setAdapter(adapter);
                        // The tehsils of the previous state go; a city's selection loads its own.
                        tehshilList.clear();
                        selectTehshil.setAdapter(null);
                        break;
                    case "4":
                        tehshilList.clear();
                        tehshilList.addAll(tempList);
                        selectTehshil.setAdapter(adapter);
                        break;
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception e) {
        // Restores Done and tells the user; the lists keep what they held.
        setViewVisibility(R.id.doneBtn, View.VISIBLE);
        Utils.showDialog(SelectLocationPostTranportActivity.this, "", "Places could not be loaded");
    }
}
