/*
 * Renders a chat conversation as bubbles from a list of ChatEntities and downloads and opens file
 * attachments. getView binds each message either as text or as a file icon chosen by extension. An
 * image attachment is shown from a cached copy in the MyPresentWork folder on external storage
 * when one exists. Tapping a file opens the cached copy or starts a ProgressBack task, which
 * downloads into that folder under the FILE-<chatid>.<extension> name, refreshes the list on the
 * main thread and opens the file.
 */
package com.velbetix.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetix.Entity.ChatEntities;
import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Constants;
import com.velbetix.utils.FileOpen;
import com.velbetix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	/**
	 * Static and replaced by each constructor, so all ChatAdapter instances use the latest
	 * activity's inflater.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * The caller's list itself is kept, so add and any outside change to that list both change
	 * what the adapter shows.
	 */
	List<ChatEntities> chatMessageList;
	Activity activity;

	public ChatAdapter(Activity activity, List<ChatEntities> chatMessageList) {
		super();

		this.chatMessageList = chatMessageList;
		inflater = activity.getLayoutInflater();
		this.activity = activity;

	}

	/**
	 * Every bubble uses chatbubble, so there is one view type and a recycled row may come back for
	 * any position; getView fills every part of it.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getCount() {
		return chatMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		final ChatEntities message = chatMessageList.get(position);
		final User user;
		// The stored user is read on each bind; its uid decides which side a bubble is drawn on.
		user = Utils.getUser(activity);
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.chatbubble, null);

			holder = new ViewHolder();

			holder.msg = (TextView) convertView.findViewById(R.id.message_text);
			holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
			holder.fileMessage = (ImageView) convertView.findViewById(R.id.fileMessage);
			holder.readImg = (ImageView) convertView.findViewById(R.id.readImg);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.bubble_layout);
			holder.parent_layout = (LinearLayout) convertView.findViewById(R.id.bubble_layout_parent);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// The extension is the part after the last dot, e.g. "my.report.pdf" gives "pdf"; a name
		// without a dot is its own extension.
		final String extension = message.getSentfile().substring(message.getSentfile().lastIndexOf('.') + 1);
		// An empty sentfile or "NA" marks a text message.
		if (message.getSentfile().length() > 0 && !message.getSentfile().equalsIgnoreCase("NA")) {
			holder.fileMessage.setVisibility(View.VISIBLE);
			holder.msg.setVisibility(View.GONE);
			// A reused bubble drops the picture of the message it showed before.
			holder.fileMessage.setBackgroundResource(0);
			holder.fileMessage.setImageBitmap(null);

			// An extension not listed here leaves the icon background empty, as inflated.
			if (extension.equalsIgnoreCase("pdf")) {
				holder.fileMessage.setBackgroundResource(R.drawable.pdf);
			} else if ( extension.equalsIgnoreCase("txt")) {
				holder.fileMessage.setBackgroundResource(R.drawable.txt);
			} else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
				holder.fileMessage.setBackgroundResource(R.drawable.doc);
			} else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
				holder.fileMessage.setBackgroundResource(R.drawable.xls);
			} else if ( extension.equalsIgnoreCase("ppt")) {
				holder.fileMessage.setBackgroundResource(R.drawable.ppt);
			} else if ( extension.equalsIgnoreCase("rtf")) {
				holder.fileMessage.setBackgroundResource(R.drawable.rtf);
			} else if ( extension.equalsIgnoreCase("mp3")) {
				holder.fileMessage.setBackgroundResource(R.drawable.audio);
			} else if (extension.equalsIgnoreCase("mp4")) {
				holder.fileMessage.setBackgroundResource(R.drawable.video);
			} else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("jpeg")) {
				holder.fileMessage.setBackgroundResource(R.drawable.jpg_png);
			}

			if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("jpeg")) {
				// getChatid must parse as an int, and parsing drops leading zeros: chat id "007"
				// with extension "jpg" looks for FILE-7.jpg, the same name ProgressBack writes.
				String imageName = "FILE-" + Integer.parseInt(message.getChatid()) + "." + extension;

				File readFile = new File(rootFile + "/" + imageName);

				// Only a file already downloaded is shown; otherwise the bubble keeps the jpg_png
				// icon until a tap downloads it and the refreshed list rebinds the row.
				if (readFile.exists()) {
					Bitmap bitmapOrg = BitmapFactory.decodeFile(readFile.getAbsolutePath());
					holder.fileMessage.setImageBitmap(bitmapOrg);
				}
			}
		} else {
			holder.fileMessage.setVisibility(View.GONE);
			holder.msg.setVisibility(View.VISIBLE);
			holder.msg.setText(message.getChatmessage());
		}
		holder.time_text.setText(message.getSenton());

		// The listener is replaced on each bind, so a reused bubble acts on its current message
		// and extension.
		holder.fileMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fileNameWithExtension = "FILE-" + Integer.parseInt(message.getChatid()) + "." + extension;
				Log.e(Constants.TAG, fileNameWithExtension);
				File readFile = new File(rootFile + "/" + fileNameWithExtension);

				if (readFile.exists()) {
					try {
						FileOpen.openFile(activity, readFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// A missing file is downloaded using the raw sentfile value as the path after
					// the base URL; the empty execute argument is not read.
					new ProgressBack(message.getSentfile(), Integer.parseInt(message.getChatid()),
							extension).execute("");
				}
			}
		});

		// Own messages use the second bubble and align to the right
		if (message.getSenderid().equalsIgnoreCase(user.getUid())) {
			Log.e(Constants.TAG, message.getReadstatus());
			// Only a read status of exactly "1" shows the read marker, and only on the user's own
			// messages; the other branch hides it so a reused row does not keep it.
			if (message.getReadstatus().equals("1")) {
				holder.readImg.setVisibility(View.VISIBLE);
			} else {
				holder.readImg.setVisibility(View.GONE);
			}
			holder.layout.setBackgroundResource(R.drawable.bubble_two);
			holder.parent_layout.setGravity(Gravity.RIGHT);
		}
		// Messages from others use the first bubble and align to the left
		else {
			holder.readImg.setVisibility(View.GONE);
			holder.layout.setBackgroundResource(R.drawable.bubble_one);
			holder.parent_layout.setGravity(Gravity.LEFT);
		}
		holder.msg.setTextColor(Color.BLACK);
		return convertView;
	}

	static class ViewHolder {
		TextView msg;
		TextView time_text;
		LinearLayout layout;
		LinearLayout parent_layout;
		ImageView readImg;
		ImageView fileMessage;

	}

	/**
	 * Appends to the shared list without notifying; the new message shows once
	 * notifyDataSetChanged is called.
	 */
	public void add(ChatEntities object) {
		chatMessageList.add(object);
	}

	/**
	 * rootFile and rootDir name the same folder; the download writes through rootFile and reopens
	 * the result through rootDir.
	 */
	File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyPresentWork");
	/**
	 * One dialog field serves all downloads; each ProgressBack stores its own dialog here when it
	 * starts.
	 */
	ProgressDialog mProgressDialog;
	String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyPresentWork";

	/**
	 * Runs one download: onPreExecute shows a horizontal progress dialog on the main thread,
	 * doInBackground streams the file to disk and publishes percentages, and onProgressUpdate
	 * moves the bar.
	 */
	private class ProgressBack extends AsyncTask<String, Integer, String> {

		/**
		 * extantion is the extension getView derived and is used only to build the local file
		 * name.
		 */
		private String fileUrl, extantion;
		private int messageId;

		public ProgressBack(String fileUrl, int messageId, String extantion) {
			this.fileUrl = fileUrl;
			this.messageId = messageId;
			this.extantion = extantion;
		}

		@Override
		protected void onPreExecute() {

			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage("A message");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// Same name getView looks for, e.g. messageId 42 and extension "pdf" give
				// FILE-42.pdf, so later binds and taps find the download.
				String fileName = "FILE-" + messageId + "." + extantion;

				// mkdir creates only the last folder, directly inside the external storage root.
				if (!rootFile.exists()) {
					rootFile.mkdir();
				}

				URL url = new URL("https://attachments.example/attachment/" + fileUrl);
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.connect();
				int lenghtOfFile = c.getContentLength();
				File file = new File(rootFile, fileName);
				FileOutputStream fos = new FileOutputStream(file);
				InputStream is = c.getInputStream();

				byte[] buffer = new byte[1024];
				int len1 = 0;
				long total = 0;

				// read returns -1 at the end of the stream, which ends the loop.
				while ((len1 = is.read(buffer)) > 0) {
					total += len1; // total = total + len1
					// total is a long, so total * 100 is computed in long arithmetic; e.g. 51200
					// of 102400 bytes gives 50.
					publishProgress((int) ((total * 100) / lenghtOfFile));
					fos.write(buffer, 0, len1);
				}
				fos.close();
				mProgressDialog.dismiss();
				File openFile = new File(rootDir + "/" + fileName);

				if (openFile.exists()) {
					try {
						// Refreshing the list lets the image bubble pick up the newly cached file; the
						// list may only be touched on the main thread.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								notifyDataSetChanged();
							}
						});
						FileOpen.openFile(activity, openFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e1) {
				mProgressDialog.dismiss();
				Log.d("Error....", e1.toString());
			}
			return null;
		}

		/**
		 * Runs on the main thread for each publishProgress, setting the bar to the percentage
		 * against the max of 100.
		 */
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			mProgressDialog.setProgress(progress[0]);
		}
	}

}
