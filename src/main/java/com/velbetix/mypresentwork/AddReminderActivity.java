/*
 * Adds a reminder, or edits the Reminder passed as obj when the status extra is true. Categories
 * come through GetMemoryCategory with the "REM" code, repeat types come from the frequency array,
 * and the reminder-on spinner offers ten day offsets. Date and time are picked in dialogs and
 * written to text fields. The save path reads those fields back, joins them and normalises them
 * through getDateTime. Save checks the form and posts to addreminder, and the reply closes the
 * screen on ok or shows its message otherwise.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.velbetix.Entity.Reminder;
import com.velbetix.Entity.User;
import com.velbetix.services.GetMemoryCategory;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddReminderActivity extends BaseActivity implements ServiceEvents {
    private GetMemoryCategory getREMCategory;
    private ProgressDialog pd;
    private Spinner selectCategory, selectRepeatType, selectReminderON;
    private ArrayAdapter<String> categoryAdapter;
    private String date;
    /**
     * This is set only in edit mode; init and getAddReminderRequest read it only behind the same
     * status check.
     */
    private Reminder reminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);
        // The launching intent must carry extras, because getExtras is used without a null check.
        if (getIntent().getExtras().getBoolean("status")) {
            reminder = (Reminder) getIntent().getExtras().getSerializable("obj");
        }
        init();
        setClick(R.id.btnleft);
        setClick(R.id.choose_date_et);
        setClick(R.id.choose_time_et);
        setClick(R.id.saveBtn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnleft:
                finish();
                break;
            case R.id.choose_date_et:
                getDate();
                break;

            case R.id.choose_time_et:
                getTime();
                break;

            case R.id.saveBtn:
                if (!isEmpty())
                    addReminder();
                break;
        }
    }

    private void init() {
        Date dateObj = new Date();
        date = dateObj.getDay() + "-" + dateObj.getMonth() + "-" + dateObj.getYear();
        // The date field always starts with today's date in yyyy-MM-dd form. That is why isEmpty
        // checks the time but not the date.
        setTextViewText(R.id.choose_date_et, dateConvert(0, 0, 0));
        String[] repeatType = getResources().getStringArray(R.array.frequency);
        // There are ten entries at positions 0 to 9. The position itself is sent as
        // reminderbefore, so reordering these entries changes what a saved value means.
        String[] reminderONStrings = {"Same Day", "Before 1 Day", "Before 2 Day", "Before 3 Day", "Before 4 Day", "Before 5 Day", "Before 6 Day",
                "Before 7 Day", "Before 8 Day", "Before 9 Day"};
        selectCategory = (Spinner) findViewById(R.id.selectCategory);
        selectRepeatType = (Spinner) findViewById(R.id.selectRepeatType);
        selectReminderON = (Spinner) findViewById(R.id.selectReminderON);
        ArrayList<String> reminderCategory = new ArrayList<String>();
        categoryAdapter = new ArrayAdapter<String>(AddReminderActivity.this,
                R.layout.spinner_backgraound, reminderCategory);
        categoryAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectCategory.setAdapter(categoryAdapter);
        // GetMemoryCategory gets this adapter and its still-empty backing list. The save path
        // indexes getSubCatList by the category spinner's position.
        getREMCategory = new GetMemoryCategory(this, categoryAdapter,
                reminderCategory, "REM");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddReminderActivity.this,
                R.layout.spinner_backgraound, repeatType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectRepeatType.setAdapter(adapter);
        ArrayAdapter<String> reminderONAdapter = new ArrayAdapter<String>(
                AddReminderActivity.this, R.layout.spinner_backgraound,
                reminderONStrings);
        reminderONAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectReminderON.setAdapter(reminderONAdapter);
        if (getIntent().getExtras().getBoolean("status")) {
            // Only the part before the first space goes into the date field. The time field stays
            // blank, so an edit must pick a time again before isEmpty allows a save.
            setTextViewText(R.id.choose_date_et, reminder.getReminderdate().split(" ")[0]);
            setEditText(R.id.reminder_title_et, reminder.getRemindertitle());
            setEditText(R.id.description_et, reminder.getReminderdescription());
            // Upper-cases the first letter of the stored type so it matches an entry of the
            // frequency array, undoing the lower-casing done when the request is built. For
            // example, a stored "monthly" is looked up as "Monthly".
            selectRepeatType.setSelection(adapter.getPosition(reminder.getRemindertype().substring(0, 1).toUpperCase() + reminder.getRemindertype().substring(1)));
            // The stored day count is the position it was saved from, so 0 is "Same Day".
            selectReminderON.setSelection(Integer.parseInt(reminder.getReminderbefore()));
            // The category list is still empty when its adapter is made above, so the saved
            // category is selected through selectWhenLoaded.
            getREMCategory.selectWhenLoaded(selectCategory, reminder.getRemindercat());
        }
    }

    /**
     * The dialog is shown first and its button is wired afterwards. Pressing OK writes the picked
     * day to the date field as yyyy-MM-dd through dateConvert. DatePicker months are 0-based, so 1
     * is added here and dateConvert subtracts it again: picking the first month passes 1, and
     * Calendar.set receives 0.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void getDate() {
        final Dialog dialogDT = new Dialog(AddReminderActivity.this);
        dialogDT.setContentView(R.layout.date_layout);
        dialogDT.setTitle("Select Preferred Date");
        dialogDT.show();
        Button button = (Button) dialogDT.findViewById(R.id.okBtn);
        final DatePicker dp = (DatePicker) dialogDT.findViewById(R.id.datePicker1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date = dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth();
                setTextViewText(R.id.choose_date_et, dateConvert(dp.getYear(), dp.getMonth() + 1, dp.getDayOfMonth()));
                dialogDT.dismiss();
            }
        });
    }

    /**
     * The picker gives hours from 0 to 23, which fits the HH in getDateTime's pattern. Seconds are
     * always written as 00.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void getTime() {
        final Dialog dialogDT = new Dialog(AddReminderActivity.this);
        dialogDT.setContentView(R.layout.time_layout);
        dialogDT.setTitle("Select Preferred Time");
        dialogDT.show();
        Button button = (Button) dialogDT.findViewById(R.id.okBtn);
        final TimePicker tp = (TimePicker) dialogDT.findViewById(R.id.timePicker1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onClick(View v) {
                // getHour and getMinute exist only from API 23, so older devices use
                // getCurrentHour and getCurrentMinute, which report the same values.
                if (Build.VERSION.SDK_INT > 22) {
                    setTextViewText(R.id.choose_time_et, tp.getHour() + ":" + tp.getMinute() + ":00");
                } else {
                    setTextViewText(R.id.choose_time_et, tp.getCurrentHour() + ":" + tp.getCurrentMinute() + ":00");
                }
                dialogDT.dismiss();
            }
        });
    }

    /**
     * Parses dd-MM-yyyy text and compares now with that day's midnight. It returns 1 once the day
     * has started, -1 while it is still ahead, and 0 only on exact equality. Unparseable text
     * throws ParseException to the caller.
     */
    public int dateTimeValidaion(String dob) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "dd-MM-yyyy");
        Date date = formatter.parse(dob);
        return new Date().compareTo(date);
    }

    /**
     * Every value is read from the screen at call time. reminderdate is the date and time fields
     * joined by a space, so it depends on the shapes written by dateConvert and getTime.
     * reminderbefore is the day-offset position as a string, from "0" to "9".
     */
    private Map getAddReminderRequest() {
        User user = Utils.getUser(AddReminderActivity.this);
        Map map = new HashMap();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("userid", user.getUid());
        // This is valid only after isEmpty has ruled out position -1.
        map.put("remindercat", getREMCategory.getSubCatList().get(selectCategory.getSelectedItemPosition()).getId());
        map.put("remindertitle", getTextViewText(R.id.reminder_title_et).toString().trim());
        map.put("remindertype", selectRepeatType.getSelectedItem().toString().toLowerCase());
        map.put("reminderdate", getDateTime(getTextViewText(R.id.choose_date_et).toString().trim() + " " + getTextViewText(R.id.choose_time_et).toString().trim()));
        map.put("reminderbefore", "" + selectReminderON.getSelectedItemPosition());
        map.put("reminderdescription", getTextViewText(R.id.description_et).toString().trim());
        if (getIntent().getExtras().getBoolean("status")) {
            map.put("reminderi", reminder.getId());
        } else {
            map.put("reminderi", "0");
        }
        return map;
    }

    private void addReminder() {
        if (Utils.isOnline(AddReminderActivity.this)) {
            Log.e(Constants.TAG, "getAddReminderRequest is::> " + getAddReminderRequest());
            GetServices getServices = new GetServices(AddReminderActivity.this, AddReminderActivity.this);
            try {
                getServices.RestCallAsync("addreminder", getAddReminderRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(this, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(AddReminderActivity.this, "", "Please wait");
        // Making the dialog cancelable lets the back key close it before any request callback
        // does.
        pd.setCancelable(true);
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
            // The message key is read in both branches. A reply without it throws JSONException
            // and leaves the screen open with no feedback.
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
     * Returns true when a required field is blank, checking the title, the time and then that a
     * category is selected. Only the first blank field gets a dialog.
     */
    private boolean isEmpty() {
        boolean status = false;
        if (getTextViewText(R.id.reminder_title_et).toString().trim().length() == 0) {
            Utils.showDialog(AddReminderActivity.this, "", "Enter Title");
            status = true;
        } else if (getTextViewText(R.id.choose_time_et).toString().trim().length() == 0) {
            Utils.showDialog(AddReminderActivity.this, "", "Choose Time");
            status = true;
        } else if (selectCategory.getSelectedItemPosition() < 0) {
            Utils.showDialog(AddReminderActivity.this, "", "Select Category");
            status = true;
        }
        return status;
    }

    // month is 1-based; a year of 0 means today
    private String dateConvert(int year, int month, int day) {
        String date = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        if (year == 0) {
            Date c = calendar.getTime();
            date = sdf.format(c);
            System.out.println(date);
        } else {
            // Calendar is lenient by default, so an impossible day rolls forward: month 2 with day
            // 30 formats as a day in month 03. The current time of day stays in the Calendar but
            // is not part of the output.
            calendar.set(year, month - 1, day);
            date = sdf.format(calendar.getTime());
            System.out.println(date);
        }
        return date;
    }
    /**
     * Takes "yyyy-MM-dd HH:mm:ss" text. Parsing and formatting again
     * pads single digits, so a time of "9:5:00" goes out as "09:05:00".
     */
    private String getDateTime(String dateTime){
        String dateFormat="yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf1 = new SimpleDateFormat(dateFormat);
        Date d1 = null;
        try
        {
            d1 = sdf1.parse(dateTime);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // This formatter uses the same pattern as the parser, so the output differs from the input
        // only in zero padding.
        SimpleDateFormat sdf2 = new SimpleDateFormat(dateFormat);
        return sdf2.format(d1);

    }
}
