/*
 * Base activity for fragment-hosting screens that gives subclasses shared click handling and short
 * helpers to read and write views by resource id. Subclasses register views through setClick or
 * setTouchNClick, which route clicks to onClick. Here onClick is empty, so subclasses override it.
 * The image-loading options are created in onCreate, so they are null until super.onCreate has
 * run.
 */
package com.velbetix.mypresentwork;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.velbetix.utils.TouchEffect;

public class BaseFragmentActivityNew extends FragmentActivity implements View.OnClickListener {

	/**
	 * One TouchEffect instance is shared as the touch listener for every view passed to
	 * setTouchNClick.
	 */
	TouchEffect TOUCH = new TouchEffect();
	public DisplayImageOptions options, optionProfile;
	public ImageLoader imageLoader;
	public BaseFragmentActivityNew() {
		// Takes the ImageLoader singleton at construction; configuring the loader is left to other
		// code.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();

		// Built with the same settings as options, but kept as a separate object for profile
		// images.
		optionProfile = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;

		default:
			break;
		}
		// Returns true for every item, so the menu event counts as handled even when it is not the
		// home button.
		return true;
	}

	/**
	 * The id must exist in the current layout. Otherwise findViewById returns null and the
	 * listener calls throw.
	 */
	public View setTouchNClick(int id) {
		View v = findViewById(id);
		v.setOnClickListener(this);
		v.setOnTouchListener(TOUCH);
		return v;
	}

	public View setClick(int id) {
		View v = findViewById(id);
		v.setOnClickListener(this);
		return v;
	}

	public void setViewEnable(int id, boolean b) {
		findViewById(id).setEnabled(b);
	}

	public void setViewVisibility(int id, int visibility) {
		findViewById(id).setVisibility(visibility);
	}

	public void setTextViewText(int id, String strText) {
		((TextView) findViewById(id)).setText(strText);
	}

	public void setEditText(int id, String strText) {
		((EditText) findViewById(id)).setText(strText);
	}

	/**
	 * Unlike getButtonText, the EditText and TextView readers trim surrounding whitespace. Each
	 * typed getter or setter throws ClassCastException if the id belongs to a different view type.
	 */
	public String getEditTextText(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	public String getTextViewText(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	public String getButtonText(int id) {
		return ((Button) findViewById(id)).getText().toString();
	}

	public void setButtonText(int id, String strText) {
		((Button) findViewById(id)).setText(strText);
	}

	public void replaceButtoImageWith(int id, int backgroundResIDOFImage) {
		((Button) findViewById(id)).setBackgroundResource(backgroundResIDOFImage);
	}

	public void setButtonSelected(int id, boolean b) {
		((Button) findViewById(id)).setSelected(b);
	}

	public boolean isButtonSelected(int id) {
		return ((Button) findViewById(id)).isSelected();
	}

}
