/*
 * Builds a form for creating a match post, covering the poster's own details and the partner they
 * want, and submits it as one flat string map. On creation the view is inflated, the spinners are
 * found and a master-data request is sent with this fragment as its ServiceEvents listener.
 * Finished parses the reply into VarVadhuItems and fills the lookup spinners, each with a
 * placeholder at position 0. Only then are the religion listeners attached, so picking a religion
 * makes GetCaste fill the matching caste spinner. Save runs isEmpty, which stops at the first gap,
 * and then getPostRequest maps each spinner position back to a server id.
 */
package com.velbetix.fragments.createpost;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.velbetix.Entity.Caste;
import com.velbetix.Entity.CatList;
import com.velbetix.Entity.ColorList;
import com.velbetix.Entity.EducationList;
import com.velbetix.Entity.JobList;
import com.velbetix.Entity.MaritalStatusList;
import com.velbetix.Entity.MotherTounge;
import com.velbetix.Entity.ParentslifestatusList;
import com.velbetix.Entity.PhysicaldisabilityList;
import com.velbetix.Entity.PostforList;
import com.velbetix.Entity.Religion;
import com.velbetix.Entity.User;
import com.velbetix.Entity.VarVadhuItems;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.services.CreateVarVadhu;
import com.velbetix.services.GetCaste;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ServiceEvents so the master-data GetServices call reports its start, result, failure
 * and end back to this fragment.
 */
