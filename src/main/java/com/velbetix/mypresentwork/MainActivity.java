/*
 * Runs the app's main screen: a navigation drawer, a toolbar, a header showing the saved state,
 * tehsil and city, and a content frame that starts on the home fragment. onCreate sets the layout,
 * clears the static phone number and offers a login/register dialog when no user is logged in.
 * Each onResume rebuilds the screen in a fixed order: init binds views and puts a new HomeFragment
 * in the frame, navigationAction fills the drawer header and menu and sets the item listener,
 * drawerAction hooks the drawer to the toolbar, and then an ads request goes out for the current
 * tehsil. The login flag in UserPrefs decides the login header's visibility, the drawer header,
 * which menu items show and where each item leads.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velbetix.Entity.AdsResponse;
import com.velbetix.Entity.User;
import com.velbetix.fragments.AdvertisementFragment;
import com.velbetix.fragments.ChatUserFragment;
import com.velbetix.fragments.CreatePostFragment;
import com.velbetix.fragments.HomeFragment;
import com.velbetix.fragments.MyPostFragment;
import com.velbetix.services.GetAdvertisment;
import com.velbetix.utils.Constants;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;
import com.velbetix.web.CustomVolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseFragmentActivityNew{


	/**
	 * Static, so one value is shared by every instance of this class and lives as long as the
	 * process; onCreate sets it back to empty.
	 */
	public static String phoneNo = "";


	private NavigationView navigationView;
	public DrawerLayout drawerLayout;
	Toolbar toolbar;
	private ImageLoader imageLoader;

	/**
	 * Static list shared across instances of the class; this class itself never adds to it.
	 */
	public static ArrayList<AdsResponse> adsResponses = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Cleared on every creation so a number left by an earlier screen does not carry into this
		// one.
		phoneNo = "";
		// The dialog is offered only on creation, not in onResume, so coming back from another
		// screen does not prompt again.
		if(!UserPrefs.isLogined(this)){
			getAlert();
		}

	}

	//    ==================get Ads List Request===============
	private Map getAdsListRequest() {
		// Service key from resources, the saved tehsil id as the current city, and a fixed count
		// of "20", sent as a string like the other values.
		Map mapValues = new HashMap();
		mapValues.put("ServiceKey", getResources().getString(R.string.service_key));
		mapValues.put("currentcity", UserPrefs.getTehshilId(this));
		mapValues.put("count", "20");
		return mapValues;
	}
	@Override
	public void onResume() {
		super.onResume();
		// init must run first: navigationAction and drawerAction use navigationView, drawerLayout
		// and toolbar, which init assigns, so reordering these calls would dereference null fields
		// on the first resume.
		init();
		navigationAction();
		drawerAction();
		// The instance is not kept; the request is sent purely as a side effect of construction.
		new GetAdvertisment(this,"getads",getAdsListRequest());

		// The login/register header shows only while logged out, and is re-checked on each resume
		// so it changes after a login elsewhere.
		if((UserPrefs.isLogined(this))){
			setViewVisibility(R.id.loginHeader,View.GONE);
		}else {
			setViewVisibility(R.id.loginHeader,View.VISIBLE);

		}


	}
	private void init(){
		UserPrefs.setOfficeType("tehsil",this);
		toolbar=(Toolbar)findViewById(R.id.toolbar);
		setClick(R.id.changeLocationBtn);
		setClick(R.id.loginBtn);
		setClick(R.id.registerBtn);
		setTextViewText(R.id.stateTxt, UserPrefs.getState(this));
		setTextViewText(R.id.tehTxt, UserPrefs.getTehshil(this));
		setTextViewText(R.id.cityTxt, UserPrefs.getCity(this));
		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		// Because init runs on every resume, returning to this activity always resets the frame to
		// a fresh HomeFragment, even if the drawer had switched it to another fragment.
		HomeFragment homeFragment = new HomeFragment();
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.frame, homeFragment);
		trans.commit();

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.changeLocationBtn:
				// Sends "act" as lowercase "main"; the drawer's change-city entry sends "Main", so
				// the two differ only in case.
				startActivity(new Intent(MainActivity.this, SelectLocationActivity.class).putExtra("act","main"));
				break;

			case R.id.registerBtn:
				startActivity(new Intent(MainActivity.this,RegisterActivity.class));
				break;
			case R.id.loginBtn:
				startActivity(new Intent(MainActivity.this,LoginActivity.class).putExtra("mobNo",""));
				break;
		}
	}

	private void navigationAction() {
		// The drawer's single header layout is taken at index 0.
		View header=navigationView.getHeaderView(0);
		RelativeLayout rootLay = (RelativeLayout) header.findViewById(R.id.rootLay);
		NetworkImageView profileImg = (NetworkImageView) header.findViewById(R.id.profile_image);
		TextView userName = (TextView) header.findViewById(R.id.username);
		// Header click and name are set only when logged in; when logged out this call leaves the
		// header as it is.
		if(UserPrefs.isLogined(this)) {
			User user = Utils.getUser(this);
			rootLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					drawerLayout.closeDrawers();
					startActivity(new Intent(MainActivity.this, ProfileActivity.class));
				}
			});
			userName.setText("" + user.getFirstName());

			// The image is fetched only for a non-empty URL; icon_profle serves both as the
			// placeholder and as the image shown if loading fails.
			if (user.getProfileimage().length() > 0) {
				Log.e(Constants.TAG, "Profile Image is::> " + user.getProfileimage());
				imageLoader = CustomVolleyRequest.getInstance(this)
						.getImageLoader();
				imageLoader.get(user.getProfileimage(),
						ImageLoader.getImageListener(profileImg, R.drawable.icon_profle,
								R.drawable.icon_profle));
				profileImg.setImageUrl(user.getProfileimage(), imageLoader);

			}
		}

		Menu menuNav = navigationView.getMenu();
		MenuItem logout=menuNav.findItem(R.id.logout);
		MenuItem changePassword=menuNav.findItem(R.id.changePassword);
		MenuItem profile=menuNav.findItem(R.id.profile);
		MenuItem post=menuNav.findItem(R.id.post);
		MenuItem reminder=menuNav.findItem(R.id.reminder);
		MenuItem memory=menuNav.findItem(R.id.memory);
		MenuItem  chat=menuNav.findItem(R.id.chat);
		MenuItem  myPost=menuNav.findItem(R.id.myPost);
		MenuItem  myCity=menuNav.findItem(R.id.myCity);

		// All nine items move together: every one is shown when logged in and every one is hidden
		// otherwise.
		if(UserPrefs.isLogined(this)) {

			logout.setVisible(true);
			changePassword.setVisible(true);
			profile.setVisible(true);
			post.setVisible(true);
			reminder.setVisible(true);
			memory.setVisible(true);
			chat.setVisible(true);
			myPost.setVisible(true);
			myCity.setVisible(true);
		}else {
			logout.setVisible(false);
			changePassword.setVisible(false);
			profile.setVisible(false);
			post.setVisible(false);
			reminder.setVisible(false);
			memory.setVisible(false);
			chat.setVisible(false);
			myPost.setVisible(false);
			myCity.setVisible(false);
		}

		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				// Item 0 is checked first and the tapped item is then toggled. If item 0 itself is
				// tapped, it was just checked, so the toggle unchecks it again.
				navigationView.getMenu().getItem(0).setChecked(true);
				drawerLayout.closeDrawers();

				if (menuItem.isChecked()) menuItem.setChecked(false);
				else menuItem.setChecked(true);

				// Every case returns true, including the default, so every tap counts as handled.
				switch (menuItem.getItemId()) {
					case R.id.changeCity:
						startActivity(new Intent(MainActivity.this,SelectLocationActivity.class).putExtra("act","Main"));
						return true;
					case R.id.advertiseContact:

						Intent contact = new Intent(MainActivity.this, AdvertiseContactActivity.class);
						startActivity(contact);
						return true;
					case R.id.advertiseGallary: {
						AdvertisementFragment advertisementFragment = new AdvertisementFragment();
						FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
						trans.replace(R.id.frame, advertisementFragment);
						trans.commit();
						return true;
					}
					case R.id.home:
						HomeFragment homeFragment = new HomeFragment();
						FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
						trans.replace(R.id.frame, homeFragment);
						trans.commit();
						return true;
					case R.id.changePassword:
						// Each login-guarded entry below sends a logged-out user to LoginActivity
						// instead of the chosen screen.
						if(UserPrefs.isLogined(MainActivity.this)) {
							startActivity(new Intent(MainActivity.this, ChangePasswordActivity.class));
						}else {
							startActivity(new Intent(MainActivity.this, LoginActivity.class).putExtra("mobNo",""));
						}
						return true;
					case R.id.myPost:
						if(UserPrefs.isLogined(MainActivity.this)) {
							MyPostFragment myPostFragment = new MyPostFragment();
							FragmentTransaction trans1 = getSupportFragmentManager().beginTransaction();
							trans1.replace(R.id.frame, myPostFragment);
							trans1.commit();
						}else {
							startActivity(new Intent(MainActivity.this, LoginActivity.class).putExtra("mobNo",""));
						}
						return true;
					case R.id.post:
						if(UserPrefs.isLogined(MainActivity.this)) {
							startActivity(new Intent(MainActivity.this, CreatePostFragment.class));
						}else {
							startActivity(new Intent(MainActivity.this, LoginActivity.class).putExtra("mobNo",""));
						}
						return true;
					case R.id.profile:
						if(UserPrefs.isLogined(MainActivity.this)) {
							startActivity(new Intent(MainActivity.this, ProfileActivity.class));
						}else {
							startActivity(new Intent(MainActivity.this, LoginActivity.class).putExtra("mobNo",""));
						}
						return true;
					case R.id.reminder:
						if(UserPrefs.isLogined(MainActivity.this)) {
							startActivity(new Intent(MainActivity.this, ReminderListActivity.class));
						}else {
							startActivity(new Intent(MainActivity.this, LoginActivity.class).putExtra("mobNo",""));
						}
						return true;
					case R.id.chat:
						if(UserPrefs.isLogined(MainActivity.this)) {
							startActivity(new Intent(MainActivity.this, ChatUserFragment.class).putExtra("fromForward",false));
						}else {
							startActivity(new Intent(MainActivity.this, LoginActivity.class).putExtra("mobNo",""));
						}
						return true;
					case R.id.memory:
						if(UserPrefs.isLogined(MainActivity.this)) {
							startActivity(new Intent(MainActivity.this, MemoryActivity.class));
						}else {
							startActivity(new Intent(MainActivity.this, LoginActivity.class).putExtra("mobNo",""));
						}
						return true;

					case R.id.about_us:
						startActivity(new Intent(MainActivity.this,OtherActivity.class).putExtra("title","About Us")
								.putExtra("url",getResources().getString(R.string.service_url)+"aboutus"));

						return true;
					case R.id.contact_us:
						startActivity(new Intent(MainActivity.this,OtherActivity.class).putExtra("title","Contact Us")
								.putExtra("url",getResources().getString(R.string.service_url)+"contactus"));
						return true;
					case R.id.help:
						startActivity(new Intent(MainActivity.this,OtherActivity.class).putExtra("title","FAQ")
								.putExtra("url",getResources().getString(R.string.service_url)+"faq"));
						return true;
					case R.id.invite:
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_TEXT,"Download MyPresentWork App | MyPresentWork is platform to find all things at your location like JOB, Employee, Rent Room, Sell and Buy Product,  Just download the app ::> https://play.google.com/store/apps/details?id=com.velbetix.mypresentwork");
						sendIntent.setType("text/plain");
						Intent shareIntent = Intent.createChooser(sendIntent, "choose one");
						startActivity(shareIntent);
						return true;
					case R.id.logout:
						// Prefs are reset and the login flag cleared before LoginActivity starts.
						// FLAG_ACTIVITY_CLEAR_TOP plus finish() keeps this screen from remaining
						// behind the login screen.
						UserPrefs.resetPrefs(MainActivity.this);
						UserPrefs.setLogin(false,MainActivity.this);
						Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
						intent.putExtra("mobNo","");

						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();

						return true;
					case R.id.myCity:
						if(UserPrefs.isLogined(MainActivity.this)) {
							User user = Utils.getUser(MainActivity.this);
							// The panchayat name is used when it is non-null and non-empty;
							// otherwise the tehsil from the profile prefs is used. Either way
							// catId is "0" and fromMyCity is true.
							if (user.getPanchayatname() != null && user.getPanchayatname().length() > 0) {
								startActivity(new Intent(MainActivity.this, FindOccupationActivity.class).putExtra("catName", user.getPanchayatname()).putExtra("catId", "0").putExtra("fromMyCity", true));

							} else {
								startActivity(new Intent(MainActivity.this, FindOccupationActivity.class).putExtra("catName", UserPrefs.getTehshilProfile(MainActivity.this)).putExtra("catId", "0").putExtra("fromMyCity", true));

							}
						}else {
							// Unlike the other login fallbacks, this one sends no "mobNo" extra.
							startActivity(new Intent(MainActivity.this, LoginActivity.class));
						}
						return true;
					default:
						// Reached only for a menu id with no case above; it shows a toast and
						// still returns true.
						Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();

						return true;
				}
			}
		});

	}


	private void drawerAction(){
		// The toggle ties the drawer's open and close to the toolbar's navigation button.
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				drawerLayout.closeDrawers();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				Log.e(Constants.TAG, "Opened====>");
			}
		};
		// A new toggle is made on every resume, and setting it here replaces the listener from the
		// previous resume.
		drawerLayout.setDrawerListener(actionBarDrawerToggle);

		//calling sync state is necessary or else your hamburger icon wont show up
		actionBarDrawerToggle.syncState();

	}

	/**
	 * Shows a dialog with login, new-user and cancel buttons. Login and new-user start
	 * LoginActivity (with an empty "mobNo") or RegisterActivity and then dismiss it; cancel only
	 * dismisses it. Nothing is stored, so the next creation while logged out offers it again.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void getAlert() {


		final Dialog dialogDT = new Dialog(this);
		dialogDT.setContentView(R.layout.alert_new_user_layout);
		dialogDT.setTitle("Login app");
		dialogDT.show();

		Button loginBtn = (Button) dialogDT.findViewById(R.id.login_Btn);
		Button newUserBtn = (Button) dialogDT.findViewById(R.id.newUserBtn);
		Button cancel = (Button) dialogDT.findViewById(R.id.cancelBtn);

		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,LoginActivity.class).putExtra("mobNo",""));
				dialogDT.dismiss();

			}
		});
		newUserBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,RegisterActivity.class));
				dialogDT.dismiss();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDT.dismiss();

			}
		});


	}
}
