/*
 * Cascading picker for state, city and tehshil. Each spinner shows a placeholder row first, then
 * the places fetched from "getplaces" for the parent chosen one level up. States load on create,
 * picking a state loads its cities, and picking a city loads its tehshils. Finished routes each
 * reply to a spinner by placeType and reselects a previously saved name, which sets off the next
 * level. Done saves the three picks to UserPrefs, as temporary profile values when act is
 * "profile", or otherwise as the app's location before opening MainActivity.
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
import com.velbetix.Entity.GetPlace;
import com.velbetix.fragments.ProfileFragment;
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

public class SelectLocationActivity extends BaseActivity implements ServiceEvents {

    /**
     * Declared in state, tehshil, city order, while the cascade runs state, city, tehshil.
     */
    Spinner selectState, selectTehshil, selectCity;
    String act;
    /**
     * Each list holds the places behind one spinner without its placeholder. Spinner position p
     * therefore maps to index p - 1, and position 0 ("==== Select ====") has no entry.
     */
    ArrayList<GetPlace> stateList;
    ArrayList<GetPlace> cityList;
    ArrayList<GetPlace> tehshilList;


    /**
     * This field is shared between request and response. Finished picks which spinner to fill from
     * its current value, not from the response itself; getPlaces cancels an older request still in
     * flight, so the one answer that arrives is always that of the latest value. "2" loads states,
     * "3" loads cities for a state, and "4" loads tehshils for a city.
     */
    String placeType = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);

        selectState = (Spinner) findViewById(R.id.selectState);
        selectTehshil = (Spinner) findViewById(R.id.selectTehshil);
        selectCity = (Spinner) findViewById(R.id.selectCity);

        // act decides how Done saves and which saved names are restored. The screen must be
        // started with extras that include "act", or this line or the later equalsIgnoreCase calls
        // throw.
        act = getIntent().getExtras().getString("act");

        stateList = new ArrayList<>();
        cityList = new ArrayList<>();
        tehshilList = new ArrayList<>();

        // Loads the top level, states under parent id "1" with placeType "2". The reply arrives
        // later through Finished, after the listeners below are attached.
        getPlaces("1", placeType);

        spinnerAction();

        setClick(R.id.doneBtn);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.doneBtn:
                if(act.equalsIgnoreCase("profile")) {
                    // Profile mode stores what the three spinners show, minus one for the
                    // placeholder row, once each is past it. It then builds the summary as
                    // "tehshil, city" from the values just saved.
                    if (selectState.getSelectedItemPosition() <= 0 || selectTehshil.getSelectedItemPosition() <= 0 || selectCity.getSelectedItemPosition() <= 0) {
                        Utils.showDialog(SelectLocationActivity.this, "", "Select State, City and Tehsil");
                        // Leaves the switch without saving, and the screen stays open.
                        break;
                    }
                    UserPrefs.setStateIdProfileTemp(stateList.get(selectState.getSelectedItemPosition() - 1).getId(), SelectLocationActivity.this);
                    UserPrefs.setStateProfileTemp(stateList.get(selectState.getSelectedItemPosition() - 1).getLocation(), SelectLocationActivity.this);
                    UserPrefs.setCityIdProfileTemp(cityList.get(selectCity.getSelectedItemPosition() - 1).getId(), SelectLocationActivity.this);
                    UserPrefs.setCityProfileTemp(cityList.get(selectCity.getSelectedItemPosition() - 1).getLocation(), SelectLocationActivity.this);
                    UserPrefs.setTehshilIdProfileTemp(tehshilList.get(selectTehshil.getSelectedItemPosition() - 1).getId(), SelectLocationActivity.this);
                    UserPrefs.setTehshilProfileTemp(tehshilList.get(selectTehshil.getSelectedItemPosition() - 1).getLocation(), SelectLocationActivity.this);
                    // Set on a static field of ProfileFragment before finish(). For example,
                    // tehshil "A" and city "B" give "A, B".
                    ProfileFragment.selectedLocationStr = UserPrefs.getTehshilProfileTemp(SelectLocationActivity.this) + ", " + UserPrefs.getCityProfileTemp(SelectLocationActivity.this);
                    finish();

                }
                else {


                    // Outside profile mode an incomplete pick does nothing: no dialog is shown and
                    // the screen stays open.
                    if (selectState.getSelectedItemPosition() > 0 && selectTehshil.getSelectedItemPosition() > 0 && selectCity.getSelectedItemPosition() > 0) {
                        UserPrefs.setStateId(stateList.get(selectState.getSelectedItemPosition() - 1).getId(), SelectLocationActivity.this);
                        UserPrefs.setState(stateList.get(selectState.getSelectedItemPosition() - 1).getLocation(), SelectLocationActivity.this);
                        UserPrefs.setCityId(cityList.get(selectCity.getSelectedItemPosition() - 1).getId(), SelectLocationActivity.this);
                        UserPrefs.setCity(cityList.get(selectCity.getSelectedItemPosition() - 1).getLocation(), SelectLocationActivity.this);
                        UserPrefs.setTehshilId(tehshilList.get(selectTehshil.getSelectedItemPosition() - 1).getId(), SelectLocationActivity.this);
                        UserPrefs.setTehshil(tehshilList.get(selectTehshil.getSelectedItemPosition() - 1).getLocation(), SelectLocationActivity.this);

                        // The post and from values, along with the location flag set to true, are
                        // filled from the same three selections.
                        UserPrefs.setPostCityId(tehshilList.get(selectTehshil.getSelectedItemPosition() - 1).getId(), SelectLocationActivity.this);
                        UserPrefs.setPostCity(tehshilList.get(selectTehshil.getSelectedItemPosition() - 1).getLocation(), SelectLocationActivity.this);

                        UserPrefs.setLocation(true, SelectLocationActivity.this);

                        UserPrefs.setFromCityId(tehshilList.get(selectTehshil.getSelectedItemPosition() - 1).getId(), SelectLocationActivity.this);
                        UserPrefs.setFromCity(tehshilList.get(selectTehshil.getSelectedItemPosition() - 1).getLocation(), SelectLocationActivity.this);
                        UserPrefs.setFromTehsilId(cityList.get(selectCity.getSelectedItemPosition() - 1).getId(), SelectLocationActivity.this);
                        UserPrefs.setFromStateId(stateList.get(selectState.getSelectedItemPosition() - 1).getId(), SelectLocationActivity.this);
                        UserPrefs.setFromTehsil(cityList.get(selectCity.getSelectedItemPosition() - 1).getLocation(), SelectLocationActivity.this);
                        UserPrefs.setFromState(stateList.get(selectState.getSelectedItemPosition() - 1).getLocation(), SelectLocationActivity.this);

                        Intent intent = new Intent(SelectLocationActivity.this, MainActivity.class);
                        // CLEAR_TOP closes any activities above an existing MainActivity, and this
                        // screen then finishes so it is not left behind.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    private void spinnerAction() {
        selectState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // A state at row p requests the cities of stateList.get(p - 1). At the placeholder
                // row no request follows, and the city spinner keeps its old entries.
                placeType = "3";
                if (position > 0) {
                    getPlaces(stateList.get(position - 1).getId(), placeType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Tehshil is the last level, so selecting one loads nothing; its value is read only when
        // Done is pressed.
        selectTehshil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        selectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Works like the state listener one level down: a city at row p requests the
                // tehshils of cityList.get(p - 1).
                placeType = "4";
                if (position > 0) {
                    getPlaces(cityList.get(position - 1).getId(), placeType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Builds a new map on each call, and getPlaces calls it twice: once for the logged copy with
     * the key removed and once for the request.
     */
    private Map getPlacesRequest(String parentID, String placeType)
    {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("ServiceKey", getResources().getString(R.string.service_key));
        requestData.put("ParentId", parentID);
        requestData.put("PlaceType", placeType);
        return requestData;
    }

    private void getPlaces(String parentID, String placeType)
    {
        // Done is hidden from the request until Finished or FinishedWithException shows it again.
        // When offline, no request is made and it stays hidden.
        setViewVisibility(R.id.doneBtn, View.GONE);
        if (Utils.isOnline(SelectLocationActivity.this)) {
            // leave the service key out of the log
            Map<String, String> loggedRequest = new HashMap<>(getPlacesRequest(parentID, placeType));
            loggedRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "Get Place Request is::> " + loggedRequest);
            GetServices getServices = new GetServices(SelectLocationActivity.this, SelectLocationActivity.this);
            getServices.cancelPending();
            try {
                getServices.RestCallAsync("getplaces", getPlacesRequest(parentID, placeType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(SelectLocationActivity.this, "", "No Internet");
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
        // Done is shown for every reply, even one with status not ok or invalid JSON, in which
        // case the spinners keep their old entries.
        setViewVisibility(R.id.doneBtn, View.VISIBLE);
        ArrayList<GetPlace> places = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(response);
            if(json.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = json.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    GetPlace getPlace = gson.fromJson(jsonArray.getJSONObject(i).toString(), GetPlace.class);
                    places.add(getPlace);
                }

                ArrayList<String> placeNames = new ArrayList<>();
                // The placeholder goes first, so a fresh adapter starts on a row meaning nothing
                // chosen. With two places, the rows are the placeholder, places[0] and places[1].
                placeNames.add("==== Select ====");

                for (int j = 0; j < places.size(); j++) {
                    placeNames.add(places.get(j).getLocation());
                }

                ArrayAdapter placeAdapter = new ArrayAdapter(SelectLocationActivity.this, R.layout.spinner_backgraound_location, placeNames);
                placeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                switch (placeType) {
                    case "2":
                        // The list is replaced only together with its adapter, so spinner rows and
                        // list indexes stay in step.
                        stateList.clear();
                        stateList.addAll(places);
                        selectState.setAdapter(placeAdapter);
                        if(act.equalsIgnoreCase("profile")) {
                            // Restores the saved choice by display name, not id. Because
                            // placeNames includes the placeholder, indexOf gives the spinner
                            // position directly. Selecting it fires the listener, which loads the
                            // next level, so state, city and tehshil restore in cascade. A name
                            // not in the list leaves the placeholder selected.
                            if (placeNames.contains(UserPrefs.getStateProfile(SelectLocationActivity.this)))
                                selectState.setSelection(placeNames.indexOf(UserPrefs.getStateProfile(SelectLocationActivity.this)));
                        }
                        else
                        {
                            // Outside profile mode the same restore reads UserPrefs.getState.
                            // Matching uses the exact display name, so a place whose name differs
                            // is not reselected.
                            if (placeNames.contains(UserPrefs.getState(SelectLocationActivity.this)))
                                selectState.setSelection(placeNames.indexOf(UserPrefs.getState(SelectLocationActivity.this)));
                        }
                        break;

                    case "3":
                        cityList.clear();
                        cityList.addAll(places);
                        selectCity.setAdapter(placeAdapter);
                        if(act.equalsIgnoreCase("profile")) {
                            // Restoring a city fires the city listener, which requests that city's
                            // tehshils.
                            if (placeNames.contains(UserPrefs.getCityProfile(SelectLocationActivity.this)))
                                selectCity.setSelection(placeNames.indexOf(UserPrefs.getCityProfile(SelectLocationActivity.this)));
                        }
                        else
                        {
                            if (placeNames.contains(UserPrefs.getCity(SelectLocationActivity.this)))
                                selectCity.setSelection(placeNames.indexOf(UserPrefs.getCity(SelectLocationActivity.this)));
                        }
                        break;

                    case "4":
                        tehshilList.clear();
                        tehshilList.addAll(places);
                        selectTehshil.setAdapter(placeAdapter);
                        if(act.equalsIgnoreCase("profile")) {
                            // Restoring a tehshil ends the cascade, since the tehshil listener
                            // requests nothing.
                            if (placeNames.contains(UserPrefs.getTehshilProfile(SelectLocationActivity.this)))
                                selectTehshil.setSelection(placeNames.indexOf(UserPrefs.getTehshilProfile(SelectLocationActivity.this)));
                        }
                        else
                        {
                            if (placeNames.contains(UserPrefs.getTehshil(SelectLocationActivity.this)))
                                selectTehshil.setSelection(placeNames.indexOf(UserPrefs.getTehshil(SelectLocationActivity.this)));
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            // Invalid JSON leaves all lists and adapters as they were, and Done is already visible
            // again.
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception e) {
        // Done comes back after a failed load so the screen is not left without it, while the
        // lists keep their previous entries.
        setViewVisibility(R.id.doneBtn, View.VISIBLE);
        Utils.showDialog(SelectLocationActivity.this, "", "Places could not be loaded");
    }

    @Override
    public void EndedRequest() {

    }
}
