/*
 * Shows a one-to-one chat with the friend whose id, name, picture URL and draft text arrive as
 * intent extras, and lets the user send text, photos and files to that friend. getChat posts a
 * "getmessages" request through GetServices, and the reply comes back in Finished, which refills
 * the shared chatEntities list and creates or refreshes chatAdapter. A Timer started in onResume
 * and cancelled in onPause repeats getChat every five seconds on the UI thread. Images and files
 * go through uploadImage as a multipart "savechat" request, after which the sent file is copied to
 * a local folder under the returned message id so the forward action can find it. Text messages
 * are handed to SendMessage together with the adapter, the list and the input field.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.velbetix.Entity.ChatEntities;
import com.velbetix.Entity.User;
import com.velbetix.adapter.ChatArrayAdapter;
import com.velbetix.fragments.ChatUserFragment;
import com.velbetix.services.GetUserProfile;
import com.velbetix.services.SendMessage;
import com.velbetix.utils.ActionSheet;
import com.velbetix.utils.Constants;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;
import com.velbetix.web.GetServices;
import com.velbetix.web.MultipartRequest;
import com.velbetix.web.ServiceEvents;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements ServiceEvents ,ActionSheet.ActionSheetListener {

/**
 * Created by Finished from the first response that holds messages and null until then, so code
 * that uses it relies on a history response having arrived.
 */
private ChatArrayAdapter chatAdapter;
private EditText msg_edittext;
private double messageListSize = 0;
/**
 * The same instance is passed to the adapter and to SendMessage; Finished clears and refills it in
 * place, so holders of this reference see new data without being rebuilt.
 */
private List<ChatEntities> chatEntities;
/**
 * Replaced by a new Timer on each onResume, because a cancelled Timer cannot be scheduled again.
 */
private Timer autoUpdate;
private ListView listView;
/**
 * Receiver id for sends and the chatwithid for history requests, read once from the "friendId"
 * extra.
 */
private String friendId;
/**
 * Request code for the gallery picker; onActivityResult also handles 1 for the camera and 5 for
 * the file chooser.
 */
private static final int SELECT_PICTURE = 3;
    TextView presence_status;
    NetworkImageView imgProfile;
    private ImageLoader imageLoader;
private String selectedImagePath;
private File selectedImageFile;
    /**
     * Spinner shown by uploadImage while the multipart request runs; each response listener
     * dismisses it.
     */
    private ProgressDialog pdfileUpload;

    /**
     * Folder where moveFile stores sent files as FILE-<message id>.<extension>; the forward action
     * looks up downloaded images in the same place.
     */
    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/MyPresentWork";
    File rootFile = new File(rootDir);
    int chatListSize=0;

