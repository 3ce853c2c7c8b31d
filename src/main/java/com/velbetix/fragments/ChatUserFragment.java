/*
 * Lists the user's chat contacts and sends a tapped contact either to ChatActivity or to a file
 * upload first. The list comes from the getchatusers web call, made on resume and then every 15
 * seconds. onCreate picks the mode from the launching intent: a forwarded chat message, or text or
 * an image shared from another app, stored in sharedText, finishIndex and chatEntities. The item
 * click listener reads that state. Files go through uploadImage, whose success callback copies
 * them with moveFile and opens the chat. Finished rebuilds chatUserList and the adapter from each
 * reply.
 */
package com.velbetix.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.velbetix.Entity.ChatEntities;
import com.velbetix.Entity.ChatUser;
import com.velbetix.Entity.User;
import com.velbetix.adapter.ChatUserListAdapter;
import com.velbetix.mypresentwork.BaseActivity;
import com.velbetix.mypresentwork.ChatActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.GetServices;
import com.velbetix.web.MultipartRequest;
import com.velbetix.web.ServiceEvents;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUserFragment extends BaseActivity implements ServiceEvents {
    ChatUserListAdapter adapter;
    /**
     * Periodic refresh timer; it is created in onResume and cancelled in onPause, onStop and after
     * a contact is tapped, so a new Timer is needed on every resume.
     */
    private Timer autoUpdate;
    /**
     * Describes the message being forwarded or shared; an empty instance unless a forward intent
     * or handleSendImage fills it.
     */
    ChatEntities chatEntities;
    ArrayList<ChatUser> chatUserList;
    ListView list;
    ProgressDialog pdfileUpload;
    /**
     * Text handed on to ChatActivity as "mgs"; it comes from a forwarded message or from a shared
     * text intent.
     */
    String sharedText = "";
    /**
     * Local folder where sent files are kept under the name FILE-<id>.<extension>, matching the
     * path moveFile writes to.
     */
    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyPresentWork";
    File rootFile = new File(this.rootDir);
    boolean isForwordClick = false;
    /**
     * Set to 1 by handleSendText so that this screen closes after the shared text is handed to a
     * chat.
     */
    int finishIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Extras are read without a null check, so the launching intent must carry extras.
        isForwordClick = getIntent().getExtras().getBoolean("fromForward");
        setTextViewText(R.id.txtTitle, "Chat Friends");

        chatUserList = new ArrayList<>();
        list = (ListView) findViewById(R.id.list);
        chatEntities = new ChatEntities();
        setClick(R.id.backImg);
        setClick(R.id.btnSearch);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // In forward mode the serialized message replaces the empty chatEntities and its text
        // becomes the text to send.
        if (isForwordClick) {
            chatEntities = (ChatEntities) (getIntent().getExtras()).getSerializable("obj");
            sharedText = chatEntities.getChatmessage();
        }

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                handleSendImage(intent); // Handle single image being sent
            }
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Three cases, in order: forward mode; an image shared from another app (message
                // "share"); otherwise open the chat with any shared text.
                if (isForwordClick) {
                    if (chatEntities.getChatmessage().equalsIgnoreCase("image")) {

                        // The extension is the part after the first dot of the stored file name,
                        // e.g. "photo.jpg" gives "jpg". With chat id 17 the local copy is then
                        // looked up as MyPresentWork/FILE-17.jpg.
                        String exte = chatEntities.getSentfile().split("\\.")[1];

                        String newFileName = "FILE-" + chatEntities.getChatid() + "." + exte;
                        File oldFile = new File(rootFile + "/" + newFileName);

                        // JPEG, JPG and png files pass through Constants.saveBitmapToFile before
                        // upload; other types are uploaded unchanged.
                        if (exte.equalsIgnoreCase("JPEG") || exte.equalsIgnoreCase("JPG") || exte.equalsIgnoreCase("png")) {
                            uploadImage(Constants.saveBitmapToFile(oldFile), chatUserList.get(i).getId(), chatUserList.get(i));
                        } else {
                            uploadImage(oldFile, chatUserList.get(i).getId(), chatUserList.get(i));
                        }
                    } else {
                        startActivity(new Intent(ChatUserFragment.this, ChatActivity.class).
                                putExtra("friendId", chatUserList.get(i).getId()).
                                putExtra("mgs", sharedText).
                                putExtra("name", chatUserList.get(i).getUsername()).
                                putExtra("isOwner", chatUserList.get(i).getIsowner()).
                                putExtra("profileUrl", chatUserList.get(i).getPersonimage()));
                    }
                    // Forward mode closes this screen after one selection, whichever branch ran.
                    finish();
                } else if (chatEntities.getChatmessage() != null && chatEntities.getChatmessage().equalsIgnoreCase("share")) {
                    Log.e(Constants.TAG, "Image Path is::> " + chatEntities.getSentfile());
                    // The shared image path was resolved in handleSendImage; it goes through
                    // saveBitmapToFile whatever its type.
                    uploadImage(Constants.saveBitmapToFile(new File(chatEntities.getSentfile())), chatUserList.get(i).getId(), chatUserList.get(i));
                } else {
                    startActivity(new Intent(ChatUserFragment.this, ChatActivity.class).
                            putExtra("friendId", chatUserList.get(i).getId()).
                            putExtra("mgs", sharedText).
                            putExtra("name", chatUserList.get(i).getUsername()).
                            putExtra("isOwner", chatUserList.get(i).getIsowner()).
                            putExtra("profileUrl", chatUserList.get(i).getPersonimage()));
                }
                // A text share closes this screen once the chat has been opened, then resets the
                // flag.
                if(finishIndex==1) {
                    finish();
                    finishIndex=0;
                }
                // Stops the periodic refresh while the next screen is in front; onResume starts a
                // new timer if the user comes back.
                autoUpdate.cancel();

            }
        });

    }

    @Override
    public void onPause()
    {
        super.onPause();
        autoUpdate.cancel();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        autoUpdate.cancel();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // A cancelled Timer cannot schedule again, so each resume creates a new one. The first
        // fetch runs at once (delay 0) and then every 15000 ms. The call is posted to the UI
        // thread because getChatUser reads views and Finished updates the list.
        autoUpdate = new Timer();
        autoUpdate.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getChatUser();
                    }
                });
            }
        }, 0, 15000);
    }

    void handleSendText(Intent intent) {
        // sharedText becomes null if the intent has no EXTRA_TEXT, and finishIndex then stays 0.
        sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            finishIndex=1;

        }
    }

    void handleSendImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            // The content URI is turned into a file path by Utils.getFilePathFromURI. Marking the
            // message "share" is what sends a later tap into the upload branch. The chat id is a
            // fixed value.
            String encodedFileString = Utils.getFilePathFromURI(this, imageUri);
            Log.e(Constants.TAG, "Encoded file path" + encodedFileString);
            chatEntities.setSentfile(encodedFileString);
            chatEntities.setChatmessage("share");
            chatEntities.setChatid("ASDD");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // The search button runs the same fetch as the timer, filtered by the mobile
                // number in searchET.
                getChatUser();
                break;
            case R.id.backImg:
                finish();
                break;
        }
    }

    private void uploadImage(final File file, String friendId, final ChatUser chatUser)
    {
        // A new dialog is built for each upload. Its Cancel button only dismisses the dialog; the
        // request stays queued.
        pdfileUpload = new ProgressDialog(this);
        pdfileUpload.setMessage("File sending....");
        pdfileUpload.setIndeterminate(false);
        pdfileUpload.setCancelable(true);
        pdfileUpload.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        pdfileUpload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdfileUpload.show();

        User user = Utils.getUser(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("ServiceKey", getResources().getString(R.string.service_key));
        params.put("senderid", user.getUid());
        params.put("receiverid", friendId);
        // The message text is always "image", whatever file type is sent.
        params.put("message", "image");


        MultipartRequest multipartRequest = new MultipartRequest(getResources().getString(R.string.service_url) + "savechat", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the error text is shown and the screen closes.
                if (pdfileUpload != null)
                    pdfileUpload.dismiss();

                Toast.makeText(ChatUserFragment.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The file is copied and the chat opened only when status is "S". The dialog
                    // is dismissed in every case after parsing, including a JSON error.
                    if (jsonObject.getString("status").equalsIgnoreCase("S")) {
                        final String messageId = jsonObject.getString("msgid");
                        moveFile(file, messageId, chatUser);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (pdfileUpload != null)
                    pdfileUpload.dismiss();

                Log.e(Constants.TAG, "Response is::>" + response);
            }
        }, file, params, this, "");
        RequestQueue rQueue = Volley.newRequestQueue(this);
        // 60-second timeout with zero retries, so a slow upload is not sent twice.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(multipartRequest);
    }

    public void moveFileNew(File src, String messgeId) {
        // Unlike the forward path, this takes the part after the last dot, e.g. "/x/IMG.1.png"
        // gives "png".
        String[] exteStrings = src.toString().split("\\.");
        String exte = exteStrings[exteStrings.length - 1];

        String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyPresentWork/FILE" + "-" + messgeId + "." + exte;

        File dst = new File(destinationPath);
        try {
            FileUtils.copyFile(src, dst);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the uploaded file to MyPresentWork/FILE-<msgid>.<extension>, e.g. msgid 42 and
     * "a.jpg" give FILE-42.jpg, the name the forward branch later looks for. It then opens the
     * chat with an empty message. The chat is not opened if the copy throws.
     */
    public void moveFile(File src, String messgeId, ChatUser chatUser) {
        String[] exteStrings = src.toString().split("\\.");

        String exte = exteStrings[exteStrings.length - 1];

        String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyPresentWork/FILE" + "-" + messgeId + "." + exte;

        File dst = new File(destinationPath);
        try {
            FileUtils.copyFile(src, dst);
            startActivity(new Intent(ChatUserFragment.this, ChatActivity.class).
                    putExtra("friendId", chatUser.getId()).
                    putExtra("mgs", "").
                    putExtra("name", chatUser.getUsername()).
                    putExtra("isOwner", chatUser.getIsowner()).
                    putExtra("profileUrl", chatUser.getPersonimage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map getChatUserRequest() {
        User user = Utils.getUser(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("ServiceKey", getResources().getString(R.string.service_key));
        params.put("userid", user.getUid());
        // An empty search field sends an empty mobile value.
        params.put("mobile", getEditTextText(R.id.searchET));
        return params;
    }

    /**
     * Does nothing while offline.
     */
    private void getChatUser() {
        if (Utils.isOnline(this)) {
            // Log the request without the service key
            Map logParams = getChatUserRequest();
            // The service key is removed only from this copy used for logging; the request below
            // builds a fresh map with the key.
            logParams.remove("ServiceKey");
            Log.e(Constants.TAG, "GetChatUser is::> " + logParams);
            GetServices services = new GetServices(this, this);
            try {
                // This activity, which implements ServiceEvents, is passed to GetServices;
                // Finished parses the reply.
                services.RestCallAsync("getchatusers", getChatUserRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void StartedRequest() {

    }

    @Override
    public void EndedRequest() {

    }

    @Override
    public void Finished(String requestName, Object resultTxt) {
        String result = (String) resultTxt;
        Log.e(Constants.TAG, result);
        Gson gson = new Gson();
        // The list is cleared before parsing, so a failed or non-"S" reply leaves it empty and
        // takes the "Chat not found" branch.
        chatUserList.clear();
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("status").equalsIgnoreCase("S")) {
                JSONArray ja = jo.getJSONArray("data");
                for(int i=0;i<ja.length();i++){
                   JSONObject jsonObject= ja.getJSONObject(i);
                    // Each array element is mapped to ChatUser by Gson, matching JSON keys to its
                    // fields.
                    ChatUser chatUser = gson.fromJson(jsonObject.toString(), ChatUser.class);
                    chatUserList.add(chatUser);
                }
                if (chatUserList.size() > 0) {
                    setViewVisibility(R.id.progressBar, View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (chatUserList.size() > 0) {
            // A new adapter is set on every non-empty reply instead of refreshing the old one.
            adapter = new ChatUserListAdapter(this, chatUserList);
            list.setAdapter(adapter);
        } else {
            setViewVisibility(R.id.progressBar, View.GONE);
            if (adapter != null) adapter.notifyDataSetChanged();
            Toast.makeText(this, "Chat not found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void FinishedWithException(Exception ex) {

    }
}
