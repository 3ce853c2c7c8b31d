/*
 * Looks up one user's profile by id through the findprofile service and opens DetailsActivity to
 * show it. The constructor builds the request from the service key resource and the user id. It
 * sends the request when online, and shows a No Internet dialog otherwise. On an ok response with
 * at least one data element, only the first element is read, as a ResponseOccupation. That element
 * is copied field by field into a PostDetailObject, which is passed as the extra obj together with
 * type 1. A progress dialog is shown when the request starts and closed by the completion
 * callbacks.
 */
package com.velbetix.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.velbetix.Entity.PostDetailObject;
import com.velbetix.Entity.ResponseOccupation;
import com.velbetix.mypresentwork.DetailsActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserProfile implements ServiceEvents {
    private ProgressDialog pd;
    private Context context;
    /**
     * This value is sent as the userid parameter and is not checked for null or empty here.
     */
    private String userId;

    public GetUserProfile(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        getProfile();
    }

    private Map getProfileRequest() {
        Map map = new HashMap();
        map.put("ServiceKey", context.getResources().getString(R.string.service_key));
        map.put("userid", userId);
        return map;
    }

    private void getProfile() {
        if (Utils.isOnline(context)) {
            // The request holds the service key, so only the user id is logged
            Log.e(Constants.TAG, "getCategoryRequest is::> " + userId);
            GetServices gs = new GetServices(this, context);
            try {
                gs.RestCallAsync("findprofile", getProfileRequest());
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
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String methodName, Object responseObject) {
        if (pd != null) {
            pd.dismiss();
        }
        String response = (String) responseObject;
        Log.e(Constants.TAG, response);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The status comparison ignores letter case, so OK or Ok also pass. Any other status
            // ends without a message or navigation.
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // An empty data array also ends silently, with no dialog and no new screen.
                if(jsonArray.length()>0) {
                    JSONObject object = jsonArray.getJSONObject(0);
                    ResponseOccupation profile = gson.fromJson(object.toString(), ResponseOccupation.class);
                    PostDetailObject postDetailObject = new PostDetailObject();
                    // Each value is prefixed with an empty string, so a null getter result becomes
                    // the text null rather than a null field. For example, a missing work
                    // description gives "null".
                    postDetailObject.setDesc("" + profile.getWorkdescription());
                    postDetailObject.setTitle(""+profile.getPerson());
                    postDetailObject.setOther(""+profile.getEmail());
                    postDetailObject.setPhoneNo(""+profile.getMobile());
                    postDetailObject.setUserId(""+profile.getId());
                    postDetailObject.setImage(""+profile.getImage());
                    postDetailObject.setAddress(""+profile.getAddress());
                    postDetailObject.setPostImage1(""+profile.getEmail());
                    postDetailObject.setCity(""+profile.getTehsil());
                    postDetailObject.setState(""+profile.getState());
                    postDetailObject.setDistrict(""+profile.getDistrict());
                    postDetailObject.setCategory(""+profile.getMaincategory());
                    postDetailObject.setEduDept(""+profile.getUseredudept());
                    postDetailObject.setEduLevel(""+profile.getUseredulevel());
                    postDetailObject.setSchoolName(""+profile.getUsereduplacename());
                    postDetailObject.setWorkExperience(""+profile.getWorkexperience());
                    postDetailObject.setSpeciality(""+profile.getUserspeciality());
                    postDetailObject.setFirmTitle(""+profile.getFirmtitle());
                    postDetailObject.setOccu(""+profile.getCurrentprofession());
                    postDetailObject.setExtraWork(""+profile.getExtrawork());
                    postDetailObject.setAltContact(""+profile.getAlternatecontact());
                    postDetailObject.setWebsite(""+profile.getWebsite());
                    postDetailObject.setOfficeContact(""+profile.getOfficecontact());
                    postDetailObject.setDescription(""+profile.getMaincategory());
                    // The location joins the gram panchayat and district with a comma.
                    // Concatenation also turns nulls into text, so a missing gram panchayat with
                    // district X gives "null, X".
                    postDetailObject.setLocation(profile.getGrampanchayat()+", "+profile.getDistrict());
                    // Putting the object into an Intent extra requires PostDetailObject to be
                    // Serializable or Parcelable. The value 1 is handed to DetailsActivity as the
                    // type extra.
                    context.startActivity(new Intent(context, DetailsActivity.class).putExtra("obj", postDetailObject).putExtra("type", 1));

                }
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
}