/**
 * Every extra is read with getString on getExtras, so the screen expects the launching intent to
 * carry "name", "mgs", "friendId", "isOwner" and "profileUrl"; the views must be found before
 * itemLongPress and getChat use them.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_fragment);

        setViewVisibility(R.id.imgProfile,View.VISIBLE);

    listView = (ListView) findViewById(R.id.msgListView);
    presence_status=(TextView)findViewById(R.id.presence_status);
    imgProfile = (NetworkImageView)findViewById(R.id.imgProfile);
    chatEntities = new ArrayList<>();
    msg_edittext = (EditText) findViewById(R.id.messageEditText);

    setClick(R.id.sendMessageButton);
    setClick(R.id.button_select_file);
    setClick(R.id.backImg);
    setClick(R.id.txtTitle);



    setTextViewText(R.id.txtTitle,getIntent().getExtras().getString("name"));
    // String concatenation turns a missing "mgs" extra into the literal text "null" in the input
    // field.
    msg_edittext.setText(""+getIntent().getExtras().getString("mgs"));
    friendId=getIntent().getExtras().getString("friendId");

    // The footer holding the input and send controls stays only when "isOwner" is exactly "0"; any
    // other value leaves the conversation read-only.
    if(!getIntent().getExtras().getString("isOwner").equals("0")){
        setViewVisibility(R.id.footerChat,View.GONE);
    }


    setTextViewText(R.id.presence_status,"Last seen Today 9:30PM");

    // An empty "profileUrl" keeps the layout's default picture and skips creating the image
    // loader.
    if(getIntent().getExtras().getString("profileUrl").length() > 0) {
        imageLoader = CustomVolleyRequest.getInstance(this).getImageLoader();
        // The listener shows the placeholder icon while loading and on error; setImageUrl then
        // binds the NetworkImageView itself to the same URL through the shared loader.
        imageLoader.get("" + getIntent().getExtras().getString("profileUrl"),
                ImageLoader.getImageListener(imgProfile,
                        R.drawable.icon_profle,
                        R.drawable.icon_profle));

        imgProfile.setImageUrl("" + getIntent().getExtras().getString("profileUrl"), imageLoader);
    }
    // Multiple-modal choice starts the contextual action mode on long press; the transcript mode
    // and stack-from-bottom keep the newest messages in view after each refresh.
    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    listView.setStackFromBottom(true);


    itemLongPress();
    // Initial load; the timer in onResume also fires at delay 0, so a fresh start issues two
    // history requests close together.
    getChat();

}
    /**
     * Installs the action-mode callbacks for selected messages. Selection is tracked both by the
     * ListView's checked state and by the adapter's selected ids, and the forward and copy actions
     * read the adapter's ids.
     */
    public void itemLongPress(){

        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.chat_action_menu, menu);
                Log.e(Constants.TAG, "=====onCreateActionMode======");
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                Log.e(Constants.TAG, "=====onPrepareActionMode======");
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {

                final SparseBooleanArray booleanArray = chatAdapter.getSelectedIds();
                switch (item.getItemId()) {
                    case R.id.forward:
                        // Walks the selection from the highest index down and starts one
                        // ChatUserFragment screen per checked message, so forwarding three
                        // messages opens three screens.
                        for (int i = (booleanArray.size() - 1); i >= 0; i--) {
                            if (booleanArray.valueAt(i)) {
                                ChatEntities selectedItem = (ChatEntities) chatAdapter.getItem(booleanArray.keyAt(i));
                                // Media messages carry the text "image", which is what uploadImage
                                // sends alongside the file.
                                if(selectedItem.getChatmessage().equalsIgnoreCase("image")){

                                    File file;
                                    String sentFile = selectedItem.getSentfile();
                                    // Takes the text after the first dot of the sent file name,
                                    // e.g. "12.png" gives "png", and for chat id 40 looks for
                                    // "FILE-40.png" in the local folder.
                                    String[] fileArray = sentFile.split("\\.");
                                    String extension = fileArray[1];
                                    String fileName = "FILE-" + selectedItem.getChatid() + "." + extension;
                                    file = new File(rootFile + "/" + fileName);

                                    // Images can only be forwarded once they have been downloaded locally
                                    if (file.exists()) {

                                        // The message is passed whole as the "obj" extra together
                                        // with a flag telling the target screen it is a forward.
                                        startActivity(new Intent(ChatActivity.this, ChatUserFragment.class)
                                                .putExtra("activity","ChatActivity").putExtra("fromForward", true).putExtra("obj", selectedItem));

                                    } else {
                                        Utils.showDialog(ChatActivity.this, "", "File is not downloaded");
                                    }

                                }else {
                                    startActivity(new Intent(ChatActivity.this, ChatUserFragment.class).putExtra("activity", "ChatActivity").putExtra("fromForward", true).putExtra("obj", selectedItem));
                                }


                            }
                        }
                        // Finishing the mode runs onDestroyActionMode, which clears the adapter's
                        // selection and shows the header again.
                        mode.finish();
                        return true;
                    case R.id.copy:
                        // Each checked message replaces the clipboard's primary clip, so with
                        // several selected only the lowest-indexed one would remain; the copy item
                        // is hidden in that case.
                        for (int i = (booleanArray.size() - 1); i >= 0; i--) {
                            if (booleanArray.valueAt(i)) {
                                ChatEntities selectedItem = (ChatEntities) chatAdapter.getItem(booleanArray.keyAt(i));


                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // Creates a new text clip to put on the clipboard
                                ClipData clip = ClipData.newPlainText("Copied Text", selectedItem.getChatmessage());

                                // Set the clipboard's primary clip.
                                clipboard.setPrimaryClip(clip);
                            }

                        }
                        mode.finish();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Resets the adapter's selection so the next action mode starts empty.
                chatAdapter.removeSelection();
                setViewVisibility(R.id.header,View.VISIBLE);
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                 int selectCount = listView.getCheckedItemCount();
                // Keeps the adapter's selected ids in step with the list's checked state;
                // getSelectedIds below already reflects this toggle.
                chatAdapter.toggleSelection(position);
                Log.e(Constants.TAG, "=====onItemCheckedStateChanged======");

                SparseBooleanArray booleanArray = chatAdapter.getSelectedIds();
                MenuItem item = mode.getMenu().findItem(R.id.copy);

                // Copy is only offered for a single selected message
                if(booleanArray.size() > 1){
                    item.setVisible(false);

                }else{
                    item.setVisible(true);

                }

                // The screen header is hidden while any message is selected so the action bar
                // takes its place.
                if(booleanArray.size() > 0){
                    setViewVisibility(R.id.header,View.GONE);
                }else{
                    setViewVisibility(R.id.header,View.VISIBLE);
                }


            }
        });
    }


    /**
     * Polls from the first moment the screen is visible and then every 5000 ms; the Timer runs on
     * its own thread, so getChat is posted to the main thread, where Finished later updates the
     * list views.
     */
    @Override
    public void onResume(){
        super.onResume();
        autoUpdate = new Timer();
        // Refresh the conversation every 5 seconds
        autoUpdate.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        getChat();
                    }
                });
            }
        }, 0, 5000);

    }

    /**
     * onResume always runs before onPause, so autoUpdate is set here; onStop cancels the same
     * timer again, which Timer allows.
     */
    @Override
    public void onPause(){
        super.onPause();

        autoUpdate.cancel();

    }


    @Override
    public void onStop() {
        super.onStop();
        autoUpdate.cancel();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sendMessageButton:
                // Blank or whitespace-only input is not sent.
                if(!isEmpty()) {
                    if(!Utils.isOnline(this)){
                        User user = Utils.getUser(this);
                        ChatEntities chatEntitty = new ChatEntities();
                        chatEntitty.setChatmessage(getEditTextText(R.id.messageEditText));
                        chatEntitty.setMine(true);
                        chatEntitty.setSenderid(user.getUid());
                        chatEntitty.setReceiverid(friendId);
                        chatEntitty.setMedia(false);
                        chatEntitty.setLocalUrl("");
                        chatEntitty.setChatid("");
                        chatEntitty.setReadstatus("");
                        chatEntitty.setReceivername("");
                        chatEntitty.setSenderimage("");
                        chatEntitty.setSentfile("");
                        chatEntitty.setSendername("");
                        chatEntitty.setSenton("");

                    }
                    // SendMessage gets the adapter, the list and the input field; chatAdapter is
                    // still null if no history with messages has arrived yet.
                    new SendMessage(this, "savechat", sendMessageRequest(), chatAdapter,chatEntities,msg_edittext);
                }
                break;
            case R.id.txtTitle:
                        // Tapping the title opens the friend's profile through GetUserProfile.
                        new GetUserProfile(this,friendId);

                break;
            case R.id.backImg:
                finish();
                break;
            case R.id.button_select_file:
                // Options are matched by their label text below, so a renamed entry here must be
                // renamed in the comparisons too.
                final CharSequence[] items = { "Take Photo", "Choose photo from Library",
                        "Choose File","Cancel" };
                AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("Take Photo")) {

                            pickImageFromCamera();

                        } else if (items[item]
                                .equals("Choose photo from Library")) {
                            pickImageFromGallary();

                        }
                        else if (items[item]
                                .equals("Choose File")) {
                            // The chooser returns the picked path in the "GetPath" extra, handled
                            // under request code 5 in onActivityResult.
                            startActivityForResult(new Intent(ChatActivity.this, FileChooser.class),5);
                        }else if (items[item]
                                .equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();

                break;
        }
    }

    private Map lastSeenRequest(String id){
        Map<String,String> map = new HashMap<>();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("userid",id);
        return map;
    }
