/*
 * Lists the user's own entries in a ListView. Each row shows the family name with the name, the
 * name again, and a reformatted date of birth, with edit and delete icons. Delete asks for
 * confirmation, stores the row position in index, and sends a "deleteposts" request through
 * GetServices with this adapter as the ServiceEvents callback. StartedRequest shows a progress
 * dialog, and Finished, FinishedWithException and EndedRequest each dismiss it. Finished also
 * drops the row at index when the JSON status is "ok".
 */
package com.velbetix.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.Entity.User;
import com.velbetix.Entity.VarVadhuData;
import com.velbetix.mypresentwork.EditVarVadhuActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVarVadhuAdapter extends BaseAdapter implements ServiceEvents {
	private Context mContext;
	/**
	 * Static, so all instances share one inflater, and each constructor call replaces it.
	 */
	private static LayoutInflater inflater;
	private ArrayList<VarVadhuData> varVadhuList;
	private String type;
	private ProgressDialog pd;
	/**
	 * Position of the row whose delete was last confirmed; it stays -1 until then, and Finished
	 * only removes a row when it is 0 or more.
	 */
	int index = -1;

	public MyVarVadhuAdapter(Context context, ArrayList<VarVadhuData> varVadhuList, String type) {
		mContext = context;
		this.type = type;
		this.varVadhuList = varVadhuList;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return varVadhuList.size();
	}

	/**
	 * Returns the position itself, not the VarVadhuData at it.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused, and every text and listener below is set again so it shows
		// this position.
		if (convertView == null)
			vi = inflater.inflate(R.layout.my_post_item_list, null);
		TextView firm_name_tv = (TextView) vi.findViewById(R.id.firm_name_tv);
		TextView desc_tv = (TextView) vi.findViewById(R.id.desc_tv);
		TextView otherTv = (TextView) vi.findViewById(R.id.otherTv);
		ImageView editBtn = (ImageView) vi.findViewById(R.id.editBtn);

		ImageView deleteBtn = (ImageView) vi.findViewById(R.id.deleteBtn);

		// parseDateToddMMyyyy returns null for a date it cannot parse, and setText(null) leaves
		// this field empty.
		otherTv.setText(parseDateToddMMyyyy(varVadhuList.get(position).getDob()));
		desc_tv.setText(varVadhuList.get(position).getName());
		firm_name_tv.setText(varVadhuList.get(position).getFname() + " " +varVadhuList.get(position).getName());

		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext);
				builder.setMessage("Are you sure,You wanted to make decision");
				builder.setPositiveButton("yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								User user = Utils.getUser(mContext);
								Map<String, String> map = new HashMap<String, String>();

								map.put("ServiceKey", mContext.getResources().getString(R.string.service_key));
								map.put("userid", user.getUid());
								// position is captured final by this listener, so the id sent is
								// the one at that position when yes is tapped.
								map.put("postid",  varVadhuList.get(position).getId());
								map.put("type", type);

								// Set before the request so Finished knows which row to drop;
								// confirming another delete before the reply overwrites it.
								index = position;
								deletePost(map, "deleteposts");
							}
						});

				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {

							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		editBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The whole VarVadhuData goes as the "obj" extra, which putExtra only
						// accepts for a Serializable or Parcelable type.
						mContext.startActivity(new Intent(mContext,EditVarVadhuActivity.class)
						.putExtra("obj", varVadhuList.get(position)));
					}
				});

		return vi;
	}

	/**
	 * Converts "yyyy-MM-dd" to "MMM dd, yyyy", with the month name taken from the default locale;
	 * for example "1995-03-07" becomes "Mar 07, 1995". On a ParseException it prints the trace and
	 * returns null.
	 */
	public String parseDateToddMMyyyy(String time) {
		String outputPattern = "MMM dd, yyyy";
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		String formattedDate = null;

		try {
			Date date = inputFormat.parse(time);
			formattedDate = outputFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formattedDate;
	}


	private void deletePost(Map<String, String> map, String typeaction) {
		// Sends only when Utils.isOnline reports a connection; otherwise a "No Internet" dialog is
		// shown and index keeps the position already set.
		if (Utils.isOnline(mContext)) {
			// leave the service key out of the log
			Map<String, String> loggedRequest = new HashMap<String, String>(map);
			loggedRequest.remove("ServiceKey");
			Log.e(Constants.TAG, "getCategoryRequest is::> " + loggedRequest);
			GetServices serivceRequest = new GetServices(this, mContext);
			try {
				serivceRequest.RestCallAsync(typeaction, map);
			} catch (Exception e) {
				// Exceptions thrown while starting the call are only printed here.
				e.printStackTrace();
			}
		} else {
			Utils.showDialog(mContext, "", "No Internet");
		}
	}

	@Override
	public void StartedRequest() {
		// Kept in pd so whichever end callback runs can dismiss it.
		pd = ProgressDialog.show(mContext, "", "Please wait");
	}

	@Override
	public void Finished(String requestname, Object result) {
		if(pd != null){
			pd.dismiss();
		}

		// The result is cast to String and parsed as JSON. A body that is not JSON, or that has no
		// "status", falls into the JSONException catch, and the list stays unchanged.
		String response = (String) result;

		Log.e(Constants.TAG, response);

		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("status").equalsIgnoreCase("ok")){
				if (index>=0){
					// varVadhuList is the list the caller passed in, so the caller's list loses
					// the entry too; notifyDataSetChanged then redraws the rows.
					varVadhuList.remove(index);
					notifyDataSetChanged();
				}


			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void FinishedWithException(Exception e) {
		if(pd != null){
			pd.dismiss();
		}
	}

	@Override
	public void EndedRequest() {
		if(pd != null){
			pd.dismiss();
		}
	}
}
