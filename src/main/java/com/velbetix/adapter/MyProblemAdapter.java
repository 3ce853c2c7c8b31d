/*
 * Lists the user's social problem posts in a ListView and lets the user delete one through the
 * server. getView fills each row from the shared response list and wires its delete icon to a
 * confirmation dialog. Confirming records the row position in index and hands a request map to
 * deletePost, which starts an asynchronous "deleteposts" call with this adapter as the callback.
 * The ServiceEvents callbacks then show and dismiss a progress dialog, and Finished removes the
 * recorded row and refreshes the list only when the server reports status ok.
 */
package com.velbetix.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.Entity.MyProblemResponse;
import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.ServiceEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProblemAdapter extends BaseAdapter implements ServiceEvents {
    private Context mContext;
    /**
     * The constructor stores the caller's list itself, not a copy, so removals in Finished also
     * shrink the caller's list.
     */
    private ArrayList<MyProblemResponse> myPostResponses;
    /**
     * Static, so one inflater is shared by every instance of this class and reassigned by each
     * constructor call.
     */
    private static LayoutInflater inflater = null;
    /**
     * Null until StartedRequest runs, which is why every callback checks it before dismissing.
     */
    private ProgressDialog pd;
    /**
     * Position of the row whose deletion was last confirmed; it stays -1 until the first yes
     * click, and Finished skips removal while it is negative.
     */
    int index = -1;
    private String type;

    public MyProblemAdapter(Context context, ArrayList<MyProblemResponse> responses, String type) {
        this.mContext = context;
        this.type = type;
        myPostResponses = responses;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return myPostResponses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the row's response object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list supplies one, and a new layout is inflated only
        // when convertView is null; the child views are looked up again on every call either way.
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.my_post_item_list, null);

        TextView firmName = (TextView) vi.findViewById(R.id.firm_name_tv);
        TextView desc = (TextView) vi.findViewById(R.id.desc_tv);
        TextView other = (TextView) vi.findViewById(R.id.otherTv);

        ImageView edit = (ImageView) vi.findViewById(R.id.editBtn);
        ImageView delete = (ImageView) vi.findViewById(R.id.deleteBtn);

        // The edit icon is hidden on every row, so delete is the only action offered.
        edit.setVisibility(View.GONE);
        // The date added goes in otherTv, the category name in desc_tv and the description in
        // firm_name_tv.
        other.setText(myPostResponses.get(position).getAddedon());
        desc.setText(myPostResponses.get(position).getCategoryname());
        firmName.setText(myPostResponses.get(position).getDescription());

        // A fresh listener is set each time the row is bound, replacing the one a recycled view
        // carried for its previous position.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                // Add the buttons
                builder.setMessage("Are you sure,You wanted to make decision");
                // Only the yes button sends a request; it reads the logged-in user and builds the
                // form fields for the delete call.
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = Utils.getUser(mContext);

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("ServiceKey", mContext.getResources().getString(R.string.service_key));
                        map.put("userid", user.getUid());
                        map.put("postid", myPostResponses.get(position).getId());
                        // Here the post type is a fixed value, not the type passed to the
                        // constructor.
                        map.put("type", "socialproblem");

                        // Saved before the call so Finished knows which row to drop; a later
                        // confirmation overwrites it.
                        index = position;
                        deletePost(map, "deleteposts");
                    }
                });
                // No does nothing beyond the dialog's own dismissal, so the row stays.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        return vi;
    }

    /**
     * Sends the request to the given service if the device is online.
     */
    private void deletePost(Map map, String serviceName) {

        // When offline, no request is sent and the user only sees the No Internet dialog.
        if (Utils.isOnline(mContext)) {
            // The log line gets a copy with ServiceKey removed, while the original map that still
            // holds the key is what gets sent.
            Map loggedRequest = new HashMap(map);
            loggedRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "getCategoryRequest is::> " + loggedRequest);

            // Passing this makes the adapter the receiver of StartedRequest, Finished and the
            // other callbacks below.
            GetServices getServices = new GetServices(this, mContext);
            try {
                getServices.RestCallAsync(serviceName, map);
            } catch (Exception e) {
                // Any exception thrown while starting the call is only printed, and the list is
                // left as it is.
                e.printStackTrace();
            }
        } else {
            Utils.showDialog(mContext, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // Kept in pd so the finishing callbacks can close it.
        pd = ProgressDialog.show(mContext, "", "Please wait");
    }

    @Override
    public void Finished(String ServiceName, Object Response) {
        if (pd != null) {
            pd.dismiss();
        }

        String response = (String) Response;

        Log.e(Constants.TAG, response);

        try {
            // A body that is not a JSON object, or that has no status field, throws JSONException
            // and leaves the list untouched.
            JSONObject jsonObject = new JSONObject(response);

            // The match ignores case, so "OK" also counts. For example, with index 2 in a five-row
            // list, the third row is removed, getCount returns 4 and notifyDataSetChanged redraws
            // the list.
            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                if (index >= 0) {
                    myPostResponses.remove(index);
                    notifyDataSetChanged();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void FinishedWithException(Exception e) {
        // On failure the progress dialog is closed but no row is removed.
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void EndedRequest() {
        // This also closes the progress dialog, so it goes away whichever closing callback the
        // request ends with.
        if (pd != null) {
            pd.dismiss();
        }
    }
}
