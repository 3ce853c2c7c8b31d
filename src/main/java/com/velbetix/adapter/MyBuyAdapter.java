/*
 * Lists the user's buy posts in my_post_item_list rows showing the product title, price range and
 * added-on date, with the edit button hidden. The delete button asks for confirmation, then sends
 * a "deleteposts" request with the service key, user id, post id and this adapter's type through
 * GetServices. The adapter is its own ServiceEvents callback. StartedRequest shows a progress
 * dialog, the finishing callbacks dismiss it, and an "ok" status makes Finished remove the
 * remembered row and refresh the list.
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

import com.velbetix.Entity.MyBuyResponse;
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

public class MyBuyAdapter extends BaseAdapter implements ServiceEvents {

    private static LayoutInflater inflater=null;
    private Context mContext;
    private ArrayList<MyBuyResponse> myPostResponses;
    /**
     * Position of the row awaiting deletion, -1 until a delete is first confirmed. It is written
     * on confirm and read in Finished. Only one value is kept, so a success removes whichever
     * position was confirmed last.
     */
    int index = -1;
    private ProgressDialog pd;
    /**
     * Sent unchanged as the "type" parameter of every delete request.
     */
    private String type;
    public MyBuyAdapter(Context context, ArrayList<MyBuyResponse> myPostResponses, String type){
        this.mContext = context;
        this.type = type;
        this.myPostResponses= myPostResponses;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return myPostResponses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the MyBuyResponse.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi=convertView;
        if (vi == null) {

            vi= inflater.inflate(R.layout.my_post_item_list, null);
        }
        TextView categoryTv = vi.findViewById(R.id.firm_name_tv);
        TextView posttitleTv = vi.findViewById(R.id.desc_tv);
        TextView dateTv = vi.findViewById(R.id.otherTv);
        ImageView editBtn = vi.findViewById(R.id.editBtn);
        ImageView deleteBtn = vi.findViewById(R.id.deleteBtn);

        // The layout has an edit button, but these rows hide it on every bind, recycled rows
        // included.
        editBtn.setVisibility(View.GONE);

        dateTv.setText(myPostResponses.get(position).getAddedon());
        posttitleTv.setText(myPostResponses.get(position).getPricerange());
        categoryTv.setText(myPostResponses.get(position).getProducttitle());

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure,You wanted to make decision");
                builder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                User user = Utils.getUser(mContext);
                                Map map = new HashMap();
                                map.put("ServiceKey", mContext.getResources().getString(R.string.service_key));
                                map.put("userid", user.getUid());
                                // position is the one captured when this row was last bound, and
                                // it selects both the post id and the index removed on success.
                                map.put("postid", myPostResponses.get(position).getId());
                                map.put("type", type);
                                index = position;
                                deletePost(map, "deleteposts");
                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }
        });
        return vi;
    }

    private void deletePost(Map map, String action) {
        if (Utils.isOnline(mContext)) {
            // leave the service key out of the log
            Map loggedRequest = new HashMap(map);
            loggedRequest.remove("ServiceKey");
            Log.e(Constants.TAG, "getCategoryRequest is::> " + loggedRequest);
            // A new GetServices is made per request, with this adapter as the target of its
            // callbacks.
            GetServices services = new GetServices(this, mContext);
            try {
                services.RestCallAsync(action, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When offline, nothing is sent and no callback fires, so the list stays as it is.
            Utils.showDialog(mContext, "", "No Internet");
        }
    }

    @Override
    public void StartedRequest() {
        // pd holds only the most recent dialog, and that is the one the finishing callbacks
        // dismiss.
        pd = ProgressDialog.show(mContext, "", "Please wait");
    }

    @Override
    public void Finished(String requestName, Object result) {
        if (pd != null)
            pd.dismiss();
        String response = (String) result;
        Log.e(Constants.TAG, response);
        try {
            JSONObject root = new JSONObject(response);
            String status = root.getString("status");
            // The status match ignores case. For example, {"status":"OK"} with index 2 removes the
            // third entry. Any other status, or a reply without status (a JSONException, which is
            // caught), leaves the list unchanged.
            if(status.equalsIgnoreCase("ok")) {
                if(index >= 0) {
                    // Removal is by position, so the entry that was at index 3 moves to index 2
                    // and notifyDataSetChanged redraws the rows.
                    myPostResponses.remove(index);
                    MyBuyAdapter.this.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void FinishedWithException(Exception e) {
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void EndedRequest() {
        if (pd != null)
            pd.dismiss();
    }
}
