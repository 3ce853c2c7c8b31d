/*
 * Lets a user fill in a transport post. Three place spinners load level by level from the
 * getplaces service, and a fourth offers frequencies from a string array. Loading starts with
 * level "2" under parent "1". Picking a state asks for level "3" under it, and picking a city asks
 * for level "4". Each reply comes back through Finished, which keeps a GetPlace list whose indexes
 * match its spinner's positions. Saving checks the form, builds the request from the chosen
 * tehshil's id, passes it to CreatePost under "postft" and then clears the form.
 */
package com.velbetix.fragments.createpost;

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
import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.mypresentwork.SelectLocationPostTranportActivity;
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

public class CreateTranportFragment extends BaseFragmentActivity implements ServiceEvents {
    private Spinner selectState, selectCity, selectTehshil, selectFrequency;
    /**
     * Level of the most recent place request. Finished reads it to choose which spinner the reply
     * fills, so replies only land correctly when one place request is in flight at a time:
     * getPlaces cancels an older one still in flight.
     */
    private String placeType = "2";
    /**
     * Each list holds the GetPlace objects behind its spinner in the same order, so a spinner
     * position is also an index into its list. Finished replaces a list and its adapter together.
     */
    private ArrayList<GetPlace> stateList, cityList, tehshilList;
    /**
     * The root view is kept from onCreateView so that onResume can reach the city label again.
     */
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.create_transport_fragment, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        stateList = new ArrayList<GetPlace>();
        cityList = new ArrayList<GetPlace>();
        tehshilList = new ArrayList<GetPlace>();
        selectState = (Spinner) v.findViewById(R.id.selectState);
        selectCity = (Spinner) v.findViewById(R.id.selectDistrict);
        selectTehshil = (Spinner) v.findViewById(R.id.selectTo);
        selectFrequency = (Spinner) v.findViewById(R.id.selectFrequency);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, getActivity().getResources().getStringArray(R.array.frequency));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectFrequency.setAdapter(adapter);
        getPlaces("1", placeType);
        spinnerAction();
        setClick(R.id.saveBtn,v);
        setClick(R.id.cityName,v);
        setClick(R.id.changeCity,v);
    }
    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the label shows whatever post city
        // UserPrefs holds at that moment, including after the changeCity screen closes.
        setTextViewText(R.id.cityName, UserPrefs.getPostCity(getActivity()), v);
    }
    /**
     * Returns true when a required field is blank or no tehshil is chosen. Only the first such
     * field gets a dialog.
     */
    private boolean isEmpty() {
        boolean status = false;
        if (getTextViewText(R.id.locality_et).toString().trim().length() == 0) {
            Utils.showDialog(getActivity(), "", "Enter locality");
            status = true;
        } else if (getTextViewText(R.id.ft_description_et).toString().trim().length() == 0) {
            Utils.showDialog(getActivity(), "", "Enter description");
            status = true;
        } else if (selectTehshil.getSelectedItemPosition() < 0) {
            Utils.showDialog(getActivity(), "", "Select Tehsil");
            status = true;
        }
        return status;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeCity:
                startActivity(new Intent(getActivity(), SelectLocationPostTranportActivity.class));
                break;
            case R.id.saveBtn:
                if (!isEmpty())
                    createTransport();
                break;
        }
    }

    /**
     * Each listener sets the field before calling getPlaces, whose own placeType parameter only
     * fills the request. A spinner also reports its first item when it gets an adapter with items,
     * so a fresh state list loads that state's cities and then the first city's tehshils, without
     * any tap.
     */
    private void spinnerAction() {
        selectState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                placeType = "3";
                getPlaces(stateList.get(position).getId(), placeType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        selectTehshil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        selectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                placeType = "4";
                getPlaces(cityList.get(position).getId(), placeType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * A new map is built on every call. getPlaces calls this twice, once for the log line and once
     * for the request, and both maps carry the same three entries.
     */
    private Map getPlacesRequest(String parentId, String placeType) {
        Map map = new HashMap();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("ParentId", parentId);
        map.put("PlaceType", placeType);
        return map;
    }

    /**
     * When the device is offline, the dialog is shown and no request goes out, but the field set
     * by the caller keeps its new level and the spinners keep their old contents.
     */
    private void getPlaces(String parentId, String placeType) {
        if (Utils.isOnline(getActivity())) {
            Log.e(Constants.TAG, "Get Place Request is::> " + getPlacesRequest(parentId, placeType));
            GetServices getServices = new GetServices(this, getActivity());
            getServices.cancelPending();
            try {
                getServices.RestCallAsync("getplaces", getPlacesRequest(parentId, placeType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(getActivity(), "", "No Internet");
        }
    }
    /**
     * Reads the form as it stands. tocity is the id of the tehshil at the selected position in
     * tehshilList, and tofrequency is the chosen label in lower case. UserWorkCity comes from the
     * post city in UserPrefs, not from the state or city spinners.
     */
    private Map createPostTransportRequest() {
        User user = Utils.getUser(getActivity());
        Map map = new HashMap();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("tolocality", getTextViewText(R.id.locality_et).toString().trim());
        map.put("tocity", tehshilList.get(selectTehshil.getSelectedItemPosition()).getId());
        map.put("tofrequency", "" + selectFrequency.getSelectedItem().toString().toLowerCase());
        map.put("todescription", getTextViewText(R.id.ft_description_et).toString().trim());
        map.put("UserWorkCity", UserPrefs.getPostCityId(getActivity()));
        map.put("userid", user.getUid());
        return map;
    }
    private void createTransport() {
        // The request map is built as the argument, before the lines below reset the form, so it
        // holds what the user entered. The reset happens at once, without waiting for any result.
        new CreatePost(getActivity(), "postft", createPostTransportRequest());
        selectTehshil.setSelection(0);
        selectFrequency.setSelection(0);
        setEditText(R.id.ft_description_et, "");
        setEditText(R.id.locality_et, "");
    }

    /**
     * No progress is shown for place requests, so every callback except Finished is empty.
     */
    @Override
    public void StartedRequest() {
    }

    @Override
    public void Finished(String result_for, Object result) {
        String response = (String) result;
        Log.e(Constants.TAG, response);
        Gson g = new Gson();
        ArrayList<GetPlace> placeList = new ArrayList<GetPlace>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any status other than ok, compared without case, leaves every spinner and list
            // unchanged.
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray ja = jsonObject.getJSONArray("data");
                for (int i = 0; i < ja.length(); i++) {
                    placeList.add(g.fromJson(
                            ja.getJSONObject(i).toString(), GetPlace.class));
                }
                // Labels are added in placeList order, so adapter position i shows
                // placeList.get(i). For a reply with three places, positions 0 to 2 map to list
                // entries 0 to 2.
                ArrayList<String> locaions = new ArrayList<String>();
                for (int i = 0; i < placeList.size(); i++) {
                    locaions.add(placeList.get(i).getLocation());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.spinner_backgraound, locaions);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The last requested place level decides which spinner gets the result
                switch (placeType) {
                    case "2":
                        stateList.clear();
                        stateList.addAll(placeList);
                        selectState.setAdapter(adapter);
                        break;
                    case "3":
                        cityList.clear();
                        cityList.addAll(placeList);
                        selectCity.setAdapter(adapter);
                        // The tehshils of the previous state go; a city's selection loads its own.
                        tehshilList.clear();
                        selectTehshil.setAdapter(null);
                        break;
                    case "4":
                        tehshilList.clear();
                        tehshilList.addAll(placeList);
                        selectTehshil.setAdapter(adapter);
                        break;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing status or data key, ends up here and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exception) {

    }

    @Override
    public void EndedRequest() {

    }
}
