/*
 * Lets a user choose a state, a level-3 place and a level-4 place loaded from the getplaces
 * service. It saves all three ids and names as profile preferences and sends them for the user id
 * passed in the intent. onCreate requests the top level with parent id "1". Each selection in
 * selectState or selectCity sets placeType and requests the next level, which Finished puts into
 * the matching spinner, preselecting a name saved earlier when present. Done reads the three
 * spinners by position into the three lists, so it relies on each list matching its spinner's
 * rows.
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
import com.velbetix.services.UpdateLocation;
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

public class SelectLocationRegisterUserActivity extends BaseActivity implements ServiceEvents {
    Spinner selectState, selectTehshil, selectCity;
    /**
     * Level of the latest places request: "2" for states, "3" for a state's children (selectCity)
     * and "4" for their children (selectTehshil). Finished routes each response by it.
     */
    String placeType = "2";
    /**
     * Finished replaces each list for its level, in the order of the adapter rows.
     */
    ArrayList<GetPlace> stateList, cityList, tehshilList;
    /**
     * Sent as userid in the updatecity request.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location_for_tranport);
        // getExtras() must not be null. A missing userId leaves null here, and that null then goes
        // into the request map.
        userId = getIntent().getExtras().getString("userId");
        selectState = (Spinner) findViewById(R.id.selectState);
        selectTehshil = (Spinner) findViewById(R.id.selectTehshil);
        selectCity = (Spinner) findViewById(R.id.selectCity);
        stateList = new ArrayList<>();
        cityList = new ArrayList<>();
        tehshilList = new ArrayList<>();
        getPlaces("1", placeType);
        spinnerAction();
        setClick(R.id.doneBtn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doneBtn:
                // Needs all three lists loaded and a selection in each spinner, since every get()
                // uses the spinner's position; else the user is asked to select.
                if (selectState.getSelectedItemPosition() < 0 || selectCity.getSelectedItemPosition() < 0 || selectTehshil.getSelectedItemPosition() < 0) {
                    Utils.showDialog(SelectLocationRegisterUserActivity.this, "", "Select State, City and Tehsil");
                    break;
                }
                // Stores the id and name of each level; the level-3 selection goes to the City
                // profile fields and the level-4 selection to the Tehshil ones.
                UserPrefs.setStateIdProfile(stateList.get(selectState.getSelectedItemPosition()).getId(), SelectLocationRegisterUserActivity.this);
                UserPrefs.setStateProfile(stateList.get(selectState.getSelectedItemPosition()).getLocation(), SelectLocationRegisterUserActivity.this);
                UserPrefs.setCityIdProfile(cityList.get(selectCity.getSelectedItemPosition()).getId(), SelectLocationRegisterUserActivity.this);
                UserPrefs.setCityProfile(cityList.get(selectCity.getSelectedItemPosition()).getLocation(), SelectLocationRegisterUserActivity.this);
                UserPrefs.setTehshilIdProfile(tehshilList.get(selectTehshil.getSelectedItemPosition()).getId(), SelectLocationRegisterUserActivity.this);
                UserPrefs.setTehshilProfile(tehshilList.get(selectTehshil.getSelectedItemPosition()).getLocation(), SelectLocationRegisterUserActivity.this);
                // The request map is built now, while the spinners still hold the chosen
                // positions, and is passed with "updatecity" to a new UpdateLocation that is not
                // kept.
                new UpdateLocation(this, "updatecity", getUserUpdateLocationRequest());
                // Closes right after handing off the update; nothing in this class waits for its
                // outcome.
                finish();
                break;
        }
    }

    private void spinnerAction() {
        // Sets placeType to "3" before requesting the chosen state's children, so Finished fills
        // selectCity.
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
        // Requests level 4 for the chosen cityList entry, so Finished fills selectTehshil.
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
     * Body of the updatecity call: the ids of the three current selections, with the level-3 id
     * under "district", plus the user id. It is called only after onClick's position checks pass,
     * so every get() index is valid.
     */
    private Map getUserUpdateLocationRequest() {
        Map request = new HashMap();
        request.put("ServiceKey", getResources().getString(R.string.service_key));
        request.put("state", stateList.get(selectState.getSelectedItemPosition()).getId());
        request.put("district", cityList.get(selectCity.getSelectedItemPosition()).getId());
        request.put("tehsil", tehshilList.get(selectTehshil.getSelectedItemPosition()).getId());
        request.put("userid", userId);
        return request;
    }

    /**
     * getplaces body: the ServiceKey resource, the parent id and the level wanted.
     */
    private Map getPlacesRequest(String parent_id, String place_type) {
        Map request = new HashMap();
        request.put("ServiceKey", getResources().getString(R.string.service_key));
        request.put("ParentId", parent_id);
        request.put("PlaceType", place_type);
        return request;
    }

    private void getPlaces(String parent_id, String place_type) {
        // Done is hidden until Finished or FinishedWithException runs. When offline it remains
        // hidden.
        setViewVisibility(R.id.doneBtn, View.GONE);
        if (Utils.isOnline(SelectLocationRegisterUserActivity.this)) {
            Log.e(Constants.TAG, "Get Place Request is::> " + getPlacesRequest(parent_id, place_type));
            GetServices getServices = new GetServices(SelectLocationRegisterUserActivity.this, SelectLocationRegisterUserActivity.this);
            getServices.cancelPending();
            try {
                getServices.RestCallAsync("getplaces", getPlacesRequest(parent_id, place_type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(SelectLocationRegisterUserActivity.this, "", "No Internet");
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
        // The result is taken as the raw response body.
        String response = (String) result;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        GetPlace getPlace;
        // Done returns on every response, even one that fails to parse or is not ok.
        setViewVisibility(R.id.doneBtn, View.VISIBLE);
        ArrayList<GetPlace> tempList = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(response);
            // Only a case-insensitive "ok" status updates a list; a missing status or data key
            // throws JSONException, caught below.
            if (responseObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray tempJSONArray = responseObject.getJSONArray("data");
                for (int i = 0; i < tempJSONArray.length(); i++) {
                    JSONObject tempJSONObject = tempJSONArray.getJSONObject(i);
                    getPlace = gson.fromJson(tempJSONObject.toString(), GetPlace.class);
                    tempList.add(getPlace);
                }
                // The names run parallel to tempList, so spinner row i is list element i.
                ArrayList tempNames = new ArrayList<>();
                for (int i = 0; i < tempList.size(); i++) {
                    tempNames.add(tempList.get(i).getLocation());
                }
                ArrayAdapter adapter = new ArrayAdapter(SelectLocationRegisterUserActivity.this, R.layout.spinner_backgraound_location, tempNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Routes by the placeType of the latest request, not by the service name; getPlaces
                // cancels an older request still in flight, so this answer is the latest one's.
                switch (placeType) {
                    case "2":
                        stateList.clear();
                        stateList.addAll(tempList);
                        selectState.setAdapter(adapter);
                        // Preselects the saved state name when the list holds it; indexOf returns
                        // the first match.
                        if (tempNames.contains(UserPrefs.getState(SelectLocationRegisterUserActivity.this)))
                            selectState.setSelection(tempNames.indexOf(UserPrefs.getState(SelectLocationRegisterUserActivity.this)));
                        break;
                    case "3":
                        cityList.clear();
                        cityList.addAll(tempList);
                        selectCity.setAdapter(adapter);
                        // The level-3 row is matched against UserPrefs.getCity.
                        if (tempNames.contains(UserPrefs.getCity(SelectLocationRegisterUserActivity.this)))
                            selectCity.setSelection(tempNames.indexOf(UserPrefs.getCity(SelectLocationRegisterUserActivity.this)));
                        break;
                    case "4":
                        tehshilList.clear();
                        tehshilList.addAll(tempList);
                        selectTehshil.setAdapter(adapter);
                        // The level-4 row is matched against UserPrefs.getTehshil.
                        if (tempNames.contains(UserPrefs.getTehshil(SelectLocationRegisterUserActivity.this)))
                            selectTehshil.setSelection(tempNames.indexOf(UserPrefs.getTehshil(SelectLocationRegisterUserActivity.this)));
                        break;
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the lists stay unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception e) {
        // Shows Done again and reports the failure; the lists keep their earlier content.
        setViewVisibility(R.id.doneBtn, View.VISIBLE);
        Utils.showDialog(SelectLocationRegisterUserActivity.this, "", "Places could not be loaded");
    }
}
