/*
 * Lists the logged-in user's memories in a vertical RecyclerView and reloads them each time the
 * screen resumes. getMemories sends a "listmemories" request for page 1 through GetServices, which
 * reports back through the ServiceEvents callbacks: StartedRequest shows a progress dialog, and
 * Finished, FinishedWithException and EndedRequest each dismiss it. Finished rebuilds the shared
 * memoryList in place and tells the adapter. The right button opens AddMemoryActivity with status
 * false and an empty "obj".
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.velbetix.Entity.Memory;
import com.velbetix.Entity.User;
import com.velbetix.adapter.MemoryAdapter;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoryActivity extends BaseActivity implements ServiceEvents {

	private RecyclerView recyclerView;
	private List<Memory> memoryList;
	private MemoryAdapter adapter;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_memory);
		memoryList = new ArrayList<>();
		// The adapter keeps this same list object, so later updates must clear and add to
		// memoryList rather than assign a new list.
		adapter = new MemoryAdapter(this, memoryList);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MemoryActivity.this);
		((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);

		setTextViewText(R.id.txtTitle, "Memories");
		setClick(R.id.btnleft);
		setClick(R.id.btnRight);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here, not in onCreate, makes memories added in AddMemoryActivity show up on
		// return.
		getMemories();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnleft:
				finish();
				break;

			case R.id.btnRight:
				startActivity(new Intent(MemoryActivity.this, AddMemoryActivity.class).putExtra("status", false).putExtra("obj", ""));
				break;


		}
	}

	//   ===========getMemoriesRequest===================
	private Map getMemoriesRequest() {
		User user = Utils.getUser(this);
		Map mapValues = new HashMap();
		mapValues.put("ServiceKey", this.getResources().getString(R.string.service_key));
		mapValues.put("userid", user.getUid());
		// Only page "1" is ever requested.
		mapValues.put("page", "1");


		return mapValues;
	}

	private void getMemories() {
		if (Utils.isOnline(this)) {
			// getMemoriesRequest is called twice, so the logged map and the sent map are separate
			// objects built from the same prefs.
			Log.e(Constants.TAG, "Login Request is::> " + getMemoriesRequest());
			GetServices getServices = new GetServices(this, MemoryActivity.this);
			try {
				getServices.RestCallAsync("listmemories", getMemoriesRequest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Utils.showDialog(this, "", "No Internet");
		}
	}

	@Override
	public void StartedRequest() {
		pd = ProgressDialog.show(MemoryActivity.this, "", "Please wait");
		pd.setCancelable(true);
	}

	@Override
	public void Finished(String methodName, Object Result) {
		// pd is null if no request has started yet, hence the check.
		if (pd != null) pd.dismiss();
		String response = (String) Result;
		Log.e(Constants.TAG, response);
		final Gson gson = new Gson();
		// The list is cleared before parsing. A non-"ok" status or malformed JSON therefore leaves
		// it empty rather than showing stale entries.
		memoryList.clear();
		try {

			JSONObject mainObject = new JSONObject(response);
			// Status is compared case-insensitively, so "OK" and "ok" both count as success; any
			// other status shows the server's "message".
			if (mainObject.getString("status").equalsIgnoreCase("ok")) {
				JSONArray mainArray = mainObject.getJSONArray("data");
				for (int i = 0; i < mainArray.length(); i++) {
					JSONObject obj = mainArray.getJSONObject(i);
					Memory memory = gson.fromJson(obj.toString(), Memory.class);
					memoryList.add(memory);
				}

			} else {
				Utils.showDialog(this, "", mainObject.getString("message"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Notified whatever the reply, since the list was cleared above.
		adapter.notifyDataSetChanged();

	}

	@Override
	public void FinishedWithException(Exception exception) {
		if (pd != null) pd.dismiss();
	}

	@Override
	public void EndedRequest() {
		if (pd != null) pd.dismiss();
	}
}
