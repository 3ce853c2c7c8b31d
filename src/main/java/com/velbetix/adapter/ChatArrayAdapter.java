/*
 * Shows chat messages as bubbles, one per ChatEntities entry: the current user's messages sit on
 * the right with a read tick when read, and other messages sit on the left. A message whose
 * sentfile is non-empty and not "NA" shows an icon chosen by its extension instead of text, and
 * png, jpg and jpeg files also show the picture once a copy is saved in the MyPresentWork folder.
 * Tapping that icon first checks storage permission, then opens the saved copy in a viewer or, if
 * there is none yet, runs ProgressBack to download it there and open it. Callers can toggle, read
 * and reset a one-row selection.
 */
package com.velbetix.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.Entity.ChatEntities;
import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;
import com.velbetix.utils.FileOpen;
import com.velbetix.utils.MarshMallowPermission;
import com.velbetix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ChatArrayAdapter extends BaseAdapter implements View.OnClickListener {

    List<ChatEntities> chatMessageList;
    Activity activity;
    /**
     * Static, so it is shared by every adapter instance; the constructor sets it and getView
     * fetches it again if it is null.
     */
    private static LayoutInflater inflater = null;
    ProgressDialog mProgressDialog;
    /**
     * getView, the tap handler and ProgressBack all find and write saved attachments here under
     * the name "FILE-" + chat id + "." + extension.
     */
    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyPresentWork";
    File rootFile = new File(rootDir);
    /**
     * Holds at most one entry, because selectView clears it before adding.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private int lastPosition = -1;
    MarshMallowPermission marshMallowPermission ;


    public ChatArrayAdapter(Activity activity, List<ChatEntities> chatEntities) {
        this.chatMessageList = chatEntities;
        inflater = activity.getLayoutInflater();
        this.activity = activity;
        mSelectedItemsIds = new SparseBooleanArray();
        marshMallowPermission = new MarshMallowPermission(activity);

    }

    public void toggleSelection(int position) {
        // A position that is missing reads as false, so the first toggle selects the row and a
        // second toggle on the same row clears it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean value) {
        // Clearing first keeps the selection to one row: selecting 3 and then 5 leaves only 5.
        mSelectedItemsIds.clear();
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();

    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, but removeSelection swaps in a new one, so a reference taken
        // earlier no longer follows the adapter.
        return mSelectedItemsIds;
    }


    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getCount() {
        return chatMessageList.size();
    }

    public Object getItem(int position) {
        return chatMessageList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public void onClick(View view) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled: a new bubble is inflated and its ViewHolder stored in the tag only
        // when convertView is null, and otherwise the stored holder is reused.
        final ChatEntities message = (ChatEntities) this.getItem(position);
        View vi = convertView;
        ViewHolder holder;
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            vi = inflater.inflate(R.layout.chatbubble, null);
            holder = new ViewHolder();
            holder.msg = (TextView) vi.findViewById(R.id.message_text);
            holder.time_text = (TextView) vi.findViewById(R.id.time_text);
            holder.fileMessage = (ImageView) vi.findViewById(R.id.fileMessage);
            holder.readImg = (ImageView) vi.findViewById(R.id.readImg);
            holder.layout = (LinearLayout) vi.findViewById(R.id.bubble_layout);
            holder.parent_layout = (LinearLayout) vi.findViewById(R.id.bubble_layout_parent);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        User user = Utils.getUser(activity);
        // A non-empty sentfile that is not "NA" marks a file message; any other message shows its
        // text.
        if (message.getSentfile().length() > 0 && !message.getSentfile().equalsIgnoreCase("NA")) {
            holder.fileMessage.setVisibility(View.VISIBLE);
            holder.msg.setVisibility(View.GONE);
            // A reused bubble drops the icon and picture of the message it showed before.
            holder.fileMessage.setBackgroundResource(0);
            holder.fileMessage.setImageBitmap(null);
            // The extension is the second dot-separated piece, so "report.pdf" gives "pdf". An
            // extension not listed below leaves the background cleared, so no icon is shown.
            String[] fileSplit = message.getSentfile().split("\\.");
            if (fileSplit[1].equalsIgnoreCase("pdf")) {
                holder.fileMessage.setBackgroundResource(R.drawable.pdf);
            } else if (fileSplit[1].equalsIgnoreCase("txt")) {
                holder.fileMessage.setBackgroundResource(R.drawable.txt);

            } else if (fileSplit[1].equalsIgnoreCase("doc") || fileSplit[1].equalsIgnoreCase("docx")) {

                holder.fileMessage.setBackgroundResource(R.drawable.doc);
            } else if (fileSplit[1].equalsIgnoreCase("xls") || fileSplit[1].equalsIgnoreCase("xlsx")) {

                holder.fileMessage.setBackgroundResource(R.drawable.xls);

            } else if (fileSplit[1].equalsIgnoreCase("ppt")) {

                holder.fileMessage.setBackgroundResource(R.drawable.ppt);

            } else if (fileSplit[1].equalsIgnoreCase("rtf")) {

                holder.fileMessage.setBackgroundResource(R.drawable.rtf);

            } else if (fileSplit[1].equalsIgnoreCase("mp3")) {

                holder.fileMessage.setBackgroundResource(R.drawable.audio);

            } else if (fileSplit[1].equalsIgnoreCase("mp4")) {

                holder.fileMessage.setBackgroundResource(R.drawable.video);

            } else if (fileSplit[1].equalsIgnoreCase("png") || fileSplit[1].equalsIgnoreCase("jpg") || message.getSentfile().split("\\.")[1].equalsIgnoreCase("jpeg")) {

                holder.fileMessage.setBackgroundResource(R.drawable.jpg_png);
            }
            // Images also show the saved picture in front of the generic icon, but only after a
            // download has stored the file.
            if (fileSplit[1].equalsIgnoreCase("png") || fileSplit[1].equalsIgnoreCase("jpg") || message.getSentfile().split("\\.")[1].equalsIgnoreCase("jpeg")) {
                // With chat id "42" and sentfile "photo.jpg" this gives FILE-42.jpg. parseInt also
                // drops leading zeros, so the id "007" gives FILE-7.jpg.
                String fileName = "FILE-" + Integer.parseInt(message.getChatid()) + "." + message.getSentfile().split("\\.")[1];
                File f = new File(rootFile + "/" + fileName);
                if (f.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    holder.fileMessage.setImageBitmap(myBitmap);
                }
            }

        } else {
            holder.fileMessage.setVisibility(View.GONE);
            holder.msg.setVisibility(View.VISIBLE);
            holder.msg.setText(message.getChatmessage());

        }

        holder.time_text.setText(message.getSenton());
        // The listener is set again on every bind, so it always captures the message that is now
        // shown in this recycled row.
        holder.fileMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission the tap only asks for it, and the user must tap again after
                // granting it.
                if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                    marshMallowPermission.requestPermissionForExternalStorage();
                } else {

                    String fileName = "FILE-" + Integer.parseInt(message.getChatid()) + "." + message.getSentfile().split("\\.")[1];
                    File f = new File(rootFile + "/" + fileName);
                    if (f.exists()) {

                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        // The MIME type comes from the text after the last dot of the saved name,
                        // for example "pdf" from FILE-42.pdf.
                        String fileType = myMime.getMimeTypeFromExtension(f.getName().substring(f.getName().lastIndexOf(".") + 1));
                        Intent newIntent = new Intent();
                        try {
                            newIntent.setAction(Intent.ACTION_VIEW);

                            // On Android N and later the file is shared through a FileProvider
                            // content URI with a read grant; older versions get a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri contentUri = FileProvider.getUriForFile(activity, "com.your.package.fileProvider", f);
                                newIntent.setDataAndType(contentUri, fileType);
                            } else {
                                newIntent.setDataAndType(Uri.fromFile(f), fileType);
                            }
                            activity.startActivityForResult(newIntent, 1);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "No App found to open this attachment.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The download gets the server-side name, the numeric chat id and the
                        // extension, so it writes to the same FILE-<id>.<ext> that this handler
                        // looks for.
                        new ProgressBack(message.getSentfile(), Integer.parseInt(message.getChatid()), message.getSentfile().split("\\.")[1]).execute("");

                    }

                }
            }
        });

        // The check ignores case. Only the sender's own bubbles show the read tick, and only when
        // readstatus is exactly "1".
        if (message.getSenderid().equalsIgnoreCase(user.getUid())) {// this message was send by me so let it appear on right side.
            Log.e(Constants.TAG, message.getReadstatus());
            if (message.getReadstatus().equals("1")) {
                holder.readImg.setVisibility(View.VISIBLE);
            } else {
                holder.readImg.setVisibility(View.GONE);
            }

            holder.layout.setBackgroundResource(R.drawable.bubble_two);
            holder.parent_layout.setGravity(Gravity.RIGHT);

        } else {

            holder.readImg.setVisibility(View.GONE);
            holder.layout.setBackgroundResource(R.drawable.bubble_one);
            holder.parent_layout.setGravity(Gravity.LEFT);
        }
        // Every bind sets black text, whichever bubble drawable is used.
        holder.msg.setTextColor(Color.BLACK);

        return vi;
    }

    /**
     * Adding does not notify the list, so the caller must call notifyDataSetChanged for the new
     * message to appear.
     */
    public void add(ChatEntities object) {
        chatMessageList.add(object);
    }

    static class ViewHolder {
        TextView msg, time_text;
        ImageView fileMessage, readImg;
        LinearLayout layout, parent_layout;

    }

    /**
     * Downloads one attachment while a horizontal progress dialog is shown, then opens the saved
     * file. The String parameters passed to execute are not read.
     */
    private class ProgressBack extends AsyncTask<String, Integer, String> {
        private String fileUrl;
        private int messageId;
        private String extantion;

        public ProgressBack(String fileUrl, int messageId, String extantion) {
            this.fileUrl = fileUrl;
            this.messageId = messageId;
            this.extantion = extantion;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is stored in the adapter field, so onProgressUpdate and doInBackground
            // update and dismiss this same dialog.
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("File Downloading....");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setCancelable(false);
            // Cancel only dismisses the dialog; the task keeps running.
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                }
            });
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            String fileName = "FILE-" + messageId + "." + extantion;
            try {
                // mkdir creates only the last folder level, MyPresentWork, under external storage.
                if (!rootFile.exists())
                    rootFile.mkdir();
                // The address is the chat_file_url string resource followed by the message's
                // sentfile value.
                URL url = new URL(activity.getString(R.string.chat_file_url) + fileUrl);
                Log.e("activity", url.toString());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // The reported content length is the denominator for the progress percentage.
                int length = connection.getContentLength();

                FileOutputStream output = new FileOutputStream(new File(rootFile, fileName));

                InputStream input = connection.getInputStream();

                byte data[] = new byte[1024];
                long total = 0;

                // The file is copied in 1 KB chunks until read returns no more bytes. For a
                // 2048-byte file, progress goes to 50 and then 100.
                while ((count = input.read(data)) > 0) {
                    total += count;
                    // publishing the progress....
                    publishProgress((int) (total * 100 / length));

                    output.write(data, 0, count);
                }

                output.close();
                mProgressDialog.dismiss();
                // Once the stream is closed, the saved file is handed to FileOpen, so the first
                // tap both downloads and opens it.
                File f = new File(rootFile + "/" + fileName);
                if (f.exists()) {
                    try {
                        FileOpen.openFile(activity, f);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                mProgressDialog.dismiss();
                Log.d("Error....", e.toString());
            }
            return null;
        }


        /**
         * progress[0] is a percentage from 0 to 100, which matches setMax(100).
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // setting progress percentage
            mProgressDialog.setProgress(progress[0]);

        }


    }





}
