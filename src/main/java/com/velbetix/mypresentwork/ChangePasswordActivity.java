/*
 * Lets a signed-in user change their password and then forces a fresh login. Pressing save runs
 * isEmpty, and only when both fields have text does changePassword send the "changepassword"
 * request. That request carries the old and new passwords plus two ids from the stored User. The
 * ServiceEvents callbacks handle the progress dialog. On an "ok" status, Finished clears saved
 * preferences, marks the user logged out and restarts at LoginActivity.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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

public class ChangePasswordActivity extends BaseActivity implements ServiceEvents {
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        setClick(R.id.saveBtn);
        setClick(R.id.btnleft);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnleft:
                finish();
                break;
            case R.id.saveBtn:
                if (!isEmpty()) {
                    changePassword();
                }
                break;
        }
    }

    /**
     * Reads the fields at call time, so it runs after validation. Utils.getUser supplies getUid
     * for "userid" and getUserid for "usermobile".
     */
    private Map getChangePasswordRequest() {
        User user = Utils.getUser(this);

        Map map = new HashMap();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("newPWD", getEditTextText(R.id.new_pass));
        map.put("oldPWD", getEditTextText(R.id.old_pass));
        map.put("userid", user.getUid());
        map.put("usermobile", user.getUserid());
        return map;
    }

    private void changePassword() {
        // When offline, nothing is sent and a dialog says so.
        if (Utils.isOnline(this)) {
            GetServices service = new GetServices(this, this);
            try {
                service.RestCallAsync("changepassword", getChangePasswordRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String requestName, Object response) {
        if (pd != null)
            pd.dismiss();

        String responseStr = (String) response;
        Log.e(Constants.TAG, responseStr);

        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            // Status is compared case-insensitively with "ok". Any other status leaves the screen
            // as it was, with only the progress dialog dismissed.
            if(jsonObject.getString("status").equalsIgnoreCase("ok")){
                UserPrefs.resetPrefs(this);
                UserPrefs.setLogin(false, this);
                Intent intent = new Intent(
                        getApplicationContext(),
                        LoginActivity.class
                );
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from the
                // login screen cannot return to the old session's screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception exception) {
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }


    /**
     * Returns true when a field is blank and shows a dialog for the first blank one only. The old
     * password is checked before the new one, so with both empty the user sees "Enter old
     * password".
     */
    private boolean isEmpty() {
        boolean isEmpty = false;
        if (getTextViewText(R.id.old_pass).toString().trim().length() == 0) {

            isEmpty = true;
            Utils.showDialog(this, "", "Enter old password");
        } else if (getTextViewText(R.id.new_pass).toString().trim().length() == 0) {

            isEmpty = true;
            Utils.showDialog(this, "", "Enter new password");
        }

        return isEmpty;
    }
}