public class VarVadhuFragment extends BaseFragmentActivity implements
		ServiceEvents {
	/**
	 * Root view kept from onCreateView; the date dialog's OK handler writes the chosen date into
	 * it.
	 */
	View view;
	/**
	 * Progress dialog opened in StartedRequest; each ServiceEvents exit path checks it for null
	 * before dismissing it.
	 */
	private ProgressDialog pd;
	/**
	 * Rebuilt each time master data arrives; several adapters are shared by a self spinner and a
	 * partner spinner, which still keep their own selections.
	 */
	private ArrayAdapter<String> categoryAdapter, materialAdapter,colorAdapter,disabilityAdapter,jobAdapter,
	marriedBroAdapter,educationAdapter,
	marriedSisAdapter,unMarriedBroAdapter,unMarriedSisAdapter,motherToungeAdapter, castAdapter,postForAdapter,parentsLifeAdapter;
	private Spinner selectReligion,selectMaterialStatus,selectColor,selectDisability,selectJob,
	selectMarriedBro,selectMarriedSis,selectUnMarriedBro,selectUnMarriedSis,
	selectMotherTounge, selectPostFor,selectParentsLife, selectCast,selectPartnerReligion,selectPartnerCast,
	selectPartnerMaterialStatus,selectPartnerColor,selectPartnerJob,selectPartnerEducation,selectEducation;
	private ArrayList<Religion> religionList;
	/**
	 * Parsed master data, null until Finished gets an ok reply; getPostRequest and
	 * getChildCategoryRequest index into its lists by spinner position.
	 */
	VarVadhuItems varVadhuItems;
	/**
	 * Counts for the four sibling spinners: position n holds the string of n, so these spinners
	 * have no placeholder and need no offset.
	 */
	String[] noStrArray ={"0","1","2","3","4","5","6","7","8","9"};
	public static ArrayList<Caste> casteList = new ArrayList<Caste>();
	/**
	 * Sent as the gender parameter; keeps this default until a radio button in radioGrp is
	 * checked.
	 */
	String genderStr = "Female";
	RadioGroup radioGrp;
	 

	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// attachToRoot is false because the fragment's container attaches the returned view
			// itself.
			view = inflater.inflate(R.layout.create_varvadhu_fragment, container,
					false);
			// init must run before the view is returned so that every spinner field is set before
			// any callback uses it.
			init(view);
			return view;
		}

	 /**
	  * Finds the widgets, binds the sibling spinners locally, starts the master-data request and
	  * wires the save button, date field and gender radios.
	  */
	 private void init(View view) {
		 religionList=new ArrayList<Religion>();

			selectReligion = (Spinner) view.findViewById(R.id.selectReligion);
			selectMaterialStatus = (Spinner) view.findViewById(R.id.selectMaterialStatus);
			selectColor = (Spinner) view.findViewById(R.id.selectColor);
			selectDisability = (Spinner) view.findViewById(R.id.selectDisability);
			selectEducation = (Spinner) view.findViewById(R.id.selectEducation);
			selectJob = (Spinner) view.findViewById(R.id.selectJob);
			selectPostFor = (Spinner) view.findViewById(R.id.selectPostFor);
			selectParentsLife = (Spinner) view.findViewById(R.id.selectParentsLife);
			selectMotherTounge = (Spinner) view.findViewById(R.id.selectMotherTounge);
			selectUnMarriedBro = (Spinner) view.findViewById(R.id.selectUnMarriedBro);
			selectMarriedBro = (Spinner) view.findViewById(R.id.selectMarriedBro);
			selectUnMarriedSis = (Spinner) view.findViewById(R.id.selectUnMarriedSis);
			selectMarriedSis = (Spinner) view.findViewById(R.id.selectMarriedSis);
			selectPartnerReligion = (Spinner) view.findViewById(R.id.selectPartnerReligion);
			selectPartnerCast = (Spinner) view.findViewById(R.id.selectPartnerCast);
			selectPartnerMaterialStatus = (Spinner) view.findViewById(R.id.selectPartnerMaterialStatus);
			selectPartnerJob = (Spinner) view.findViewById(R.id.selectPartnerJob);
			selectPartnerColor = (Spinner) view.findViewById(R.id.selectPartnerColor);
			selectPartnerEducation = (Spinner) view.findViewById(R.id.selectPartnerEducation);
			selectCast = (Spinner) view.findViewById(R.id.selectCast);
			radioGrp = (RadioGroup) view.findViewById(R.id.radioGrp);
			
			// The sibling spinners are filled from the local array at once, with no server round
			// trip; position 0 means zero, which is a valid answer, so isEmpty never checks these
			// four.
			unMarriedBroAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, noStrArray);
			unMarriedBroAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectUnMarriedBro.setAdapter(unMarriedBroAdapter);
			
			marriedBroAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, noStrArray);
			marriedBroAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectMarriedBro.setAdapter(marriedBroAdapter);
			
			unMarriedSisAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, noStrArray);
			unMarriedSisAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectUnMarriedSis.setAdapter(unMarriedSisAdapter);
			
			marriedSisAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_backgraound, noStrArray);
			marriedSisAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectMarriedSis.setAdapter(marriedSisAdapter);
			
			// Called after every spinner is looked up, because the asynchronous reply sets
			// adapters on them.
			getMasterData();
			// Save and date-of-birth clicks are both handled by onClick, which switches on these
			// two ids.
			setClick(R.id.saveBtn, view);
			setClick(R.id.dobET, view);
			// Swaps the gender sent on save and the prompt above the partner section whenever the
			// checked radio changes.
			radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			 {
				 public void onCheckedChanged(RadioGroup group, int checkedId)
				 {
					 
					 // Each case sets genderStr and rewrites messageTxt with a bilingual hint; any
					 // other id leaves both untouched.
					 switch(checkedId)
					{
					 case R.id.radioF:
						 genderStr = "Male";
						 setTextViewText(R.id.messageTxt, "वर कैसा चाहिए उसके लिए सेलेक्ट करे \nSelect a post for how a groom wants", view);
					 break;
					 case R.id.radioM:
						 genderStr = "Female";
						 setTextViewText(R.id.messageTxt, "वधू कैसी चाहिए उसके लिए सेलेक्ट करे \nSelect a post for how a Bride wants", view);
					 break;
				 }
				 }
			 });
		}

		/**
		 * Returns true when input is missing; checks run in a fixed order and the else-if chain
		 * means only the first failing field gets a dialog, so fixing one gap can reveal the next.
		 */
		private boolean isEmpty() {

			boolean isError =false;
			// Trimming means a field holding only spaces counts as empty.
			if(getEditTextText(R.id.fName).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Name");
				isError=true;
			}
			else if(getEditTextText(R.id.lName).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Father Name");
				isError=true;
			}
			else if(getEditTextText(R.id.selfSubCast).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Sub Caste");
				isError=true;
			}
			else if(getEditTextText(R.id.motherSubCaste).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Mother Sub Caste");
				isError=true;
			}
			else if(getEditTextText(R.id.grandMotherFSubCaste).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Sub Caste (Grand Mother, Father side)");
				isError=true;
			}
			else if(getEditTextText(R.id.grandMotherMSubCaste).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Sub Caste (Grand Mother, Mother side)");
				isError=true;
			}
			else if(getEditTextText(R.id.heightEt).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Height");
				isError=true;
			}
			else if(getEditTextText(R.id.weightEt).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Weight");
				isError=true;
			}
			else if(getTextViewText(R.id.dobET).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Select DOB");
				isError=true;
			}
			else if(getEditTextText(R.id.heightPartnerEt).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Partner Height");
				isError=true;
			}
			else if(getEditTextText(R.id.incomePartnerEt).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Partner Income");
				isError=true;
			}
			else if(getEditTextText(R.id.areaPartnerEt).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Partner Area");
				isError=true;
			}
			else if(getEditTextText(R.id.agePartnerEt).toString().trim().length() ==0){
				Utils.showDialog(getActivity(), "", "Enter Partner Age");
				isError=true;
			}
			else if(selectPostFor.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Post For");
				isError=true;
			}
			else if(selectMaterialStatus.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Material Status");
				isError=true;
			}
			else if(selectPartnerMaterialStatus.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Material Status");
				isError=true;
			}
			else if(selectReligion.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Religion");
				isError=true;
			}
			else if(selectPartnerReligion.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Partner Religion");
				isError=true;
			}
			else if(selectMotherTounge.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Mother Tounge");
				isError=true;
			}
			else if(selectColor.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Color");
				isError=true;
			}
			else if(selectPartnerColor.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Partner Color");
				isError=true;
			}
			else if(selectDisability.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Physical Disability");
				isError=true;
			}
			else if(selectEducation.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Education");
				isError=true;
			}
			else if(selectPartnerEducation.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Partner Education");
				isError=true;
			}
			else if(selectJob.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Job");
				isError=true;
			}
			else if(selectPartnerJob.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Partner Job");
				isError=true;
			}
			else if(selectParentsLife.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Parental Life Status");
				isError=true;
			}
			else if(selectCast.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Caste");
				isError=true;
			}
			else if(selectPartnerCast.getSelectedItemPosition()==0){
				Utils.showDialog(getActivity(), "", "Select Partner Caste");
				isError=true;
			}
			// false means every checked field has a value and the save may go ahead.
			return isError;
			
		}

		@Override
		public void onClick(View V) {
			// Dispatches the two clickable ids that init registered.
			switch (V.getId()) {
			case R.id.saveBtn:
				if (isEmpty()) {
                return;
				}
				// The request map is built only after validation passes, so every position-1 index
				// in getPostRequest is at least 0.
				new CreateVarVadhu(getActivity(), "varvadhu/savevarvadhu", getPostRequest());
				break;
			case R.id.dobET:
		                // Opens the date dialog; the result arrives later through its OK button,
		                // not as a return value.
		                getDate();
						break;
			}
		}
		
		/**
		 * Parameters for the master-data call: the service key from resources plus fixed flags
		 * asking for the top-level RELIGION category.
		 */
		private Map getMasterDataRequest() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("ServiceKey", "" + getResources().getString(R.string.service_key));
			params.put("getmaincategory", "1");
			params.put("type", "RELIGION");
			return params;
		}
		
		/**
		 * Sends the master-data request only when Utils reports a connection; the reply comes back
		 * through Finished.
		 */
		private void getMasterData() {
			if (Utils.isOnline(getActivity())) {
				// The log line builds its own map, so the map is built twice; each call returns a
				// fresh HashMap with the same entries.
				Log.e(Constants.TAG, "getShellCatRequest is::> " + getMasterDataRequest());
				GetServices getServices = new GetServices(this, getActivity());
				try {
					getServices.RestNewCallAsync("varvadhu/varvadhumasterdata", getMasterDataRequest());
				} catch (Exception e) {

					// A failure to start the call is only printed, so the spinners stay without
					// server data and no dialog appears.
					e.printStackTrace();
				}
			} else {
				// Offline, nothing is sent and the lookup spinners stay empty until the fragment
				// is created again.
				Utils.showDialog(getActivity(), "", "No Internet");
			}
		}

		/**
		 * Shows a cancelable progress dialog while the service call is in flight.
		 */
		public void StartedRequest() {
			
			pd = ProgressDialog.show(getActivity(), "", "Please wait");
			pd.setCancelable(true);
		}

		/**
		 * Servicename is not checked, so any reply delivered to this listener is parsed as master
		 * data.
		 */
		@Override
		public void Finished(String Servicename, Object result) {
			if (pd != null)
				pd.dismiss();
			// The result is cast to String, so the service layer must deliver the raw response
			// body.
			String response = (String) result;
			Log.e(Constants.TAG, response);
			Gson gson = new Gson();
			try {
				JSONObject json = new JSONObject(response);
				String status=json.getString("status");
				
				// Only a case-insensitive "ok" status fills the spinners; any other status leaves
				// them as they were, with no message.
				if (status.equalsIgnoreCase("ok")) {
					// Gson maps the whole reply, not just a sub-object, onto VarVadhuItems.
					varVadhuItems=gson.fromJson(json.toString(), VarVadhuItems.class);
					setReligionSpinner(varVadhuItems.getCatList());
					setMetrialSpinner(varVadhuItems.getMaritalStatus_List());
					setColorSpinner(varVadhuItems.getColor_List());
					setDisabiltySpinner(varVadhuItems.getPhysical_disability_List());
					setEducationSpinner(varVadhuItems.getEducation_List());
					setJobsSpinner(varVadhuItems.getJob_List());
					setPostForSpinner(varVadhuItems.getPostfor_List());
					setParentLifeSpinner(varVadhuItems.getParentslifestatus_List());
					setMothertoungeSpinner(varVadhuItems.getMother_Tounge_List());
					// Listeners are attached last, once varVadhuItems exists, because their
					// handlers read its religion list through getChildCategoryRequest.
					spinnerAction();
				}

			} catch (JSONException e) {

				// Malformed JSON is only printed; the progress dialog has already been dismissed
				// above.
				e.printStackTrace();
			}
		}

		/**
		 * Failure only closes the progress dialog; the user gets no message and the spinners stay
		 * unfilled.
		 */
		@Override
		public void FinishedWithException(Exception e) {
			if (pd != null)
				pd.dismiss();
			
		}

		/**
		 * Ends the request's progress display; dismissing a dialog already closed by Finished is
		 * harmless here because pd is only null-checked.
		 */
		@Override
		public void EndedRequest() {
			if (pd != null)
				pd.dismiss();
			
		}
		/**
		 * Prepends the placeholder and then each server entry's text, so a list of two statuses
		 * gives three rows and position 2 maps back to list index 1.
		 */
		private void setMetrialSpinner(ArrayList<MaritalStatusList> mList) {
			ArrayList<String> lst = new ArrayList<String>();
			lst.add("====Select====");
			for (int i = 0; i < mList.size(); i++) 
			{
				lst.add(mList.get(i).getText());
			}

			materialAdapter = new ArrayAdapter<String>(getActivity(),
			R.layout.spinner_backgraound, lst);
			materialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectMaterialStatus.setAdapter(materialAdapter);
			// Self and partner marital-status spinners share one adapter, so both show the same
			// options in the same order.
			selectPartnerMaterialStatus.setAdapter(materialAdapter);
		}
		
		private void setColorSpinner(ArrayList<ColorList> mList) {
			ArrayList<String> lst = new ArrayList<String>();
			lst.add("====Select====");
			for (int i = 0; i < mList.size(); i++) 
			{
				lst.add(mList.get(i).getText());
			}

			colorAdapter = new ArrayAdapter<String>(getActivity(),
			R.layout.spinner_backgraound, lst);
			colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectColor.setAdapter(colorAdapter);
			selectPartnerColor.setAdapter(colorAdapter);
		}
		/**
		 * Religion labels come from getCat_title, unlike most lists, which use getText; the same
		 * adapter feeds the partner religion spinner.
		 */
		private void setReligionSpinner(ArrayList<CatList> mList) {
			ArrayList<String> lst = new ArrayList<String>();
			lst.add("====Select====");
			for (int i = 0; i < mList.size(); i++) 
			{
				lst.add(mList.get(i).getCat_title());
			}

			categoryAdapter = new ArrayAdapter<String>(getActivity(),
			R.layout.spinner_backgraound, lst);
			categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectReligion.setAdapter(categoryAdapter);
			selectPartnerReligion.setAdapter(categoryAdapter);
		}
		/**
		 * Only the self spinner gets disability options; the form has no partner disability
		 * choice.
		 */
		private void setDisabiltySpinner(ArrayList<PhysicaldisabilityList> mList) {
			ArrayList<String> lst = new ArrayList<String>();
			lst.add("====Select====");
			for (int i = 0; i < mList.size(); i++) 
			{
				lst.add(mList.get(i).getText());
			}

			disabilityAdapter = new ArrayAdapter<String>(getActivity(),
			R.layout.spinner_backgraound, lst);
			disabilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectDisability.setAdapter(disabilityAdapter);
		}
		/**
		 * Self and partner education share one adapter, so a single index rule in getPostRequest
		 * serves both.
		 */
		private void setEducationSpinner(ArrayList<EducationList> mList) {
			ArrayList<String> lst = new ArrayList<String>();
			lst.add("====Select====");
			for (int i = 0; i < mList.size(); i++) 
			{
				lst.add(mList.get(i).getText());
			}

			educationAdapter = new ArrayAdapter<String>(getActivity(),
			R.layout.spinner_backgraound, lst);
			educationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectEducation.setAdapter(educationAdapter);
			selectPartnerEducation.setAdapter(educationAdapter);
		}
		/**
		 * Builds the job list for self and partner; position n on either spinner maps to job list
		 * index n-1.
		 */
		private void setJobsSpinner(ArrayList<JobList> mList) {
			ArrayList<String> lst = new ArrayList<String>();
			lst.add("====Select====");
			for (int i = 0; i < mList.size(); i++) 
			{
				lst.add(mList.get(i).getText());
			}

			jobAdapter = new ArrayAdapter<String>(getActivity(),
			R.layout.spinner_backgraound, lst);
			jobAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectJob.setAdapter(jobAdapter);
			selectPartnerJob.setAdapter(jobAdapter);
		}
		/**
		 * Post-for options; isEmpty requires a choice here before anything else can be sent.
		 */
		private void setPostForSpinner(ArrayList<PostforList> mList) {
			ArrayList<String> lst = new ArrayList<String>();
			lst.add("====Select====");
			for (int i = 0; i < mList.size(); i++) 
			{
				lst.add(mList.get(i).getText());
			}

			postForAdapter = new ArrayAdapter<String>(getActivity(),
			R.layout.spinner_backgraound, lst);
			postForAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectPostFor.setAdapter(postForAdapter);
		}
		/**
		 * Parental life-status options, with the placeholder first like the other lookup lists.
		 */
		private void setParentLifeSpinner(ArrayList<ParentslifestatusList> mList) {
			ArrayList<String> lst = new ArrayList<String>();
			lst.add("====Select====");
			for (int i = 0; i < mList.size(); i++) 
			{
				lst.add(mList.get(i).getText());
			}

			parentsLifeAdapter = new ArrayAdapter<String>(getActivity(),
			R.layout.spinner_backgraound, lst);
			parentsLifeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectParentsLife.setAdapter(parentsLifeAdapter);
		}
		/**
		 * Mother-tongue labels, like religion, are read with getCat_title.
		 */
		private void setMothertoungeSpinner(ArrayList<MotherTounge> mList) {
			ArrayList<String> lst = new ArrayList<String>();
			lst.add("====Select====");
			for (int i = 0; i < mList.size(); i++) 
			{
				lst.add(mList.get(i).getCat_title());
			}

			motherToungeAdapter = new ArrayAdapter<String>(getActivity(),
			R.layout.spinner_backgraound, lst);
			motherToungeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectMotherTounge.setAdapter(motherToungeAdapter);
		}

		// Spinner position 0 is the "====Select====" placeholder, so item lists are indexed with position-1
		private Map getPostRequest() {
			// The stored user supplies the userid sent with the post.
			User u = Utils.getUser(getActivity());
			Map<String, String> params = new HashMap<String, String>();
			params.put("ServiceKey", "" + getResources().getString(R.string.service_key));
			params.put("userid", u.getUid());
			// Example: if selectPostFor shows position 3, the id is taken from getPostfor_List
			// index 2.
			params.put("postfor", varVadhuItems.getPostfor_List().get(selectPostFor.getSelectedItemPosition()-1).getId());
			// Appending an empty string turns each form value into a String for the map.
			params.put("name", getEditTextText(R.id.fName)+"");
			params.put("fname", getEditTextText(R.id.lName)+"");
			params.put("gender", genderStr+"");
			params.put("marital_status", varVadhuItems.getMaritalStatus_List().get(selectMaterialStatus.getSelectedItemPosition()-1).getId()+"");
			params.put("dob", getTextViewText(R.id.dobET)+"");
			params.put("religion", varVadhuItems.getCatList().get(selectReligion.getSelectedItemPosition()-1).getId()+"");
			// Each caste spinner resolves its id against the castes GetCaste filled it from (its tag).
			params.put("caste", GetCaste.selectedId(selectCast)+"");
			params.put("sub_caste_self", getEditTextText(R.id.selfSubCast)+"");
			params.put("sub_caste_mother", getEditTextText(R.id.motherSubCaste)+"");
			params.put("sub_caste_p_grand_mother", getEditTextText(R.id.grandMotherFSubCaste)+"");
			params.put("sub_caste_m_grand_mother", getEditTextText(R.id.grandMotherMSubCaste)+"");
			// Color ids are put without the string append used on most other ids.
			params.put("color", varVadhuItems.getColor_List().get(selectColor.getSelectedItemPosition()-1).getId());
			params.put("physical_disability", varVadhuItems.getPhysical_disability_List().get(selectDisability.getSelectedItemPosition()-1).getId()+"");
			params.put("height", getEditTextText(R.id.heightEt)+"");
			params.put("weight", getEditTextText(R.id.weightEt)+"");
			params.put("education", varVadhuItems.getEducation_List().get(selectEducation.getSelectedItemPosition()-1).getId()+"");
			params.put("edu_details", getEditTextText(R.id.eduDetails)+"");
			params.put("job", varVadhuItems.getJob_List().get(selectJob.getSelectedItemPosition()-1).getId()+"");
			params.put("job_details", getEditTextText(R.id.jobDetails)+"");
			params.put("income", getEditTextText(R.id.incomeEt)+"");
			params.put("about", getEditTextText(R.id.aboutEt)+"");
			params.put("property", getEditTextText(R.id.propertyEt)+"");
			params.put("parents_job", getEditTextText(R.id.parentJobEt)+"");
			params.put("parents_job_details", getEditTextText(R.id.parentJobDetailEt)+"");
			params.put("parents_life_status", varVadhuItems.getParentslifestatus_List().get(selectParentsLife.getSelectedItemPosition()-1).getId()+"");
			// Sibling counts index noStrArray directly, with no offset: position 2 sends "2".
			params.put("married_brothers", noStrArray[selectMarriedBro.getSelectedItemPosition()]);
			params.put("unmarried_brothers", noStrArray[selectUnMarriedBro.getSelectedItemPosition()]);
			params.put("married_sisters", noStrArray[selectMarriedSis.getSelectedItemPosition()]);
			params.put("unmarried_sisters", noStrArray[selectUnMarriedSis.getSelectedItemPosition()]);
			params.put("mother_tounge", varVadhuItems.getMother_Tounge_List().get(selectMotherTounge.getSelectedItemPosition()-1).getId()+"");
			params.put("partner_marital_status", varVadhuItems.getMaritalStatus_List().get(selectPartnerMaterialStatus.getSelectedItemPosition()-1).getId()+"");
			params.put("partner_religion", varVadhuItems.getCatList().get(selectPartnerReligion.getSelectedItemPosition()-1).getId()+"");
			params.put("partner_caste", GetCaste.selectedId(selectPartnerCast)+"");
			params.put("partner_education", varVadhuItems.getEducation_List().get(selectPartnerEducation.getSelectedItemPosition()-1).getId()+"");
			// The partner lookups reuse the same master lists as the self lookups, so each one
			// uses the same position-1 rule.
			params.put("partner_color", varVadhuItems.getColor_List().get(selectPartnerColor.getSelectedItemPosition()-1).getId());
			params.put("partner_job", varVadhuItems.getJob_List().get(selectPartnerJob.getSelectedItemPosition()-1).getId()+"");
			params.put("partner_height", getEditTextText(R.id.heightPartnerEt)+"");
			params.put("partner_income", getEditTextText(R.id.incomePartnerEt)+"");
			params.put("partner_area", getEditTextText(R.id.areaPartnerEt)+"");
			params.put("partner_age", getEditTextText(R.id.agePartnerEt)+"");

			return params;
		}
	    /**
	     * Shows a dialog holding a DatePicker; OK writes the picked date into dobET and closes the
	     * dialog.
	     */
	    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void getDate() {
	 		
	  		final Dialog dialogDT = new Dialog(getActivity());
	  		dialogDT.setContentView(R.layout.date_layout);
	  		dialogDT.setTitle("Select Date of Birth");
	  		dialogDT.show();
	  		
	  		Button dialogButton = (Button) dialogDT.findViewById(R.id.okBtn);
	  		final DatePicker dp=(DatePicker) dialogDT.findViewById(R.id.datePicker1);
	  		dialogButton.setOnClickListener(new View.OnClickListener() {
	  		   				   
	  		   @Override
	  		   public void onClick(View v) {
	  			  
	  			// DatePicker months start at 0, so 1 is added here and dateConvert subtracts it
	  			// again for Calendar.
	  			setTextViewText(R.id.dobET, dateConvert(dp.getYear(),(dp.getMonth()+1),dp.getDayOfMonth())+"", view);
	  			dialogDT.dismiss();
	  		   }
	  		  });
	  	}
		
		  // month is 1-based; a year of 0 formats today's date
		  private String dateConvert(int year,int month,int date) {
		    	// yyyy-MM-dd pads month and day, so month 3 and day 5 appear as 03 and 05.
		    	SimpleDateFormat dateFormat = new SimpleDateFormat(
		                "yyyy-MM-dd");
		    	
		    	Calendar cal=Calendar.getInstance();
		    	 String setDate="";
		    	 // A year of 0 skips cal.set, so today's date is formatted.
		    	 if(year==0){
		    		 setDate = dateFormat.format(cal.getTime());
		    		 System.out.println(setDate);
		    		 }
		    	 else{
		    		 // Calendar months also start at 0, hence month - 1.
		    		 cal.set(year, month - 1, date);
		    		 setDate = dateFormat.format(cal.getTime());
		    		 System.out.println(setDate);
		    		 }
		    	   
				 return setDate;
			        
			}
		  
		  /**
		   * Asks for the castes under a religion: parentCategory is the id of the chosen self or
		   * partner religion, using the same position-1 mapping.
		   */
		  private Map getChildCategoryRequest(boolean isPartner) {
			  Map<String, String> params = new HashMap<String, String>();
				params.put("ServiceKey", "" + getResources().getString(R.string.service_key));
				// Callers only reach here when the chosen position is above 0, so the index is
				// never -1.
				if(isPartner)
				params.put("parentCategory", "" +varVadhuItems.getCatList().get(selectPartnerReligion.getSelectedItemPosition()-1).getId());
				else
				params.put("parentCategory", "" +varVadhuItems.getCatList().get(selectReligion.getSelectedItemPosition()-1).getId());
				params.put("type", "RELIGION");
				return params;
			}
		    /**
		     * Attaches the religion listeners that trigger caste loading; called from Finished
		     * once master data is parsed.
		     */
		    private void spinnerAction(){
		    	selectReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// A spinner reports its initial or placeholder selection too, and this
						// guard skips position 0 so no caste request is sent without a religion.
						if(selectReligion.getSelectedItemPosition()>0){
							  // Each GetCaste call is handed the spinner it should fill, so self
							  // and partner castes load separately.
							  new GetCaste(getActivity(), "getcategories",
							  		getChildCategoryRequest(false), selectCast, castAdapter, "test");
					 			}
					}

					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
		    	selectPartnerReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Same guard as the self religion, so the partner caste spinner only loads
						// after a real partner religion is chosen.
						if(selectPartnerReligion.getSelectedItemPosition()>0){
							  // true selects the partner religion as the parent category.
							  new GetCaste(getActivity(), "getcategories",
									  getChildCategoryRequest(true), selectPartnerCast, castAdapter, "test");
					 			}
					}

					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
		    }
}