/**
 * Builds the savechat parameters for a text message with an empty "file" value; the message text
 * is read from the input field at call time, so this must run before the field is cleared.
 */
private Map sendMessageRequest(){
        User user = Utils.getUser(this);
        Map<String,String> map = new HashMap<>();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("senderid",user.getUid());
        map.put("receiverid",friendId);
        map.put("file","");
        map.put("message",getEditTextText(R.id.messageEditText));

    return map;
    }



    /**
     * Trims before measuring, e.g. "   " gives length 0 and counts as empty.
     */
    private boolean isEmpty(){

        return getTextViewText(R.id.messageEditText).toString().trim().length() == 0;
    }

    /**
     * Pick image from gallery
     */
    protected void pickImageFromGallary() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select Picture"),
                SELECT_PICTURE);

    }

    /**
     * No output URI is given, so the camera returns only a small thumbnail in the "data" extra,
     * which onCaptureImageResult reads.
     */
    protected void pickImageFromCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    /**
     * Shows the picked image for confirmation; the upload starts only on OK, while Cancel drops
     * the file without sending.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void sendImage(final File filePath, Bitmap bitmap) {
        final Dialog dialogDT = new Dialog(this);
        dialogDT.setContentView(R.layout.selected_image_lay);
        dialogDT.setTitle("Send Image");
        dialogDT.show();
        final Button okBtn = (Button) dialogDT.findViewById(R.id.okBtn);
        Button cancelBtn = (Button) dialogDT.findViewById(R.id.cancelBtn);
        ImageView sendImg = (ImageView) dialogDT.findViewById(R.id.selectedImage);
        sendImg.setImageBitmap(bitmap);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uploadImage(filePath);
                dialogDT.dismiss();

            }


        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDT.dismiss();
            }


        });

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        // Cancelled pickers are ignored; each request code leads to a different path into
        // uploadImage.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                try{
                Uri selectedImageUri = data.getData();
                // Maps the returned URI to a file path; any exception from here through decoding
                // and the preview ends in the toast instead of an upload.
                selectedImagePath = Utils.getPath(getApplicationContext(), selectedImageUri);
                Log.e(Constants.TAG, "file Name is::> " + selectedImagePath);

                selectedImageFile = new File(selectedImagePath);
                decodeFile(selectedImagePath,selectedImageFile);
                }catch (Exception e){
                    Toast.makeText(this,"You can select image from local gallery",Toast.LENGTH_SHORT).show();
                }
            }else if (requestCode == 1) {

                onCaptureImageResult(data);
            }else if(requestCode == 5){
                Log.e(Constants.TAG, "file Name is::> " + data.getStringExtra("GetPath"));

                // A chosen file is uploaded straight away, without the preview dialog.
                File file = new File(data.getStringExtra("GetPath"));
                uploadImage(file);
            }
        }

    }

    /**
     * Compresses the camera thumbnail to JPEG at quality 95, writes it to <external
     * storage>/<current millis>.jpg and uploads that file; write errors are only logged and the
     * upload still runs.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 95, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        uploadImage(destination);
    }

    /**
     * First pass decodes only the bounds; the scale doubles until both sides are under 1024, e.g.
     * 3000x2000 becomes 1500x1000 at scale 2, then 750x500 at scale 4, so the preview is decoded
     * at a quarter size. Only the preview is scaled; the original file is what gets uploaded.
     */
    public void decodeFile(String filePath,File file) {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;

        // Halve the dimensions until both are below 1024 to find the sample size
        while (true) {
            if (width_tmp < 1024 && height_tmp < 1024) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        ArrayList<Bitmap> bitmapArray = new ArrayList<>();
        bitmapArray.add(0, BitmapFactory.decodeFile(filePath, o2));
        sendImage(file, bitmapArray.get(0));
    }
    /**
     * Clears the input, shows a spinner and posts the file as a multipart "savechat" request with
     * message "image", the marker the forward action checks for media messages.
     */
    private void uploadImage(final File file) {

        msg_edittext.setText("");
        msg_edittext.setHint("File sending....");

        pdfileUpload = new ProgressDialog(this);
        pdfileUpload.setMessage("File sending....");
        pdfileUpload.setIndeterminate(false);
        pdfileUpload.setCancelable(false);

        // The Cancel button only closes the dialog; the request keeps running and its listeners
        // dismiss the dialog again.
        pdfileUpload.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Overrides the earlier false, so the back key can also close the spinner.
        pdfileUpload.setCancelable(true);
        pdfileUpload.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        pdfileUpload.show();


        User user = Utils.getUser(this);
        Map<String,String> params = new HashMap<>();
        params.put("ServiceKey", getResources().getString(R.string.service_key));
        params.put("senderid",user.getUid());
        params.put("receiverid",friendId);
        params.put("message","image");

        // On any error the spinner is closed, the error text is shown and the whole chat screen is
        // closed.
        MultipartRequest imageRequest = new MultipartRequest(getResources().getString(R.string.service_url)+"savechat", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (pdfileUpload != null)
                    pdfileUpload.dismiss();
                pdfileUpload.setProgress(0);

                Toast.makeText(ChatActivity.this,""+error.getMessage(),Toast.LENGTH_SHORT).show();
                finish();
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject object = new JSONObject(response);

                    // The returned "msgid" names the local copy, and getChat reloads so the new
                    // message appears; a reply without it goes to the catch, skipping both, while
                    // the spinner is still dismissed below.
                    String fileId = object.getString("msgid");
                    moveFile(file,fileId);
                    getChat();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg_edittext.setHint("");
                if (pdfileUpload != null)
                    pdfileUpload.dismiss();
                Log.e(Constants.TAG,"Response is::>"+response);

            }
        }, file, params,this,"");
        // A new queue per upload; the policy allows 60 seconds with 0 retries, so a slow upload is
        // not sent twice.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        imageRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(imageRequest);
    }

    /**
     * Copies, not moves, the file into the local folder using the text after the last dot as
     * extension, e.g. "/sdcard/123.jpg" with id 88 becomes ".../MyPresentWork/FILE-88.jpg"; copy
     * errors are only logged.
     */
    public void moveFile(File file, String fileid) {

        String sourcePath =file.toString();
        String[] pathParts = sourcePath.split("\\.");
        String extension = pathParts[pathParts.length-1];
        String path =Environment.getExternalStorageDirectory().getAbsolutePath()+"/MyPresentWork/FILE-"+fileid+"."+extension;



        File target = new File (path);


        try {
            FileUtils.copyFile(file,target);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch(index){
            case 0:
                Toast.makeText(this,"Clicked 1",Toast.LENGTH_LONG);
                break;
            case 1:
                Toast.makeText(this,"Clicked 2",Toast.LENGTH_LONG);
                break;

            case 2:
                Toast.makeText(this,"Clicked 3",Toast.LENGTH_LONG);
                break;
            case 3:
                Toast.makeText(this,"Clicked 4",Toast.LENGTH_LONG);
                break;
            case 4:
                Toast.makeText(this,"Clicked 5",Toast.LENGTH_LONG);
                break;

        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Inflates the chat action menu only for the message list; other views get the default
        // context menu.
        if (v.getId() == R.id.msgListView) {
            Log.e(Constants.TAG, "<====== Menu created =====>");
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.chat_action_menu, menu);
        }
    }

    /**
     * Page is fixed at "0", so every poll asks for the same first page of the conversation with
     * friendId.
     */
    private Map getMessageHistoryRequest(){
        User user = Utils.getUser(this);
        Map<String,String> map = new HashMap();
        map.put("ServiceKey", getResources().getString(R.string.service_key));
        map.put("userid",user.getUid());
        map.put("chatwithid",friendId);
        map.put("page","0");

        return map;
    }
    /**
     * Does nothing when offline; otherwise the reply arrives through the ServiceEvents callbacks,
     * since this activity is both the context and the listener, and exceptions from starting the
     * call are only logged.
     */
    private void getChat() {

    if(Utils.isOnline(this)){
        Log.e(Constants.TAG,"GetChat is::> "+getMessageHistoryRequest());
        GetServices getServices=new GetServices(this,this);
        try {
            getServices.RestCallAsync("getmessages",getMessageHistoryRequest());
        }catch (Exception e){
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
    public void FinishedWithException(Exception ex) {

    }
    /**
     * Handles every GetServices reply without checking the method name. Only status "S" replaces
     * the list; other statuses or malformed JSON leave the shown messages as they are.
     */
    @Override
    public void Finished(String method, Object result) {
        String resultVal = (String)result;
        Log.e(Constants.TAG,resultVal);

        Gson gson = new Gson();
        ArrayList<ChatEntities> previousData=new ArrayList<>();
        ArrayList<String> chatId= new ArrayList<>();

        for (int l = 0; l < previousData.size(); l++) {
            chatId.add(previousData.get(l).getChatid());
        }

        try{
            JSONObject respObject = new JSONObject(resultVal);
            String status = respObject.getString("status");
            if(status.equalsIgnoreCase("S")){
                JSONArray respArray = respObject.getJSONArray("data");
                // Refilling the same list instance keeps the reference held by the adapter and
                // SendMessage valid.
                chatEntities.clear();

                for(int i=0;i<respArray.length();i++){
                    ChatEntities chatEnty = gson.fromJson(respArray.getJSONObject(i).toString(),ChatEntities.class);
                    chatEntities.add(chatEnty);

                    chatId.contains(chatEnty.getChatid());
                }


                // The adapter is made once, from the first response that holds messages; later
                // polls notify it, so the messages selected in it stay selected.
                if(chatAdapter != null){
                    chatAdapter.notifyDataSetChanged();
                } else if(chatEntities.size() > 0){
                    chatAdapter = new ChatArrayAdapter(this, chatEntities);
                    listView.setAdapter(chatAdapter);

                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


}
