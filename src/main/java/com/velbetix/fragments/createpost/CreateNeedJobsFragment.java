/*
 * Builds the job-seeker form. Fixed month and year lists and a job-type string array fill three
 * spinners, and a "maincategory" request of type "JO" supplies the categories. GetServices reports
 * back through the ServiceEvents callbacks, which manage a progress dialog and, on an ok reply,
 * fill subCatList and the category spinner in the same order. Clicking save runs isEmpty, and if
 * every check passes, onClick builds a "postnj" request for CreatePost and clears the form. The
 * category id that is sent is found by looking up the spinner position in subCatList, so the two
 * must stay aligned.
 */
package com.velbetix.fragments.createpost;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.velbetix.Entity.SubCat;
import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.R;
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

public class CreateNeedJobsFragment extends BaseFragmentActivity implements ServiceEvents {

    private Spinner selectCategory, selectYears, selectMonth, selectJobType;
    /**
     * Filled only by Finished, in reply order; position i of the category spinner names entry i.
     */
    private ArrayList<SubCat> subCatList;
    private ArrayAdapter<String> categoryAdapter;
    public static boolean isPosted = false;
    /**
     * Set only in StartedRequest, so each callback checks it for null before dismissing.
     */
    private ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.create_need_jobs_fragment, container, false);
        init(parent);
        // Must exist before getJobCat, because Finished appends the reply to this list; init does
        // not create it.
        subCatList = new ArrayList<SubCat>();
        getJobCat();
        setClick(R.id.saveBtn,parent);
        return parent;
    }

    private void init(View view){
        Resources res = getActivity().getResources();
        String [] jobType = res.getStringArray(R.array.jobType);
        // Position 0 holds a prompt, so each number sits one place after its value: position 3
        // holds "2".
        String [] month = {"Select Month", "0","1","2","3","4","5","6","7","8","9","10","11"};
        // After the prompt, the years run from 0 to 15, giving 17 entries in all.
        String [] year = {"Select Years","0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15"};

        selectCategory =(Spinner)view.findViewById(R.id.selectCategory);
        selectYears= (Spinner) view.findViewById(R.id.selectYears);
        selectMonth = (Spinner) view.findViewById(R.id.selectMonth);
        selectJobType = (Spinner)view.findViewById(R.id.selectJobType);


        ArrayAdapter<String> yAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, year);
        yAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectYears.setAdapter(yAdapter);

        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, month);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectMonth.setAdapter(mAdapter);

        ArrayAdapter<String> jAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, jobType);
        jAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectJobType.setAdapter(jAdapter);


    }

    @Override
    public void onClick(View view) {
        if (view.getId()== R.id.saveBtn){
            if (!isEmpty()) {
                User account = Utils.getUser(getActivity());
                Map<String, String> request = new HashMap<String, String>();
                request.put("ServiceKey", getResources().getString(R.string.service_key));
                // Maps the spinner position to its SubCat id; isEmpty has ruled out the -1 of an
                // unloaded list.
                request.put("jobcategory", subCatList.get(selectCategory.getSelectedItemPosition()).getId());
                // The displayed text is sent, not the position: choosing position 3 sends "2".
                request.put("experienceyear", selectYears.getSelectedItem().toString());
                request.put("experiencemonth", selectMonth.getSelectedItem().toString());
                request.put("expectedsalary", getTextViewText(R.id.expected_salary_et).toString());
                // The job type is lowercased before sending, whatever case the jobType array uses.
                request.put("jobtype", selectJobType.getSelectedItem().toString().toLowerCase());
                request.put("jobdescription", getTextViewText(R.id.jo_description_et).toString().trim());
                request.put("UserWorkCity", UserPrefs.getTehshilId(getActivity()));
                request.put("userid", account.getUid());
                // The form is reset right after CreatePost is constructed, without waiting for or
                // checking its outcome.
                new CreatePost(getActivity(),"postnj",request);
                selectCategory.setSelection(0);
                selectYears.setSelection(0);
                selectMonth.setSelection(0);

                selectJobType.setSelection(0);
                setEditText(R.id.expected_salary_et,"");
                setEditText(R.id.jo_description_et,"");
            }
        }
    }

    /**
     * Returns a new map on each call; getJobCat logs one copy with the key removed and sends
     * another.
     */
    private Map getJobCatRequest(){
        Map<String, String> request = new HashMap<String, String>();
        request.put("ServiceKey", getResources().getString(R.string.service_key));
        request.put("getmaincategory", "1");
        request.put("type", "JO");
        return request;
    }

    private void getJobCat(){
        if (Utils.isOnline(getActivity())){
            // the service key is kept out of the log
            Map loggedRequest = getJobCatRequest();
            // remove edits this map, which is why the request sent below is built again.
            loggedRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "getJobCatRequest is::> " + loggedRequest);
            GetServices getServices = new GetServices(this, getActivity());
            try {
                // An exception while starting the call is only printed, and the category list
                // stays empty.
                getServices.RestCallAsync("maincategory", getJobCatRequest());
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // Without a connection no categories load, so the category check in isEmpty blocks
            // every save.
            Utils.showDialog(getActivity(),"","No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        pd = ProgressDialog.show(getActivity(), "", "Please wait");
        pd.setCancelable(true);
    }

    @Override
    public void Finished(String requestName, Object result) {
        // pd is null if StartedRequest never ran, hence the check.
        if (pd != null){
            pd.dismiss();
        }
        String jsonString = (String) result;
        Log.e(Constants.TAG , jsonString);
        Gson gson = new Gson();
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            // Only an ok status, in any case, fills the spinner; other statuses are ignored, and
            // malformed JSON or missing keys end in the catch below.
            if(rootObject.getString("status").equalsIgnoreCase("ok")){
                JSONArray dataArray = rootObject.getJSONArray("data");
                // Entries are appended, so each ok reply adds to what the list already holds.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    SubCat category = gson.fromJson(dataObject.toString(),SubCat.class);
                    subCatList.add(category);
                }
                ArrayList<String> subCatTitles = new ArrayList<String>();
                for(int i=0; i<subCatList.size(); i++){
                    // Titles follow subCatList order exactly, which keeps the position lookup in
                    // onClick correct.
                    subCatTitles.add(subCatList.get(i).getCat_title());
                }
                categoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, subCatTitles);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                selectCategory.setAdapter(categoryAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception ex) {
        if (pd != null){
            pd.dismiss();
        }
    }

    @Override
    public void EndedRequest() {
        if (pd != null){
            pd.dismiss();
        }
    }

    /**
     * Only salary, description and a loaded category are checked, and the first missing one shows
     * a dialog. The other spinners and the salary's content are sent as they are.
     */
    private boolean isEmpty(){
        boolean isEmpty = false;

         if (getTextViewText(R.id.expected_salary_et).toString().trim().length() == 0){
            Utils.showDialog(getActivity(),"","Enter expected salary");
            isEmpty = true;
        } else if (getTextViewText(R.id.jo_description_et).toString().trim().length() == 0){
            Utils.showDialog(getActivity(),"","Enter description");
            isEmpty = true;
        } else if (selectCategory.getSelectedItemPosition() < 0){
            Utils.showDialog(getActivity(),"","Select category");
            isEmpty = true;
        }
        return isEmpty;
    }
}
