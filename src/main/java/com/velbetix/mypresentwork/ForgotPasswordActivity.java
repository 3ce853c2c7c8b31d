/*
 * Sends a password recovery request to the "forget" service using either a mobile number or an
 * email, chosen in a spinner. onCreate fills the input with the "mobNo" extra; the send button
 * runs isEmpty and then forgotPass, and GetServices reports back through the ServiceEvents
 * callbacks here. On an "ok" status the user is taken to LoginActivity with the entered value;
 * otherwise the server's message is shown.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements ServiceEvents {

    private ProgressDialog pd;
    private String mobNo;
    private Spinner selectCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // The spinner's item text is sent as-is as the recovery method, so these two strings are
        // what the service receives.
        String[] array=new String[]{"Mobile","Email"};
        selectCategory=(Spinner)findViewById(R.id.selectCategory);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_backgraound_location, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       selectCategory.setAdapter(adapter);
       // The caller must supply extras with "mobNo"; the value prefills the input so the user can
       // send it unchanged.
       mobNo=getIntent().getExtras().getString("mobNo");
        setEditText(R.id.mail_id,mobNo);
        setClick(R.id.backBtn);
        setClick(R.id.sendBtn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.sendBtn:
                // isEmpty returns true after it has shown an error, so the request is sent only
                // for a non-blank value.
                if (!isEmpty()) {
                    forgotPass();
                }
                break;
        }
    }

    /*send request*/
    private Map getForgotPassRequest() {
        Map mData = new HashMap();
        mData.put("ServiceKey", getResources().getString(R.string.service_key));
        // Surrounding spaces are trimmed before sending.
        mData.put("recoveryval", getEditTextText(R.id.mail_id).toString().trim());
        mData.put("recoverymethod", selectCategory.getSelectedItem().toString());
        return mData;

    }

    /*call rest service for password recovery*/
    private void forgotPass() {
        // Offline, only a dialog is shown and no request is made.
        if (Utils.isOnline(ForgotPasswordActivity.this)) {
            Log.e(Constants.TAG, "getForgotPassRequest is::> " + getForgotPassRequest());
            GetServices rest = new GetServices(ForgotPasswordActivity.this, this);
            try {
                rest.RestCallAsync("forget", getForgotPassRequest());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // The static show call creates the dialog even though pd starts out null.
        pd = pd.show(ForgotPasswordActivity.this, "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String service, Object response) {
        if (pd != null)
            pd.dismiss();
        String responseResult = (String) response;
        Log.e(Constants.TAG, responseResult);
        try {
            JSONObject jsonObject = new JSONObject(responseResult);
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                // This activity stays on the back stack after LoginActivity opens; the "mobNo"
                // extra is the trimmed value in the input.
                startActivity(new Intent(ForgotPasswordActivity.this,LoginActivity.class).putExtra("mobNo",getEditTextText(R.id.mail_id).toString().trim()));
            } else
                Utils.showDialog(ForgotPasswordActivity.this, "",
                        jsonObject.getString("message"));
        } catch (JSONException e) {
            // A response lacking "status", or a non-ok one lacking "message", ends here with only
            // a stack trace.
            e.printStackTrace();

        }
    }

    @Override
    public void FinishedWithException(Exception ex) {
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }

    /*check validation*/
    private boolean isEmpty() {
        Boolean flag = false;
        // A value of only spaces counts as empty after trim.
        if (getTextViewText(R.id.mail_id).toString().trim().length() == 0) {
            Utils.showDialog(ForgotPasswordActivity.this, "", "Enter Email");

            flag = true;
        }

        return flag;
    }
}
