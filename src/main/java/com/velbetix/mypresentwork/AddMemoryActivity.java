/*
 * Adds a personal memory, or edits the Memory passed as the obj extra when the launching intent's
 * status extra is true. The category spinner starts empty, and GetMemoryCategory is given it with
 * the "PM" code; in edit mode that class also selects the saved category. Save checks the fields
 * and posts to addmemory. An ok reply closes the screen and toasts the server's message, and any
 * other status shows the message in a dialog.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.velbetix.Entity.Memory;
import com.velbetix.Entity.SubCat;
import com.velbetix.Entity.User;
import com.velbetix.services.GetMemoryCategory;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemoryActivity extends BaseActivity implements ServiceEvents {
    private GetMemoryCategory getMemoryCategory;
    private ArrayList<SubCat> subCatList;
    private ProgressDialog pd;
    private Spinner selectCategory;
    /**
     * This is set only in edit mode, and every read of it sits behind the same status check.
     */
    private Memory memory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_memory);
        // getExtras is dereferenced directly, so the launching intent must carry an extras bundle
        // even when adding.
        if (getIntent().getExtras().getBoolean("status")) {
            memory = (Memory) getIntent().getExtras().getSerializable("obj");
        }
        init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnleft:
                finish();
                break;
            case R.id.saveBtn:
                if (!isEmpty())
                    addMemory();
                break;
        }
    }

    private void init() {
        setClick(R.id.btnleft);
        setClick(R.id.saveBtn);
        setTextViewText(R.id.txtTitle, "Add Personal Memories");
        ArrayList<String> subCatMemory = new ArrayList<String>();
        selectCategory = (Spinner) findViewById(R.id.selectCategory);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                AddMemoryActivity.this, R.layout.spinner_backgraound,
                subCatMemory);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectCategory.setAdapter(adapter);
        // The adapter and the empty list behind it are handed over with "PM". The save path later
        // indexes getSubCatList by spinner position, so that list has to line up with the
        // spinner's entries.
        getMemoryCategory = new GetMemoryCategory(this, adapter, subCatMemory, "PM");
        if (getIntent().getExtras().getBoolean("status")) {
            setTextViewText(R.id.title_et, memory.getPmtitle());
            setEditText(R.id.description_et, memory.getPmdescription());
            // The spinner's list is empty at this point, so choosing the saved category is left to
            // selectWhenLoaded.
            getMemoryCategory.selectWhenLoaded(selectCategory, memory.getPmcat());
        }
    }

    private Map getAddMemoryRequest() {
        User user = Utils.getUser(this);
        Map map = new HashMap();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("userid", user.getUid());
        // This relies on isEmpty having already ruled out position -1.
        map.put("pmcat", getMemoryCategory.getSubCatList().get(selectCategory.getSelectedItemPosition()).getId());
        map.put("pmtitle", getTextViewText(R.id.title_et).toString().trim());
        map.put("pmdescription", getTextViewText(R.id.description_et).toString().trim());
        if (getIntent().getExtras().getBoolean("status")) {
            map.put("memoi", memory.getId());
        } else {
            map.put("memoi", "0");
        }
        return map;
    }

    private void addMemory() {
        if (Utils.isOnline(this)) {
            // getAddMemoryRequest runs twice, once for the log and once for the call, and each run
            // builds a fresh map and reads the user again.
            Log.e(Constants.TAG, "getAddMemoryRequest is::> " + getAddMemoryRequest());
            GetServices getServices = new GetServices(this, this);
            try {
                getServices.RestCallAsync("addmemory", getAddMemoryRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // Finished, FinishedWithException and EndedRequest each dismiss this dialog when it
        // exists.
        pd = ProgressDialog.show(this, "", "Please wait");
    }

    @Override
    public void Finished(String result_for, Object result) {
        if (pd != null) {
            pd.dismiss();
        }
        String response = (String) result;
        Log.e(Constants.TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The message key is read in both branches. A reply without it throws JSONException,
            // so the screen stays open with neither a toast nor a dialog.
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Utils.showDialog(this, "", jsonObject.getString("message"));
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

    /**
     * The title and a category are required; the description may be blank.
     */
    private boolean isEmpty() {
        boolean status = false;
        if (getTextViewText(R.id.title_et).toString().trim().length() == 0) {
            Utils.showDialog(this, "", "Enter Title");
            status = true;
        } else if (selectCategory.getSelectedItemPosition() < 0) {
            Utils.showDialog(this, "", "Select Category");
            status = true;
        }
        return status;
    }
}
