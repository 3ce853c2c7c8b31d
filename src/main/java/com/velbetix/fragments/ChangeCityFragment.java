/*
 * Lets the user choose a state, then a city, then a tehshil from place lists loaded over
 * "getplaces", and saves the choice. States are requested with parent "1" and type "2". Selecting
 * a state asks for its cities (type "3"), and selecting a city asks for its tehshils (type "4").
 * Finished parses each response into the matching list and spinner, then preselects the name
 * stored in UserPrefs. A Spinner reports a selection once it gets a non-empty adapter, so filling
 * one level chains the request for the next. The done button stores the selected ids and names,
 * marks the location as set, and moves on to MainActivity.
 */
package com.velbetix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.velbetix.Entity.GetPlace;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.MainActivity;
import com.velbetix.mypresentwork.R;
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

public class ChangeCityFragment extends BaseFragmentActivity implements ServiceEvents {

    Spinner selectState,selectCity,selectTehshil;

    /**
     * placeType is sent as PlaceType and also tells Finished which spinner to fill ("2" state, "3"
     * city, "4" tehshil). Finished reads the field when the response arrives, so it reflects the
     * most recent request; getPlaces cancels an older request still in flight, so that is also the
     * one being answered.
     */
    String placeType = "2";

    /**
     * Each list holds the place objects behind one spinner in the same order, so a spinner
     * position is also an index into its list.
     */
    ArrayList<GetPlace> stateList,cityList,tehshilList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_location, container, false);

        selectState = (Spinner) view.findViewById(R.id.selectState);

        selectTehshil = (Spinner) view.findViewById(R.id.selectTehshil);

        selectCity = (Spinner) view.findViewById(R.id.selectCity);

        stateList = new ArrayList<GetPlace>();

        cityList = new ArrayList<GetPlace>();

        tehshilList = new ArrayList<GetPlace>();

        // "1" is the parent id used for the top level, which returns the states.
        getPlaces("1", placeType);

        // Listeners are attached after the first request is sent; the response arrives later, so
        // setting the state adapter still triggers the state listener.
        spinnerAction();

        setClick(R.id.doneBtn, view);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doneBtn:

                // Each list is indexed by its spinner's selected position, so all three lists must
                // be loaded and each spinner must have a selection. An empty spinner reports -1,
                // and the user is asked to select.
                if (selectState.getSelectedItemPosition() < 0 || selectCity.getSelectedItemPosition() < 0 || selectTehshil.getSelectedItemPosition() < 0) {
                    Utils.showDialog(getActivity(), "", "Select State, City and Tehsil");
                    break;
                }
                UserPrefs.setStateId(stateList.get(selectState.getSelectedItemPosition()).getId(), getActivity());
                UserPrefs.setState(stateList.get(selectState.getSelectedItemPosition()).getLocation(), getActivity());
                UserPrefs.setCityId(cityList.get(selectCity.getSelectedItemPosition()).getId(), getActivity());
                UserPrefs.setCity(cityList.get(selectCity.getSelectedItemPosition()).getLocation(), getActivity());
                UserPrefs.setTehshilId(tehshilList.get(selectTehshil.getSelectedItemPosition()).getId(), getActivity());
                UserPrefs.setTehshil(tehshilList.get(selectTehshil.getSelectedItemPosition()).getLocation(), getActivity());
                // The post city is set to the same tehshil id and name as the tehshil entries, not
                // to the city.
                UserPrefs.setPostCityId(tehshilList.get(selectTehshil.getSelectedItemPosition()).getId(), getActivity());
                UserPrefs.setPostCity(tehshilList.get(selectTehshil.getSelectedItemPosition()).getLocation(), getActivity());

                // Flags that a location has been chosen; the six selections above are saved before
                // it.
                UserPrefs.setLocation(true, getActivity());

                startActivity(new Intent(getActivity(), MainActivity.class));
                // Finishing the host activity removes the picker, so Back from MainActivity does
                // not return to it.
                getActivity().finish();

                break;
        }
    }

    private void spinnerAction() {
        selectState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // placeType is set before the request because Finished reads the field, not the
                // request, to pick the spinner to fill.
                placeType = "3";
                // position is valid for stateList because the spinner's names were built from the
                // same parsed list in the same order.
                getPlaces(stateList.get(position).getId(), placeType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a tehshil loads nothing further; its value is read only when done is pressed.
        selectTehshil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        selectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                placeType = "4";

                // The city's id becomes the parent of the tehshil request.
                getPlaces(cityList.get(position).getId(), placeType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private Map getPlacesRequest(String placeParentId, String placeType) {

        Map r = new HashMap();
        r.put("ServiceKey", getResources().getString(R.string.service_key));
        // The parent id and place type are sent as strings exactly as given, for example ParentId
        // "1" with PlaceType "2" for the states.
        r.put("ParentId",placeParentId);
        r.put("PlaceType",placeType);
        return r;
    }

    /**
     * When offline, a dialog is shown and the spinners keep whatever they already hold.
     */
    private void getPlaces(String placeParentId, String placeType) {
        if (Utils.isOnline(getActivity())) {
            Log.e(Constants.TAG, "Get Place Request is::> " + getPlacesRequest(placeParentId,placeType));
            GetServices g = new GetServices(this, getActivity());
            g.cancelPending();
            try {
                g.RestCallAsync("getplaces", getPlacesRequest(placeParentId,placeType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(getActivity(), "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {

    }

    @Override
    public void Finished(String requestName, Object response) {
        String jsonResponse = (String) response;
        Log.e(Constants.TAG, jsonResponse);
        JSONObject jobj;
        Gson g = new Gson();
        ArrayList<GetPlace> getPlaceList = new ArrayList<GetPlace>();
        try {
            jobj = new JSONObject(jsonResponse);

            // This service signals success with "ok", in any case; any other status leaves all
            // spinners and lists untouched.
            if (jobj.getString("status").equalsIgnoreCase("ok")) {

                JSONArray data = jobj.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {

                    GetPlace getPlaceSingle = g.fromJson(data.getJSONObject(i).toString(), GetPlace.class);
                    getPlaceList.add(getPlaceSingle);

                }
                // The names are added in the same order as getPlaceList, so spinner item i matches
                // getPlaceList.get(i).
                ArrayList<String> list = new ArrayList<String>();

                for(int i =0;i <getPlaceList.size();i++){

                    list.add(getPlaceList.get(i).getLocation());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound_location, list);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                int index;

                // The place type is mapped to an index; any value other than "2", "3" or "4" gives
                // -1, which no case below handles, so the response is dropped.
                switch (placeType){
                    case "2":
                        index = 0;
                        break;

                    case "3":
                        index = 1;
                        break;
                    case "4":
                        index = 2;
                        break;

                    default:
                        index = -1;
                        break;
                }

                switch (index){
                    case 0:
                        // The list is cleared and refilled rather than replaced, so the field
                        // keeps the same list object.
                        stateList.clear();
                        stateList.addAll(getPlaceList);

                        selectState.setAdapter(adapter);

                        // Preselection matches the stored name exactly, and indexOf picks its
                        // first occurrence. For example, a stored state found at index 2 gives
                        // setSelection(2), and the state listener then requests cities for
                        // stateList.get(2).getId(). With no match, the spinner keeps its default
                        // selection.
                        if(list.contains(UserPrefs.getState(getActivity()))){
                            selectState.setSelection(list.indexOf(UserPrefs.getState(getActivity())));
                        }

                        break;
                    case 1:
                        cityList.clear();
                        cityList.addAll(getPlaceList);

                        selectCity.setAdapter(adapter);

                        if(list.contains(UserPrefs.getCity(getActivity()))){
                            selectCity.setSelection(list.indexOf(UserPrefs.getCity(getActivity())));
                        }

                        break;
                    case 2:
                        tehshilList.clear();
                        tehshilList.addAll(getPlaceList);

                        selectTehshil.setAdapter(adapter);

                        // When the stored tehshil is not found, the spinner keeps its default
                        // selection, which the done check accepts.
                        if(list.contains(UserPrefs.getTehshil(getActivity()))){
                            selectTehshil.setSelection(list.indexOf(UserPrefs.getTehshil(getActivity())));
                        }

                        break;

                }

            }
        } catch (JSONException e) {
            // A parse failure is only logged, and the spinners keep their previous contents.
            e.printStackTrace();
        }
    }

    /**
     * Failures show nothing to the user, and this screen has no progress dialog to close.
     */
    @Override
    public void FinishedWithException(Exception e) {

    }

    @Override
    public void EndedRequest() {

    }
}
