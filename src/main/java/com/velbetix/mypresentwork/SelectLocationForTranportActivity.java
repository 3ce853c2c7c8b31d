/*
 * Lets the user pick a state, then a level-3 place inside it, then a level-4 place inside that,
 * from lists fetched from the getplaces service. It saves the chosen ids and names as either the
 * From or the To location, as the isFromCity extra says. onCreate asks for the top level with
 * parent id "1". Each selection in selectState or selectCity sets placeType to the next level and
 * requests the children of the chosen item, and Finished fills the spinner for whichever level
 * placeType names. stateList, cityList and tehshilList hold the parsed places in the same order as
 * their spinner rows, so a spinner position indexes its list directly.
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

public class SelectLocationForTranportActivity extends BaseActivity implements ServiceEvents {
    /**
     * The spinners mirror the three lists by index: selectState shows stateList, selectCity shows
     * cityList (level 3) and selectTehshil shows tehshilList (level 4).
     */
    Spinner selectState, selectTehshil, selectCity;
    /**
     * Level of the most recent getPlaces request. Finished routes each response by this field, so
     * it must be set before the matching request is sent; getPlaces cancels an older request still
     * in flight, so no answer of an earlier level arrives after it. It starts at "2" for the state
     * list.
     */
    String placeType = "2";
    /**
     * Finished replaces each list whole for its level, in the order of the rows the adapter shows,
     * so row i of a spinner is element i of its list.
     */
    ArrayList<GetPlace> stateList, cityList, tehshilList;
    /**
     * True reads and writes the From* preferences; false uses the To* ones.
     */
    boolean isFromCity;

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
        // Loads the top level with parent id "1" and placeType "2"; the answer comes back through
        // Finished.
        getPlaces("1", placeType);
        spinnerAction();
        setClick(R.id.doneBtn);
        // getExtras() must not be null. A missing isFromCity key reads as false, so the choice is
        // saved as the To location.
        isFromCity = getIntent().getExtras().getBoolean("isFromCity");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doneBtn:
                // Needs all three lists loaded and a selection in each spinner, since every get()
                // uses the spinner's current position; else the user is asked to select.
                if (selectState.getSelectedItemPosition() < 0 || selectCity.getSelectedItemPosition() < 0 || selectTehshil.getSelectedItemPosition() < 0) {
                    Utils.showDialog(SelectLocationForTranportActivity.this, "", "Select State, City and Tehsil");
                    break;
                }
                // The level-4 item (selectTehshil) is stored as the City, the level-3 item
                // (selectCity) as the Tehsil and the state as the State. For example, with
                // selectCity at row 2, FromTehsilId is cityList.get(2).getId().
                if (isFromCity) {
                    UserPrefs.setFromCityId(tehshilList.get(selectTehshil.getSelectedItemPosition()).getId(), SelectLocationForTranportActivity.this);
                    UserPrefs.setFromCity(tehshilList.get(selectTehshil.getSelectedItemPosition()).getLocation(), SelectLocationForTranportActivity.this);
                    UserPrefs.setFromTehsilId(cityList.get(selectCity.getSelectedItemPosition()).getId(), SelectLocationForTranportActivity.this);
                    UserPrefs.setFromStateId(stateList.get(selectState.getSelectedItemPosition()).getId(), SelectLocationForTranportActivity.this);
                    UserPrefs.setFromTehsil(cityList.get(selectCity.getSelectedItemPosition()).getLocation(), SelectLocationForTranportActivity.this);
                    UserPrefs.setFromState(stateList.get(selectState.getSelectedItemPosition()).getLocation(), SelectLocationForTranportActivity.this);
                } else {
                    UserPrefs.setToCityId(tehshilList.get(selectTehshil.getSelectedItemPosition()).getId(), SelectLocationForTranportActivity.this);
                    UserPrefs.setToCity(tehshilList.get(selectTehshil.getSelectedItemPosition()).getLocation(), SelectLocationForTranportActivity.this);
                    UserPrefs.setToTehsilId(cityList.get(selectCity.getSelectedItemPosition()).getId(), SelectLocationForTranportActivity.this);
                    UserPrefs.setToStateId(stateList.get(selectState.getSelectedItemPosition()).getId(), SelectLocationForTranportActivity.this);
                    UserPrefs.setToTehsil(cityList.get(selectCity.getSelectedItemPosition()).getLocation(), SelectLocationForTranportActivity.this);
                    UserPrefs.setToState(stateList.get(selectState.getSelectedItemPosition()).getLocation(), SelectLocationForTranportActivity.this);
                }

                // Closes right after saving; the choice is handed on only through UserPrefs, with
                // no setResult here.
                finish();
                break;
        }
    }

    private void spinnerAction() {
        // placeType is set before the request so Finished puts the answer into selectCity. For
        // example, choosing row 1 sends ParentId stateList.get(1).getId() and PlaceType "3".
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
        // A selection here starts nothing; its value is read only when Done is pressed.
        selectTehshil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Requests the level-4 children of the cityList entry at the chosen row; Finished puts
        // them into selectTehshil.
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
     * Builds the getplaces body: the ServiceKey string resource, the parent place id and the level
     * wanted, as a raw Map.
     */
    private Map getPlacesRequest(String parent_id, String place_type) {
        Map request = new HashMap();
        request.put("ServiceKey", getResources().getString(R.string.service_key));
        request.put("ParentId", parent_id);
        request.put("PlaceType", place_type);
        return request;
    }

    /**
     * Hides Done until Finished or FinishedWithException runs, so it cannot be pressed while a
     * level is loading. When offline, only the dialog is shown and Done stays hidden.
     */
    private void getPlaces(String parent_id, String place_type) {
        setViewVisibility(R.id.doneBtn, View.GONE);
        if (Utils.isOnline(SelectLocationForTranportActivity.this)) {
            // A second, identical map is built only for this log line.
            Log.e(Constants.TAG, "Get Place Request is::> " + getPlacesRequest(parent_id, place_type));
            GetServices getServices = new GetServices(SelectLocationForTranportActivity.this, SelectLocationForTranportActivity.this);
            getServices.cancelPending();
            try {
                getServices.RestCallAsync("getplaces", getPlacesRequest(parent_id, place_type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(SelectLocationForTranportActivity.this, "", "No Internet");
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
        // result is expected to be the response body as a String. The service argument is not
        // consulted; placeType alone picks the target spinner.
        String response = (String) result;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        GetPlace getPlace;
        // Done comes back on any response, even when status is not ok or parsing fails; in those
        // cases the lists stay as they were.
        setViewVisibility(R.id.doneBtn, View.VISIBLE);
        ArrayList<GetPlace> tempList = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(response);
            // Only a status of "ok", in any letter case, updates a list. A missing status or data
            // key throws JSONException, which is caught below.
            if (responseObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray tempJSONArray = responseObject.getJSONArray("data");
                for (int i = 0; i < tempJSONArray.length(); i++) {
                    JSONObject tempJSONObject = tempJSONArray.getJSONObject(i);
                    // Gson maps each data object onto GetPlace; the order of the data array
                    // becomes the order of the rows.
                    getPlace = gson.fromJson(tempJSONObject.toString(), GetPlace.class);
                    tempList.add(getPlace);
                }
                // tempNames runs parallel to tempList, so a row's index is also its GetPlace's
                // index.
                ArrayList tempNames = new ArrayList<>();
                for (int i = 0; i < tempList.size(); i++) {
                    tempNames.add(tempList.get(i).getLocation());
                }
                ArrayAdapter adapter = new ArrayAdapter(SelectLocationForTranportActivity.this, R.layout.spinner_backgraound_location, tempNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                switch (placeType) {
                    case "2":
                        stateList.clear();
                        stateList.addAll(tempList);
                        selectState.setAdapter(adapter);
                        // Preselects the name saved earlier if the new list holds it. indexOf
                        // returns the first match, so with duplicate names the earlier row wins.
                        // For example, a saved state at index 3 gives setSelection(3).
                        if (isFromCity) {
                            if (tempNames.contains(UserPrefs.getFromState(SelectLocationForTranportActivity.this)))
                                selectState.setSelection(tempNames.indexOf(UserPrefs.getFromState(SelectLocationForTranportActivity.this)));
                        } else {
                            if (tempNames.contains(UserPrefs.getToState(SelectLocationForTranportActivity.this)))
                                selectState.setSelection(tempNames.indexOf(UserPrefs.getToState(SelectLocationForTranportActivity.this)));
                        }
                        break;
                    case "3":
                        cityList.clear();
                        cityList.addAll(tempList);
                        selectCity.setAdapter(adapter);
                        if (isFromCity) {
                            // The level-3 row is matched against the saved Tehsil name, in line
                            // with how onClick stores it.
                            if (tempNames.contains(UserPrefs.getFromTehsil(SelectLocationForTranportActivity.this)))
                                selectCity.setSelection(tempNames.indexOf(UserPrefs.getFromTehsil(SelectLocationForTranportActivity.this)));
                        } else {
                            if (tempNames.contains(UserPrefs.getToTehsil(SelectLocationForTranportActivity.this)))
                                selectCity.setSelection(tempNames.indexOf(UserPrefs.getToTehsil(SelectLocationForTranportActivity.this)));
                        }
                        break;
                    case "4":
                        tehshilList.clear();
                        tehshilList.addAll(tempList);
                        selectTehshil.setAdapter(adapter);
                        if (isFromCity) {
                            // The level-4 row is matched against the saved City name.
                            if (tempNames.contains(UserPrefs.getFromCity(SelectLocationForTranportActivity.this)))
                                selectTehshil.setSelection(tempNames.indexOf(UserPrefs.getFromCity(SelectLocationForTranportActivity.this)));
                        } else {
                            if (tempNames.contains(UserPrefs.getToCity(SelectLocationForTranportActivity.this)))
                                selectTehshil.setSelection(tempNames.indexOf(UserPrefs.getToCity(SelectLocationForTranportActivity.this)));
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            // A malformed body only prints a trace; Done is already visible.
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception e) {
        // Done is shown again so whatever is already selected can be saved; the lists keep their
        // earlier content.
        setViewVisibility(R.id.doneBtn, View.VISIBLE);
        Utils.showDialog(SelectLocationForTranportActivity.this, "", "Places could not be loaded");
    }
}
