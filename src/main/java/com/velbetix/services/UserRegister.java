/*
 * Registers a user and routes on the result. The constructor sends the request when online, and
 * shows a No Internet dialog otherwise. On status ok, it shows a toast and opens
 * SelectLocationRegisterUserActivity with the userid from the data object. Otherwise it shows the
 * server message as the title of a dialog that offers ForgotPasswordActivity with the same phone
 * number. The phone number is copied into the static MainActivity.phoneNo whatever the outcome. A
 * progress dialog covers the request.
 */
package com.velbetix.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.velbetix.mypresentwork.ForgotPasswordActivity;
import com.velbetix.mypresentwork.MainActivity;
import com.velbetix.mypresentwork.SelectLocationRegisterUserActivity;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegister implements ServiceEvents {
    /**
     * The type is Activity because AlertDialog.Builder in showErrorMessage needs an Activity to
     * show its window.
     */
    private Activity context;
    private ProgressDialog pd;
    private String phoneNo;


    public UserRegister(Activity context, String methodName, Map<String, String> map, String phoneNo) {
        this.context = context;
        this.phoneNo = phoneNo;
        registerUser(methodName, map);
    }

    private void registerUser(String methodName, Map<String, String> map) {
        if (Utils.isOnline(context)) {
            Log.e(Constants.TAG, "getCreatePostRequest is::> " + map);
            GetServices gs = new GetServices(this, context);
            try {
                gs.RestCallAsync(methodName, map);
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
        // This is set before parsing, so the number is stored even when the response is an error
        // or not valid JSON.
        MainActivity.phoneNo = phoneNo;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                Toast.makeText(context, "Account successfully created, password send by message", Toast.LENGTH_LONG).show();
                // Here data is read as an object, not an array. A missing data or userid key
                // throws JSONException after the toast has already shown, and no screen opens.
                JSONObject data = jsonObject.getJSONObject("data");
                context.startActivity(new Intent(context, SelectLocationRegisterUserActivity.class).putExtra("userId", data.getString("userid")));

            } else {
                showErrorMessage(jsonObject.getString("message"));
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

    private void showErrorMessage(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(errorMsg);

        // With setCancelable(false), Back or an outside touch cannot dismiss the dialog, so the
        // user must pick Yes or No.
        builder.setMessage("Forgot your password")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes passes the phone number given to the constructor. The dialog closes
                        // on its own when either button is pressed.
                        context.startActivity(new Intent(context, ForgotPasswordActivity.class).putExtra("mobNo", phoneNo));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
