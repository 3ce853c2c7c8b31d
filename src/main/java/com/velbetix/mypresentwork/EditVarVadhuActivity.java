/*
 * Edits a stored VarVadhuData record passed in the intent extra "obj" and sends the changed form
 * to the "varvadhu/savevarvadhu" service. init copies the record's text values into the form, sets
 * the four sibling-count spinners and asks "varvadhu/varvadhumasterdata" for the option lists.
 * Finished parses that reply into varVadhuItems and builds each list spinner with the record's
 * stored choice selected. Only after that does it attach the religion listeners that load caste
 * lists through GetCaste. On save, isEmpty stops at the first blank required field, and
 * getPostRequest maps each spinner position back to the id at the same index of the varVadhuItems
 * list the spinner was built from.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.velbetix.Entity.VarVadhuData;
import com.velbetix.Entity.VarVadhuItems;
import com.velbetix.fragments.createpost.VarVadhuFragment;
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
 * The callbacks below serve the master-data request started in getMasterData, which receives this
 * activity. They close the progress dialog and fill the spinners from the reply.
 */
public class EditVarVadhuActivity extends BaseActivity implements
		ServiceEvents {

	/**
	 * The record being edited, set once in init from the intent. It supplies initial text,
	 * preselected spinner positions, the stored caste ids passed to GetCaste and the id sent on
	 * save.
	 */
	VarVadhuData varVadhuData;
	/**
	 * Gender sent on save; init replaces this default with the stored gender before anything reads
	 * it.
	 */
	String genderStr = "male";
	/**
	 * Progress dialog from the latest StartedRequest; each of the three ending callbacks dismisses
	 * it when set.
	 */
	private ProgressDialog pd;
	/**
	 * The own and partner spinners for marital status, religion, colour, education and job share
	 * one adapter per pair, so both list the same items in the same order.
	 */
	private Spinner selectReligion, selectMaterialStatus, selectColor,
			selectDisability, selectEducation, selectJob, selectPostFor,
			selectParentsLife, selectMotherTounge, selectUnMarriedBro,
			selectMarriedBro, selectUnMarriedSis, selectMarriedSis,
			selectCast, selectPartnerReligion,selectPartnerCast, selectPartnerMaterialStatus,
			selectPartnerJob, selectPartnerColor, selectPartnerEducation;
	View view;
	RadioGroup radioGrp;
	private ArrayAdapter<String> categoryAdapter, materialAdapter,
			colorAdapter, educationAdapter, jobAdapter, postForAdapter,
			motherToungeAdapter, parentsLifeAdapter, disabilityAdapter,
			unMarriedBroAdapter, marriedBroAdapter, unMarriedSisAdapter,
			marriedSisAdapter, castAdapter;
	/**
	 * Item i is the text of i, so a spinner position equals the count it shows; the four sibling
	 * spinners use this both to preselect and to read back.
	 */
	String[] noStrArray = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Parsed master-data reply; null until a reply with status ok arrives, and every list-backed
	 * spinner is indexed into it on save.
	 */
	VarVadhuItems varVadhuItems;
	private ArrayList<Religion> religionList;
	public static ArrayList<Caste> casteList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_var_vadhu);
		init();
	}

	private void init() {
		setTextViewText(R.id.txtTitle, "UPDATE");
		// The starting intent must carry a serializable VarVadhuData under "obj"; getExtras()
		// returns null when the intent has no extras, and the call here would then throw.
		varVadhuData = (VarVadhuData) getIntent().getExtras().getSerializable(
				"obj");
		// Needs varVadhuData from the line above; it fills only text fields, because the spinner
		// lists don't exist until the master-data reply.
		putDataOnView();
		religionList = new ArrayList<Religion>();
		selectReligion = (Spinner) findViewById(R.id.selectReligion);
		selectMaterialStatus = (Spinner) findViewById(R.id.selectMaterialStatus);
		selectColor = (Spinner) findViewById(R.id.selectColor);
		selectDisability = (Spinner) findViewById(R.id.selectDisability);
		selectEducation = (Spinner) findViewById(R.id.selectEducation);
		selectJob = (Spinner) findViewById(R.id.selectJob);
		selectPostFor = (Spinner) findViewById(R.id.selectPostFor);
		selectParentsLife = (Spinner) findViewById(R.id.selectParentsLife);
		selectMotherTounge = (Spinner) findViewById(R.id.selectMotherTounge);
		selectUnMarriedBro = (Spinner) findViewById(R.id.selectUnMarriedBro);
		selectMarriedBro = (Spinner) findViewById(R.id.selectMarriedBro);
		selectUnMarriedSis = (Spinner) findViewById(R.id.selectUnMarriedSis);
		selectMarriedSis = (Spinner) findViewById(R.id.selectMarriedSis);
		selectCast = (Spinner) findViewById(R.id.selectCast);
		radioGrp = (RadioGroup) findViewById(R.id.radioGrp);
		selectPartnerReligion = (Spinner) findViewById(R.id.selectPartnerReligion);
		selectPartnerCast = (Spinner) findViewById(R.id.selectPartnerCast);
		selectPartnerMaterialStatus = (Spinner) findViewById(R.id.selectPartnerMaterialStatus);
		selectPartnerJob = (Spinner) findViewById(R.id.selectPartnerJob);
		selectPartnerColor = (Spinner) findViewById(R.id.selectPartnerColor);
		selectPartnerEducation = (Spinner) findViewById(R.id.selectPartnerEducation);
		unMarriedBroAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, noStrArray);
		unMarriedBroAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectUnMarriedBro.setAdapter(unMarriedBroAdapter);
		// Stored counts must be numeric strings, since Integer.parseInt throws
		// NumberFormatException on null or non-digits; a stored "3" selects position 3, which
		// shows "3".
		selectUnMarriedBro.setSelection(Integer.parseInt(varVadhuData
				.getUnmarried_brothers()));
		marriedBroAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, noStrArray);
		marriedBroAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectMarriedBro.setAdapter(marriedBroAdapter);
		selectMarriedBro.setSelection(Integer.parseInt(varVadhuData
				.getMarried_brothers()));
		unMarriedSisAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, noStrArray);
		unMarriedSisAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectUnMarriedSis.setAdapter(unMarriedSisAdapter);
		selectUnMarriedSis.setSelection(Integer.parseInt(varVadhuData
				.getUnmarried_sisters()));
		marriedSisAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, noStrArray);
		marriedSisAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectMarriedSis.setAdapter(marriedSisAdapter);
		selectMarriedSis.setSelection(Integer.parseInt(varVadhuData
				.getMarried_sisters()));
		// Until this request's reply reaches Finished, the list-backed spinners stay empty and
		// varVadhuItems stays null.
		getMasterData();
		setClick(R.id.saveBtn);
		setClick(R.id.btnleft);
		// The date-of-birth field is clicked rather than typed; onClick opens the picker from
		// getDate.
		setClick(R.id.dobET);
		// genderStr starts from the stored profile; changing this group replaces it.
		genderStr = varVadhuData.getGender();
		// A null stored gender throws here. Any value other than Female, in any case, checks the
		// male button, and genderStr keeps the stored spelling until the user changes it.
		radioGrp.check(genderStr.equalsIgnoreCase("Female") ? R.id.radioF : R.id.radioM);
		radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two gender buttons change genderStr, writing "Female" or "Male" with a
				// capital first letter whatever case the record used.
				switch (checkedId) {
				
					case R.id.btnleft:
						
						finish();
						break;	
					case R.id.radioF:
						genderStr = "Female";
						break;
					case R.id.radioM:
						genderStr = "Male";
						break;
				}
			}
		});
	}

	/**
	 * Returns true and shows a dialog for the first blank required field only, checking in the
	 * order below. Whitespace-only text counts as blank. Of the partner fields only the caste is
	 * checked; the lists must have come and both castes be past their placeholder.
	 */
	private boolean isEmpty() {
		boolean flag = false;
		if (getEditTextText(R.id.fName).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter First Name");
		} else if (getEditTextText(R.id.lName).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Last Name");
		} else if (getEditTextText(R.id.selfSubCast).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Sub Caste");
		} else if (getEditTextText(R.id.motherSubCaste).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Mother Sub Caste");
		} else if (getEditTextText(R.id.grandMotherFSubCaste).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Sub Caste (Grand Mother, Father side)");
		} else if (getEditTextText(R.id.grandMotherMSubCaste).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Sub Caste (Grand Mother, Mother side)");
		} else if (getEditTextText(R.id.heightEt).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Height");
		} else if (getEditTextText(R.id.weightEt).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Weight");
		} else if (getEditTextText(R.id. eduDetails).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Education Details");
		} else if (getEditTextText(R.id.jobDetails).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Jobs Details");
		} else if (getEditTextText(R.id.incomeEt).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Income");
		} else if (getEditTextText(R.id.aboutEt).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter About You");
		} else if (getEditTextText(R.id.propertyEt).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter your Property");
		} else if (getEditTextText(R.id.parentJobEt).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Parent Jobs");
		} else if (getEditTextText(R.id.parentJobDetailEt).toString().trim().length() == 0) {
			flag = true;
			Utils.showDialog(this, "", "Enter Parent Job Details");
		} else if (varVadhuItems == null) {
			flag = true;
			Utils.showDialog(this, "", "Select Post For");
		} else if (selectCast.getSelectedItemPosition() <= 0) {
			flag = true;
			Utils.showDialog(this, "", "Select Caste");
		} else if (selectPartnerCast.getSelectedItemPosition() <= 0) {
			flag = true;
			Utils.showDialog(this, "", "Select Partner Caste");
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveBtn:
			// Nothing is sent when a field is blank, because isEmpty has already shown its dialog;
			// the CreateVarVadhu instance is not kept here.
			if (!isEmpty()) {
				new CreateVarVadhu(this, "varvadhu/savevarvadhu",
						getPostRequest());
			}
			break;
			
		case R.id.btnleft:
           	finish();
            break; 
		case R.id.dobET:
			getDate();
			break;
		}
	}

	/**
	 * Fixed request body for the option lists, with the key read from string resources; the same
	 * parameters go out on every call.
	 */
	private Map getMasterDataRequest() {
		Map params = new HashMap();
		params.put("ServiceKey", getResources().getString(R.string.service_key));
		params.put("getmaincategory", "1");
		params.put("type", "RELIGION");
		return params;
	}

	private void getMasterData() {
		// When offline, only a dialog appears and nothing retries, because getMasterData runs only
		// from init. The spinners then stay empty and isEmpty blocks saving.
		if (Utils.isOnline(this)) {
			// the service key is kept out of the log
			Map logParams = getMasterDataRequest();
			// getMasterDataRequest builds a new map on every call, so removing the key from this
			// copy leaves the map sent below unchanged.
			logParams.remove("ServiceKey");
			Log.e(Constants.TAG,
					"getShellCatRequest is::> " + logParams);
			GetServices postService = new GetServices(this, this);
			try {
				postService.RestNewCallAsync("varvadhu/varvadhumasterdata",
						getMasterDataRequest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Utils.showDialog(this, "", "No Internet");
		}
	}

	@Override
	public void StartedRequest() {
		// Cancelable, so the user can close it early; the callbacks below still call dismiss,
		// which does nothing on a dialog that is no longer showing.
		pd = ProgressDialog.show(this, "", "Please wait");
		pd.setCancelable(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void Finished(String serviceName, Object callData) {
		if (pd != null) {
			pd.dismiss();
		}
		// serviceName is not consulted, so any reply routed here is parsed as master data; a
		// callData that is not a String throws ClassCastException.
		String responseText = (String) callData;
		Log.e(Constants.TAG, responseText);
		Gson gson = new Gson();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseText);
			// A missing status key throws JSONException, caught below. Then, as with a status
			// other than ok, no spinner is filled and varVadhuItems keeps its previous value.
			if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
				// Gson maps the whole reply object, so the option lists are read from fields next
				// to status.
				varVadhuItems = gson.fromJson(jsonObject.toString(),
						VarVadhuItems.class);
				// Each setter builds its adapter from one list in list order and selects the
				// record's value, so a spinner position is also the index getPostRequest uses.
				setReligionSpinner(varVadhuItems.getCatList());
				setMetrialSpinner(varVadhuItems.getMaritalStatus_List());
				setColorSpinner(varVadhuItems.getColor_List());
				setDisabiltySpinner(varVadhuItems.getPhysical_disability_List());
				setEducationSpinner(varVadhuItems.getEducation_List());
				setJobsSpinner(varVadhuItems.getJob_List());
				setPostForSpinner(varVadhuItems.getPostfor_List());
				setParentLifeSpinner(varVadhuItems.getParentslifestatus_List());
				setMothertoungeSpinner(varVadhuItems.getMother_Tounge_List());
				// The listeners go on only after both religion spinners have adapters and
				// selections, so getChildCategoryRequest reads a position inside catList.
				spinnerAction();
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

	/**
	 * Neither marital-status spinner is preselected, so both start at position 0 whatever the
	 * record holds.
	 */
	private void setMetrialSpinner(ArrayList<MaritalStatusList> maritalStatusList) {
		ArrayList<String> meteral = new ArrayList<String>();
		for (int i = 0; i < maritalStatusList.size(); i++) {
			meteral.add(maritalStatusList.get(i).getText());
		}
		materialAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, meteral);
		materialAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectMaterialStatus.setAdapter(materialAdapter);
		selectPartnerMaterialStatus.setAdapter(materialAdapter);
	}

	private void setColorSpinner(ArrayList<ColorList> colorList) {
		ArrayList<String> color = new ArrayList<String>();
		// Positions stay 0 when nothing matches, and if several items match, the later index wins
		// because the loop never stops early. Own colour is matched on item text, partner colour
		// on item id. Example: items Fair, Wheatish and a stored colour "wheatish" give pos1 = 1.
		int pos1 = 0, pos2 = 0;
		for (int i = 0; i < colorList.size(); i++) {
			color.add(colorList.get(i).getText());
			if (colorList.get(i).getText()
					.equalsIgnoreCase(varVadhuData.getColor())) {
				pos1 = i;
			}
			if (colorList.get(i).getId()
					.equalsIgnoreCase(varVadhuData.getPartner_color())) {
				pos2 = i;
			}
		}
		colorAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, color);
		colorAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectColor.setAdapter(colorAdapter);
		selectPartnerColor.setAdapter(colorAdapter);
		selectColor.setSelection(pos1);
		selectPartnerColor.setSelection(pos2);
	}

	private void setReligionSpinner(ArrayList<CatList> catList) {
		ArrayList<String> category = new ArrayList<String>();
		// Both religions are matched on item id, and equalsIgnoreCase returns false for a null
		// stored id. Example: a stored religion "2" against ids 1, 2, 3 selects position 1, which
		// later picks the parentCategory for the caste request.
		int pos1 = 0, pos2 = 0;
		for (int i = 0; i < catList.size(); i++) {
			category.add(catList.get(i).getCat_title());
			if (catList.get(i).getId()
					.equalsIgnoreCase(varVadhuData.getReligion())) {
				pos1 = i;
			}
			if (catList.get(i).getId()
					.equalsIgnoreCase(varVadhuData.getPartner_religion())) {
				pos2 = i;
			}
		}
		categoryAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, category);
		categoryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectReligion.setAdapter(categoryAdapter);
		selectPartnerReligion.setAdapter(categoryAdapter);
		selectReligion.setSelection(pos1);
		selectPartnerReligion.setSelection(pos2);
	}

	private void setDisabiltySpinner(
			ArrayList<PhysicaldisabilityList> disabilityList) {
		ArrayList<String> disability = new ArrayList<String>();
		// Matched on the shown text; an unmatched or null stored value leaves position 0.
		int pos1 = 0;
		for (int i = 0; i < disabilityList.size(); i++) {
			disability.add(disabilityList.get(i).getText());
			if (disabilityList.get(i).getText()
					.equalsIgnoreCase(varVadhuData.getPhysical_disability())) {
				pos1 = i;
			}
		}
		disabilityAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, disability);
		disabilityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectDisability.setAdapter(disabilityAdapter);
		selectDisability.setSelection(pos1);
	}

	private void setEducationSpinner(ArrayList<EducationList> educationList) {
		ArrayList<String> education = new ArrayList<String>();
		// Both education spinners are matched on item text, not id, against the record's own and
		// partner values.
		int pos1 = 0, pos2 = 0;
		for (int i = 0; i < educationList.size(); i++) {
			education.add(educationList.get(i).getText());
			if (educationList.get(i).getText()
					.equalsIgnoreCase(varVadhuData.getEducation())) {
				pos1 = i;
			}
			if (educationList.get(i).getText()
					.equalsIgnoreCase(varVadhuData.getPartner_education())) {
				pos2 = i;
			}
		}
		educationAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, education);
		educationAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectEducation.setAdapter(educationAdapter);
		selectEducation.setSelection(pos1);
		selectPartnerEducation.setAdapter(educationAdapter);
		selectPartnerEducation.setSelection(pos2);
	}

	private void setJobsSpinner(ArrayList<JobList> jobsList) {
		ArrayList<String> jobs = new ArrayList<String>();
		// Both job spinners are matched on item text; positions default to 0 when nothing matches.
		int pos1 = 0, pos2 = 0;
		for (int i = 0; i < jobsList.size(); i++) {
			jobs.add(jobsList.get(i).getText());
			if (jobsList.get(i).getText()
					.equalsIgnoreCase(varVadhuData.getJob())) {
				pos1 = i;
			}
			if (jobsList.get(i).getText()
					.equalsIgnoreCase(varVadhuData.getPartner_job())) {
				pos2 = i;
			}
		}
		jobAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, jobs);
		jobAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectJob.setAdapter(jobAdapter);
		selectPartnerJob.setAdapter(jobAdapter);
		selectJob.setSelection(pos1);
		selectPartnerJob.setSelection(pos2);
	}

	private void setPostForSpinner(ArrayList<PostforList> postForList) {
		ArrayList<String> postfor = new ArrayList<String>();
		// Matched on text; isEmpty checks only that varVadhuItems exists, so position 0 is
		// accepted as a choice.
		int pos1 = 0;
		for (int i = 0; i < postForList.size(); i++) {
			postfor.add(postForList.get(i).getText());
			if (postForList.get(i).getText()
					.equalsIgnoreCase(varVadhuData.getPostfor())) {
				pos1 = i;
			}
		}
		postForAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, postfor);
		postForAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectPostFor.setAdapter(postForAdapter);
		selectPostFor.setSelection(pos1);
	}

	private void setParentLifeSpinner(
			ArrayList<ParentslifestatusList> parentslifestatusList) {
		ArrayList<String> parentsLife = new ArrayList<String>();
		int pos1 = 0;
		for (int i = 0; i < parentslifestatusList.size(); i++) {
			parentsLife.add(parentslifestatusList.get(i).getText());
			if (parentslifestatusList.get(i).getText()
					.equalsIgnoreCase(varVadhuData.getParents_life_status())) {
				pos1 = i;
			}
		}
		parentsLifeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, parentsLife);
		parentsLifeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectParentsLife.setAdapter(parentsLifeAdapter);
		selectParentsLife.setSelection(pos1);
	}

	private void setMothertoungeSpinner(
			ArrayList<MotherTounge> motherTounge_List) {
		ArrayList<String> motherTounge = new ArrayList<String>();
		// Shows getCat_title but matches the stored mother tongue against the item id.
		int pos1 = 0;
		for (int i = 0; i < motherTounge_List.size(); i++) {
			motherTounge.add(motherTounge_List.get(i).getCat_title());
			if (motherTounge_List
					.get(i)
					.getId()
					.equalsIgnoreCase(
							varVadhuData.getMother_tounge())) {
				pos1 = i;
			}
		}
		motherToungeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_backgraound, motherTounge);
		motherToungeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectMotherTounge.setAdapter(motherToungeAdapter);
		selectMotherTounge.setSelection(pos1);
	}

	/**
	 * Precondition: varVadhuItems is non-null and every list-backed spinner has a selection, since
	 * a position of -1 would make List.get throw. Each position picks the id at that index in the
	 * list its adapter was built from.
	 */
	private Map getPostRequest() {
		User user = Utils.getUser(this);
		Map params = new HashMap();
		params.put("ServiceKey", getResources().getString(R.string.service_key));
		// A null return from Utils.getUser would throw here.
		params.put("userid", user.getUid());
		params.put("id", varVadhuData.getId());
		params.put("postfor", varVadhuItems.getPostfor_List()
				.get(selectPostFor.getSelectedItemPosition()).getId());
		// name comes from the last-name field and fname from the first-name field, the same
		// pairing putDataOnView uses to fill them.
		params.put("name", getEditTextText(R.id. lName) + "");
		params.put("fname", getEditTextText(R.id.fName) + "");
		// Adding "" turns a null into the text "null"; the same holds for every value below built
		// this way.
		params.put("gender", genderStr + "");
		params.put(
				"marital_status",
				varVadhuItems.getMaritalStatus_List()
						.get(selectMaterialStatus.getSelectedItemPosition())
						.getId() + "");
		// Sent as displayed: yyyy-MM-dd after a pick in getDate, otherwise the stored dob
		// unchanged.
		params.put("dob", getTextViewText(R.id.dobET) + "");
		params.put(
				"religion",
				varVadhuItems.getCatList()
						.get(selectReligion.getSelectedItemPosition())
						.getId() + "");
		// Caste ids come from GetCaste.selectedId on the spinner GetCaste filled, not from
		// varVadhuItems.
		params.put("caste",GetCaste.selectedId(selectCast)+ "");
		params.put("sub_caste_self", getEditTextText(R.id.selfSubCast)+ "");
		params.put("sub_caste_mother", getEditTextText(R.id.motherSubCaste)+ "");
		params.put("sub_caste_p_grand_mother", getEditTextText(R.id.grandMotherFSubCaste)+ "");
		params.put("sub_caste_m_grand_mother", getEditTextText(R.id.grandMotherMSubCaste)+ "");
		// Colour ids are put without adding "", so a null id stays null in the map.
		params.put(
				"color",
				varVadhuItems.getColor_List()
						.get(selectColor.getSelectedItemPosition())
						.getId());
		params.put(
				"physical_disability",
				varVadhuItems.getPhysical_disability_List()
						.get(selectDisability.getSelectedItemPosition())
						.getId() + "");
		params.put("height", getEditTextText(R.id.heightEt)+ "");
		params.put("weight", getEditTextText(R.id.weightEt)+ "");
		params.put(
				"education",
				varVadhuItems.getEducation_List()
						.get(selectEducation.getSelectedItemPosition())
						.getId() + "");
		params.put("edu_details", getEditTextText(R.id.eduDetails)+ "");
		params.put(
				"job",
				varVadhuItems.getJob_List()
						.get(selectJob.getSelectedItemPosition())
						.getId() + "");
		params.put("job_details", getEditTextText(R.id.jobDetails)+ "");
		params.put("income", getEditTextText(R.id.incomeEt)+ "");
		params.put("about", getEditTextText(R.id.aboutEt)+ "");
		params.put("property", getEditTextText(R.id.propertyEt)+ "");
		params.put("parents_job", getEditTextText(R.id.parentJobEt)+ "");
		params.put("parents_job_details", getEditTextText(R.id.parentJobDetailEt)+ "");
		params.put(
				"parents_life_status",
				varVadhuItems.getParentslifestatus_List()
						.get(selectParentsLife.getSelectedItemPosition())
						.getId() + "");
		// noStrArray[position] is the position as text, so position 2 sends "2".
		params.put("married_brothers",
				noStrArray[selectMarriedBro.getSelectedItemPosition()]);
		params.put(
				"unmarried_brothers",
				noStrArray[selectUnMarriedBro.getSelectedItemPosition()]);
		params.put("married_sisters",
				noStrArray[selectMarriedSis.getSelectedItemPosition()]);
		params.put(
				"unmarried_sisters",
				noStrArray[selectUnMarriedSis.getSelectedItemPosition()]);
		params.put(
				"mother_tounge",
				varVadhuItems.getMother_Tounge_List()
						.get(selectMotherTounge.getSelectedItemPosition())
						.getId() + "");
		params.put(
				"partner_marital_status",
				varVadhuItems.getMaritalStatus_List()
						.get(selectPartnerMaterialStatus
								.getSelectedItemPosition()).getId() + "");
		params.put(
				"partner_religion",
				varVadhuItems.getCatList()
						.get(selectPartnerReligion.getSelectedItemPosition())
						.getId() + "");
		params.put(
				"partner_caste",
				GetCaste.selectedId(selectPartnerCast)
						+ "");
		params.put(
				"partner_education",
				varVadhuItems.getEducation_List()
						.get(selectPartnerEducation.getSelectedItemPosition())
						.getId() + "");
		params.put(
				"partner_color",
				varVadhuItems.getColor_List()
						.get(selectPartnerColor.getSelectedItemPosition())
						.getId());
		params.put(
				"partner_job",
				varVadhuItems.getJob_List()
						.get(selectPartnerJob.getSelectedItemPosition())
						.getId() + "");
		params.put("partner_height", getEditTextText(R.id.heightPartnerEt)+ "");
		params.put("partner_income", getEditTextText(R.id.incomePartnerEt)+ "");
		params.put("partner_area", getEditTextText(R.id.areaPartnerEt)+ "");
		params.put("partner_age", getEditTextText(R.id.agePartnerEt)+ "");
		return params;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void getDate() {
		// Each tap builds a new dialog that is not preset from the current dob text. Only the OK
		// button writes back, so closing the dialog any other way leaves the field as it was.
		final Dialog dialogDT = new Dialog(this);
		dialogDT.setContentView(R.layout.date_layout);
		dialogDT.setTitle("Select Date of Birth");
		dialogDT.show();
		Button button = (Button) dialogDT.findViewById(R.id.okBtn);
		final DatePicker dp = (DatePicker) dialogDT
				.findViewById(R.id.datePicker1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Calendar months are zero-based
				setTextViewText(
						R.id.dobET,
						dateConvert(dp.getYear(), dp.getMonth(),
								dp.getDayOfMonth()) + "");
				dialogDT.dismiss();
			}
		});
	}

	/**
	 * A year of 0 yields today's date. Otherwise the date is set on a Calendar that holds the
	 * current time, and only the date part is formatted. Example: (1995, 4, 7) gives "1995-05-07".
	 */
	private String dateConvert(int year, int month, int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		String date = null;
		if (year == 0) {
			date = sdf.format(c.getTime());
			System.out.println(date);
		} else {
			c.set(year, month, day);
			date = sdf.format(c.getTime());
			System.out.println(date);
		}
		return date;
	}

	/**
	 * parentCategory is the id of the item selected in the partner or own religion spinner, looked
	 * up in the catList that built both adapters; type stays RELIGION in both cases.
	 */
	private Map getChildCategoryRequest(boolean isPartner) {
		Map params = new HashMap();
		params.put("ServiceKey", getResources().getString(R.string.service_key));
		if (isPartner) {
			params.put("parentCategory", varVadhuItems.getCatList()
					.get(selectPartnerReligion.getSelectedItemPosition()).getId()
					+ "");
		} else {
		
		params.put("parentCategory", varVadhuItems.getCatList()
				.get(selectReligion.getSelectedItemPosition()).getId()
				+ "");
		}
		params.put("type", "RELIGION");
		return params;
	}

	private void spinnerAction() {
		// Every own-religion selection starts a new GetCaste load into selectCast with the stored
		// caste id, so changing religion reloads the caste list.
		selectReligion
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						new GetCaste(EditVarVadhuActivity.this,
								"getcategories", getChildCategoryRequest(false),
								selectCast, castAdapter,varVadhuData.getCaste());

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
		selectPartnerReligion
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				// Any change of partner religion reloads the partner caste spinner.
				new GetCaste(EditVarVadhuActivity.this,
						"getcategories", getChildCategoryRequest(true),
						selectPartnerCast, castAdapter,varVadhuData.getPartner_caste());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Copies stored text values only; spinner selections are restored later in Finished, and
	 * gender is set afterwards in init.
	 */
	private void putDataOnView() {
		setEditText(R.id.lName, varVadhuData.getName());
		setEditText(R.id.fName, varVadhuData.getFname());
		setEditText(R.id.selfSubCast, varVadhuData.getSub_caste_self());
		setEditText(R.id.motherSubCaste, varVadhuData.getSub_caste_mother());
		setEditText(R.id.grandMotherFSubCaste, varVadhuData.getSub_caste_p_grand_mother());
		setEditText(R.id.grandMotherMSubCaste, varVadhuData.getSub_caste_m_grand_mother());
		setEditText(R.id.heightEt, varVadhuData.getHeight());
		setEditText(R.id.weightEt, varVadhuData.getWeight());
		setEditText(R.id.eduDetails, varVadhuData.getEdu_details());
		setEditText(R.id.jobDetails, varVadhuData.getJob_details());
		setEditText(R.id.incomeEt, varVadhuData.getIncome());
		setEditText(R.id.aboutEt, varVadhuData.getAbout());
		setEditText(R.id.propertyEt, varVadhuData.getProperty());
		setEditText(R.id.parentJobEt, varVadhuData.getParents_job());
		setEditText(R.id.parentJobDetailEt, varVadhuData.getParents_job_details());
		setTextViewText(R.id.dobET, varVadhuData.getDob());
		setEditText(R.id.heightPartnerEt, varVadhuData.getPartner_height());
		setEditText(R.id.incomePartnerEt, varVadhuData.getPartner_income());
		setEditText(R.id.agePartnerEt, varVadhuData.getPartner_age());
		setEditText(R.id.areaPartnerEt, varVadhuData.getPartner_area());
	}
}
