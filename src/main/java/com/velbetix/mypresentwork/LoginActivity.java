/*
 * Signs a user in with a mobile number and password and, on success, stores the user profile and
 * location in UserPrefs before opening MainActivity. The mobile field can be prefilled from a
 * "mobNo" extra, and the saved state, tehsil and city are shown with a button to change them. The
 * login button first checks both fields in isEmpty, then doLogin sends the request through
 * GetServices, whose callbacks manage a progress dialog and pass the JSON answer to Finished.
 * Other buttons open registration, password recovery with the typed mobile number, and location
 * selection.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.velbetix.Entity.User;
import com.velbetix.utils.Constants;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements ServiceEvents {
    private ProgressDialog pd;
    private String mobNo;


    /**
     * Password field; it gets focus when the mobile number is prefilled.
     */
    EditText passET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setClick(R.id.loginBtn);
        setClick(R.id.sign_up);
        setClick(R.id.forgotPass);

        passET = findViewById(R.id.password);

        // Without a "mobNo" extra the mobile field starts empty.
        mobNo = getIntent().hasExtra("mobNo") ? getIntent().getExtras().getString("mobNo") : "";

        // Shows the location saved in UserPrefs; the change-location button opens
        // SelectLocationActivity with act "main".
        setTextViewText(R.id.stateTxt, UserPrefs.getState(LoginActivity.this));
        setTextViewText(R.id.tehTxt, UserPrefs.getTehshil(LoginActivity.this));
        setTextViewText(R.id.cityTxt, UserPrefs.getCity(LoginActivity.this));

        setClick(R.id.changeLocationBtn);

    }

    /**
     * Puts mobNo into the mobile field each time the screen resumes; a non-empty number moves
     * focus to the password field.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(Constants.TAG, "Phone no is::> " + mobNo);
        setEditText(R.id.mobile, mobNo);
        if (mobNo.length() > 0) {
            passET.requestFocus();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                // isEmpty returns true, after showing a dialog, when a field is blank, and only
                // then is the login skipped.
                if (!isEmpty()) {
                    doLogin();
                }
                break;
            case R.id.sign_up:
                Intent i = new Intent(this, RegisterActivity.class);
                startActivity(i);
                break;
            case R.id.forgotPass:
                // Passes the mobile number as typed, trimmed, so the recovery screen can prefill
                // it.
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class)
                        .putExtra("mobNo", getEditTextText(R.id.mobile).toString().trim()));
                break;
            case R.id.changeLocationBtn:
                startActivity(new Intent(this, SelectLocationActivity.class).putExtra("act", "main"));
                break;
        }
    }

    /**
     * Builds the login parameters from the trimmed fields plus the saved device id; each call
     * returns a new map.
     */
    private Map getLoginRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("ServiceKey", getResources().getString(R.string.service_key));
        params.put("loginMobile", getEditTextText(R.id.mobile).toString().trim());
        params.put("loginPWD", getEditTextText(R.id.password).toString().trim());
        params.put("deviceID", UserPrefs.getDeviceId(LoginActivity.this));
        return params;
    }

    private void doLogin() {
        if (Utils.isOnline(LoginActivity.this)) {
            // the password is left out of the logged request
            Map logParams = getLoginRequest();
            logParams.remove("loginPWD");
            Log.e(Constants.TAG, "Login Request is::> " + logParams);
            GetServices getServices = new GetServices(this, this);
            try {
                // Sends a fresh map from a second call, so the request still carries loginPWD.
                getServices.RestCallAsync("login", getLoginRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(LoginActivity.this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(LoginActivity.this, "", "Please wait");
        pd.setCancelable(true);
    }

    /**
     * On status "ok" the data object is read as a User and saved, and the login flag is set. The
     * profile location is then stored twice: district and tehsil ids come from the User, the state
     * id and all names from data.locdata, and the same values also go into the Temp set. Any other
     * status shows the server's message in a dialog.
     */
    @Override
    public void Finished(String methodName, Object response) {
        if (pd != null) {
            pd.dismiss();
        }

        String jsonstring = (String) response;
        Log.e(Constants.TAG, jsonstring);

        Gson gson = new Gson();
        try {
            JSONObject jObject = new JSONObject(jsonstring);
            if (jObject.getString("status").equalsIgnoreCase("ok")) {
                JSONObject jsonObject = jObject.getJSONObject("data");
                User userObject = gson.fromJson(jsonObject.toString(), User.class);

                UserPrefs.setUser(gson.toJson(userObject), this);
                UserPrefs.setLogin(true, this);
                UserPrefs.setCityIdProfile(userObject.getDistrict(), this);
                UserPrefs.setTehshilIdProfile(userObject.getTehsil(), this);
                // getJSONObject and getString throw JSONException when a key is missing. That
                // skips the remaining writes and the navigation, but the writes already made above
                // stay saved.
                UserPrefs.setStateIdProfile(jsonObject.getJSONObject("locdata").getString("state"), this);
                UserPrefs.setCityProfile(jsonObject.getJSONObject("locdata").getString("districtname"), this);
                UserPrefs.setTehshilProfile(jsonObject.getJSONObject("locdata").getString("tehsilname"), this);
                UserPrefs.setStateProfile(jsonObject.getJSONObject("locdata").getString("statename"), this);

                UserPrefs.setCityIdProfileTemp(userObject.getDistrict(), this);
                UserPrefs.setTehshilIdProfileTemp(userObject.getTehsil(), this);
                UserPrefs.setStateIdProfileTemp(jsonObject.getJSONObject("locdata").getString("state"), this);
                UserPrefs.setCityProfileTemp(jsonObject.getJSONObject("locdata").getString("districtname"), this);
                UserPrefs.setTehshilProfileTemp(jsonObject.getJSONObject("locdata").getString("tehsilname"), this);
                UserPrefs.setStateProfileTemp(jsonObject.getJSONObject("locdata").getString("statename"), this);


                // The gram panchayat flag is true only when the user has a non-empty panchayat
                // name; for example, "" gives false.
                if (userObject.getPanchayatname().length() > 0) {
                    UserPrefs.setGramPanchayat(true, LoginActivity.this);
                } else {
                    UserPrefs.setGramPanchayat(false, LoginActivity.this);
                }


                // finish() removes this screen, so going back from MainActivity does not return to
                // the login form.
                Intent i = new Intent(this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();


            } else {
                Utils.showDialog(LoginActivity.this, "", jObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception e) {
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
     * Checks the mobile number first, then the password, and shows one dialog for the first blank
     * field; text made only of spaces counts as blank because of trim.
     */
    private boolean isEmpty() {
        boolean isEmpty = false;
        if (getTextViewText(R.id.mobile).toString().trim().length() == 0) {
            Utils.showDialog(LoginActivity.this, "", "Enter Mobile No");
            isEmpty = true;
        } else if (getTextViewText(R.id.password).toString().trim().length() == 0) {
            Utils.showDialog(LoginActivity.this, "", "Enter Password");
            isEmpty = true;
        }

        return isEmpty;
    }
}
