/*
 * Fetches castes for a request map and fills the given spinner with them once the response
 * arrives. The constructor stores the spinner, the adapter and the wanted caste id, then calls
 * getCaste, which passes this object to GetServices as listener. Finished parses the data array
 * with Gson, works out the position to preselect and hands both to setCasteSpinner. A progress
 * dialog kept in pd spans the request. selectedId can read the chosen caste only after
 * setCasteSpinner has set the spinner's tag.
 */
package com.velbetix.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.velbetix.Entity.Caste;
import com.velbetix.fragments.createpost.VarVadhuFragment;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads castes into the static VarVadhuFragment.casteList and rebuilds the caste spinner, which
 * keeps a copy of its castes as its tag. It preselects the entry whose id matches caste.
 */
public class GetCaste implements ServiceEvents {
    private ProgressDialog pd;
    private ArrayAdapter<String> castAdapter;
    private Spinner selectCaste;
    private Context context;
    /**
     * Id of the caste to preselect. The value test, in any case, turns preselection off and keeps
     * the first entry.
     */
    private String caste;

    public GetCaste(Context context, String STARServiceUrl, Map<String, String> request, Spinner selectCaste, ArrayAdapter<String> castAdapter, String caste) {
        this.context = context;
        this.selectCaste = selectCaste;
        this.castAdapter = castAdapter;
        this.caste = caste;
        getCaste(STARServiceUrl, request,selectCaste,castAdapter);
    }

    private void getCaste(String STARServiceUrl, Map request, Spinner selectCaste, ArrayAdapter<String> castAdapter) {
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "BlockUser is::> " + request);

            GetServices serv = new GetServices(this, context);
            try {
                serv.RestCallAsync(STARServiceUrl, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(context, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(context, "", "Please wait");
    }

    @Override
    public void Finished(String methodName, Object responseObject) {
        if (pd != null) {
            pd.dismiss();
        }
        String responseStr = (String) responseObject;
        Log.e(Constants.TAG, responseStr);
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            if(jsonObj.getString("status").equalsIgnoreCase("ok")) {
                VarVadhuFragment.casteList.clear();
                JSONArray casteArray = jsonObj.getJSONArray("data");
                int setCaste= 0;
                for (int i = 0; i < casteArray.length(); i++) {
                    Caste casteItem = gson.fromJson(casteArray.getJSONObject(i).toString(), Caste.class);
                    VarVadhuFragment.casteList.add(casteItem);
                    // Every item is checked, so if several castes share the id the last one is
                    // selected, and with no match setCaste stays 0. For example, a wanted id equal
                    // to the third item's id gives i = 2 and a selection of 3.
                    if (!caste.equalsIgnoreCase("test")) {
                        if (casteItem.getId().equalsIgnoreCase(caste)) {
                            // spinner position 0 is the "====Select====" entry
                            setCaste = i + 1;
                        }
                    }
                }

                // An empty data array clears casteList but leaves the spinner's old adapter and
                // tag untouched.
                if (VarVadhuFragment.casteList.size() > 0) {
                    setCasteSpinner(VarVadhuFragment.casteList,setCaste);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void FinishedWithException(Exception ex) {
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

    private void setCasteSpinner(ArrayList<Caste> list, int setCaste) {
        ArrayList<String> casteList = new ArrayList<>();
        casteList.add("====Select====");
        for (int i = 0; i < list.size(); i++) {
            casteList.add(list.get(i).getName());
        }

        // Assigning castAdapter changes only this object's field. The caller's reference still
        // points to the adapter it passed in.
        castAdapter = new ArrayAdapter<String>(context, R.layout.spinner_backgraound, casteList);
        castAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectCaste.setAdapter(castAdapter);
        // The tag is a copy, so a later clear of the static casteList by another request does not
        // change the castes that selectedId reads.
        selectCaste.setTag(new ArrayList<Caste>(list));
        selectCaste.setSelection(setCaste);
    }

    /** The id of the caste selected in a spinner this class filled, read from the castes it keeps as its tag. */
    @SuppressWarnings("unchecked")
    public static String selectedId(Spinner selectCaste) {
        // Spinner position p maps to tag index p - 1 because of the leading Select entry. With
        // that entry chosen, this calls get(-1) and throws IndexOutOfBoundsException. The cast
        // fails if the tag is not a caste list set here.
        return ((ArrayList<Caste>) selectCaste.getTag()).get(selectCaste.getSelectedItemPosition() - 1).getId();
    }
}
