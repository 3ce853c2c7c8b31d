/*
 * Robolectric end-to-end tests of the account screens: registering, logging in, recovering and
 * changing a password, logging out, editing the profile and its photo, the work-profile tab,
 * choosing a location, and the form checks. Each test taps real views, takes the Intent the screen
 * started, and starts the next Activity from it with start. The outcome is checked in toasts,
 * dialogs, UserPrefs, and the server record read back through call. The private helpers wait on
 * asynchronous spinner loads and image delivery so that the assertions do not race the network
 * answers.
 */
package com.velbetix.mypresentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.velbetix.utils.UserPrefs;
import com.velbetix.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

public class AccountJobsTest extends AppTestBase {
    /**
     * Every test uses this one number. registerLoginAndRecoveryChecks relies on it being
     * registered twice to reach the duplicate-number dialog.
     */
    private static final String MOBILE = "9000000001";

    /** Waits for the spinner to list name, then picks it as a user would. */
    private static void pick(Spinner spinner, String name) {
        // Spinner lists are filled from server answers, so the test waits until the adapter exists
        // and holds the name. Only then is the index looked up for setSelection.
        idleUntil(() -> spinner.getAdapter() != null && indexOf(spinner, name) >= 0);
        spinner.setSelection(indexOf(spinner, name));
        // Idling until the selection reads back makes sure the selection listener has run. That
        // listener can start loading the dependent list that the next pick waits on.
        idleUntil(() -> name.equals(spinner.getSelectedItem()));
    }

    /**
     * Returns -1 when the name is absent, which pick's first wait treats as not loaded yet. Items
     * are compared to a String with equals, so only String items can match.
     */
    private static int indexOf(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /**
     * Fires the drawer menu item without opening the drawer. It returns the Intent that the item
     * starts.
     */
    private static Intent drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return awaitNextActivity(main);
    }

    /**
     * Returns the login screen rather than its next Intent, so that callers choose whether to
     * await the screen that follows.
     */
    private static LoginActivity logIn(Intent intent, String mobile, String password) {
        LoginActivity login = start(LoginActivity.class, intent);
        login.setEditText(R.id.mobile, mobile);
        login.setEditText(R.id.password, password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    private static String screen(Intent intent) {
        // Gives the fully qualified class name, so tests compare it with Class.getName().
        return intent.getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the image view to show the 40 x 40 crop of the 60 x 40 photo (the image loader batches with a delay). */
    private static void awaitPhoto(ImageView view) {
        // Each check advances the main looper by 100 ms of virtual time, which lets ImageLoader's
        // delayed batch delivery run. A width of 40 tells the 40 × 40 crop apart from the 60-wide
        // original or from any placeholder.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 40;
        });
    }

    /** Taps the photo, picks the file in the cropper, crops it and hands the result back to the profile. */
    private static void cropPicked(ProfileActivity profile, File picked) {
        profile.findViewById(R.id.profile_image).performClick();
        // The cropper's start Intent is kept so that its result can be delivered back to the
        // profile as the answer to that same request.
        ShadowActivity.IntentForResult cropping = shadowOf(profile).getNextStartedActivityForResult();
        CropImageActivity crop = start(CropImageActivity.class, cropping.intent);
        // The cropper starts its own picker first. The test answers that picker with a file Uri of
        // the picked photo.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The cropper may finish by itself after the pick. The view tap below is only done while
        // it is still open.
        if (!crop.isFinishing()) {
            ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        }
        // The profile gets whatever result code and data the cropper set, as a real return would
        // deliver them.
        shadowOf(profile).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void registerFromGuestDialogThenSetHomeLocation() throws Exception {
        browseInAmber();
        MainActivity main = start(MainActivity.class, new Intent());
        // The latest dialog is the guest dialog that MainActivity shows on start. Its new-user
        // button leads to RegisterActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.newUserBtn).performClick();
        RegisterActivity register = start(RegisterActivity.class, awaitNextActivity(main));
        pick(register.findViewById(R.id.selectCategory), "Teacher");
        // pick waits for "Home Tutor" to appear, so the subcategory list can still be loading when
        // this line runs.
        pick(register.findViewById(R.id.selectSubCat), "Home Tutor");
        register.setEditText(R.id.nameTxt, "Ravi");
        register.setEditText(R.id.phoneTxt, MOBILE);
        register.findViewById(R.id.registerBtn).performClick();
        Intent next = awaitNextActivity(register);
        // The toast is checked only after the next screen was started, so it is the one shown on
        // success.
        assertEquals("Account successfully created, password send by message", ShadowToast.getTextOfLatestToast());

        // The location screen's Intent carries the new userId, which is used at the end to read
        // the server record.
        SelectLocationRegisterUserActivity location = start(SelectLocationRegisterUserActivity.class, next);
        pick(location.findViewById(R.id.selectState), "Rajasthan");
        pick(location.findViewById(R.id.selectCity), "Jaipur");
        pick(location.findViewById(R.id.selectTehshil), "Sanganer");
        location.findViewById(R.id.doneBtn).performClick();
        Intent login = awaitNextActivity(location);
        assertEquals(LoginActivity.class.getName(), screen(login));
        // After the home location is saved, the login screen is opened with an empty mobNo, not a
        // null one.
        assertEquals("", login.getStringExtra("mobNo"));
        JSONObject saved = call("findprofile", "userid", next.getStringExtra("userId")).getJSONArray("data").getJSONObject(0);
        // The server record joins to "Ravi Sanganer Home Tutor": the registered name, the tehsil
        // picked here and the subcategory.
        assertEquals("Ravi Sanganer Home Tutor", saved.getString("person") + " " + saved.getString("tehsil") + " " + saved.getString("currentprofession"));
    }

    @Test
    public void logInFromGuestDialog() throws Exception {
        // user[1] is the password of the registered account.
        String[] user = register("Asha", MOBILE);
        MainActivity main = start(MainActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.login_Btn).performClick();
        // Reads inside out: await the login screen from the dialog, log in, await the screen after
        // login, then start MainActivity from that Intent.
        main = start(MainActivity.class, awaitNextActivity(logIn(awaitNextActivity(main), MOBILE, user[1])));
        NavigationView nav = main.findViewById(R.id.navigation_view);
        assertTrue(nav.getMenu().findItem(R.id.logout).isVisible());
        assertEquals("Asha", ((TextView) nav.getHeaderView(0).findViewById(R.id.username)).getText().toString());
        // The profile tehsil is stored in UserPrefs as part of logging in.
        assertEquals("Amber", UserPrefs.getTehshilProfile(app));
    }

    @Test
    public void recoverPasswordByMobile() throws Exception {
        String[] user = register("Asha", MOBILE);
        // An empty mobNo extra starts the login screen blank. The number is typed, so the
        // forgot-password screen must get it from the login screen.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("mobNo", ""));
        login.setEditText(R.id.mobile, MOBILE);
        login.findViewById(R.id.forgotPass).performClick();
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, awaitNextActivity(login));
        // Nothing is typed on the forgot-password screen; the send works from the number passed
        // over from login.
        forgot.findViewById(R.id.sendBtn).performClick();
        Intent next = awaitNextActivity(forgot);
        assertEquals(LoginActivity.class.getName() + " " + MOBILE, screen(next) + " " + next.getStringExtra("mobNo"));
        // After recovery the old password is refused by the server, so a new one was issued.
        assertEquals("error", call("login", "loginMobile", MOBILE, "loginPWD", user[1]).getString("status"));
    }

    @Test
    public void changePasswordThenLogInAgain() throws Exception {
        String[] user = register("Asha", MOBILE);
        // Logging in first makes the change-password item reachable; the Intent after login is not
        // needed.
        awaitNextActivity(logIn(new Intent().putExtra("mobNo", MOBILE), MOBILE, user[1]));
        MainActivity main = start(MainActivity.class, new Intent());
        ChangePasswordActivity change = start(ChangePasswordActivity.class, drawer(main, R.id.changePassword));
        change.setEditText(R.id.old_pass, user[1]);
        change.setEditText(R.id.new_pass, "secret7");
        change.findViewById(R.id.saveBtn).performClick();
        Intent again = awaitNextActivity(change);
        // A password change logs the user out locally before the login screen is shown.
        assertFalse(UserPrefs.isLogined(app));
        // Logging in with the new password reaches MainActivity, so the server stored "secret7".
        assertEquals(MainActivity.class.getName(), screen(awaitNextActivity(logIn(again, MOBILE, "secret7"))));
    }

    @Test
    public void logOutKeepsBrowsingLocation() throws Exception {
        login("Asha", MOBILE);
        browseInAmber();
        MainActivity main = start(MainActivity.class, new Intent());
        Intent next = drawer(main, R.id.logout);
        // Logout opens login with an empty mobNo and finishes MainActivity, so Back does not
        // return to a logged-in screen.
        assertEquals(LoginActivity.class.getName() + " ", screen(next) + " " + next.getStringExtra("mobNo"));
        assertTrue(main.isFinishing());
        assertFalse(UserPrefs.isLogined(app));
        // The browsing tehsil survives logout; only the login state is cleared.
        assertEquals("Amber", UserPrefs.getTehshil(app));
    }

    @Test
    public void editProfileWithNewLocationAndGramPanchayat() throws Exception {
        String uid = login("Asha", MOBILE);
        MainActivity main = start(MainActivity.class, new Intent());
        // A controller is kept so that the profile can be paused and resumed around the location
        // screen, as a real screen switch would do.
        ActivityController<ProfileActivity> host = Robolectric.buildActivity(ProfileActivity.class, drawer(main, R.id.profile)).setup();
        ProfileActivity profile = host.get();
        profile.findViewById(R.id.editBtn).performClick();
        assertEquals("Asha", text(profile, R.id.name_et));

        profile.findViewById(R.id.changeLocation).performClick();
        Intent where = awaitNextActivity(profile);
        // The "profile" act makes the location screen return to the profile rather than start a
        // new screen (checked at 681).
        assertEquals("profile", where.getStringExtra("act"));
        host.pause();
        SelectLocationActivity select = start(SelectLocationActivity.class, where);
        pick(select.findViewById(R.id.selectState), "Rajasthan");
        pick(select.findViewById(R.id.selectCity), "Jaipur");
        pick(select.findViewById(R.id.selectTehshil), "Sanganer");
        select.findViewById(R.id.doneBtn).performClick();
        assertTrue(select.isFinishing());
        // The location text is refreshed on resume, which is why the assertion comes after
        // host.resume().
        host.resume();
        assertEquals("Sanganer, Jaipur", text(profile, R.id.changeLocation));

        ((TextView) profile.findViewById(R.id.address_et)).setText("Main Road");
        // Choosing the gram-panchayat option makes a panchayat mandatory, so the first save is
        // refused with a dialog.
        profile.findViewById(R.id.panchayatRadio).performClick();
        profile.findViewById(R.id.saveBtn).performClick();
        assertEquals("Select Gram Panchayat", awaitDialogMessage());
        pick(profile.findViewById(R.id.selectGramPancayat), "Vatika");
        profile.findViewById(R.id.saveBtn).performClick();
        assertEquals("Profile Update successfully", awaitDialogMessage());
        // Checks three stores at once: the panchayat on the server, the profile tehsil in
        // UserPrefs and the address in the stored user JSON.
        assertEquals("Vatika Sanganer Main Road", String.join(" ", call("findprofile", "userid", uid).getJSONArray("data")
                .getJSONObject(0).getString("grampanchayat"), UserPrefs.getTehshilProfile(app), Utils.getUser(app).getAddress()));
        profile.findViewById(R.id.editBtn).performClick();
        // Reopening edit mode fills the field from the saved data, not from a leftover view state.
        assertEquals("Main Road", text(profile, R.id.address_et));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeProfilePictureShowsInProfileAndDrawer() throws Exception {
        login("Asha", MOBILE);
        MainActivity main = start(MainActivity.class, new Intent());
        ProfileActivity profile = start(ProfileActivity.class, drawer(main, R.id.profile));
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        cropPicked(profile, photo);
        // The upload is asynchronous; the toast marks the server's answer.
        idleUntil(() -> "Image upload successfully".equals(ShadowToast.getTextOfLatestToast()));
        awaitPhoto(profile.findViewById(R.id.profile_image));

        String url = Utils.getUser(app).getProfileimage();
        // The stored user now points at an image on the service host. The new profile screen and
        // the drawer header below both load from that stored URL.
        assertTrue(url, url.startsWith(app.getString(R.string.service_url)));
        profile = start(ProfileActivity.class, new Intent());
        awaitPhoto(profile.findViewById(R.id.profile_image));
        main = start(MainActivity.class, new Intent());
        View header = ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0);
        // The drawer header shows the same 40-wide crop, so MainActivity reads the new image URL
        // too.
        awaitPhoto(header.findViewById(R.id.profile_image));
    }

    @Test
    public void workProfileTabOpensServerForm() throws Exception {
        String uid = login("Asha", MOBILE);
        MainActivity main = start(MainActivity.class, new Intent());
        ProfileActivity profile = start(ProfileActivity.class, drawer(main, R.id.profile));
        ((TabLayout) profile.findViewById(R.id.ramp_tabs)).getTabAt(1).select();
        String url = shadowOf((WebView) profile.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL is the service base plus editworkprofile, the user id, a service key and the
        // viewuser flag.
        assertEquals(app.getString(R.string.service_url) + "editworkprofile?userid=" + uid + "&ServiceKey=YOUR_SERVICE_KEY&viewuser", url);
        // The page is fetched over the network, so the server must render the work profile for
        // that user id.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Work profile of Asha"));
        }
    }

    @Test
    public void chooseBrowsingLocationFromMain() {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.changeLocationBtn).performClick();
        SelectLocationActivity select = start(SelectLocationActivity.class, awaitNextActivity(main));
        pick(select.findViewById(R.id.selectState), "Rajasthan");
        pick(select.findViewById(R.id.selectCity), "Jaipur");
        pick(select.findViewById(R.id.selectTehshil), "Amber");
        // Done with the "main" act from MainActivity starts a new MainActivity, whose Intent is
        // awaited below.
        select.findViewById(R.id.doneBtn).performClick();
        main = start(MainActivity.class, awaitNextActivity(select));
        assertEquals("Rajasthan Jaipur Amber", text(main, R.id.stateTxt) + " " + text(main, R.id.cityTxt) + " " + text(main, R.id.tehTxt));
        // The drawer's change-city item passes act "Main" with a capital M. The login button at
        // 750 passes "main".
        assertEquals("Main", drawer(main, R.id.changeCity).getStringExtra("act"));
        LoginActivity login = start(LoginActivity.class, new Intent());
        // The login screen shows the browsing tehsil just chosen from main.
        assertEquals("Amber", text(login, R.id.tehTxt));
        login.findViewById(R.id.changeLocationBtn).performClick();
        Intent again = awaitNextActivity(login);
        assertEquals(SelectLocationActivity.class.getName() + " main", screen(again) + " " + again.getStringExtra("act"));
    }

    @Test
    public void placePickersDropThePlacesOfAnOlderChoice() throws Exception {
        SelectLocationRegisterUserActivity home = start(SelectLocationRegisterUserActivity.class,
                new Intent().putExtra("userId", register("Ravi", MOBILE)[0]));
        // The helper changes the state while tehsils are still loading. The saved result must be
        // the last choice, Rajasthan Ajmer Beawar.
        changeStateWhileTehsilsLoad(home.findViewById(R.id.selectState), home.findViewById(R.id.selectCity), home.findViewById(R.id.selectTehshil));
        home.findViewById(R.id.doneBtn).performClick();
        awaitNextActivity(home);
        assertEquals("Rajasthan Ajmer Beawar", UserPrefs.getStateProfile(app) + " " + UserPrefs.getCityProfile(app) + " " + UserPrefs.getTehshilProfile(app));

        SelectLocationActivity select = start(SelectLocationActivity.class, new Intent().putExtra("act", "main"));
        Spinner state = select.findViewById(R.id.selectState), city = select.findViewById(R.id.selectCity);
        pick(state, "Madhya Pradesh");
        // Madhya Pradesh has three cities in the server data, so index 2 is the last one.
        idleUntil(() -> city.getCount() == 3);
        // Both selections happen before the requests they start are answered. The Indore tehsils
        // and the Madhya Pradesh cities must then be dropped in favour of Rajasthan's.
        beforeAnswers(() -> {
            city.setSelection(2); // Indore
            shadowOf(Looper.getMainLooper()).idle();
            state.setSelection(2); // Rajasthan
        });
        // Jaipur can only be picked if the city list is Rajasthan's, not a late Madhya Pradesh
        // answer.
        pick(city, "Jaipur");
        pick(select.findViewById(R.id.selectTehshil), "Amber");
        select.findViewById(R.id.doneBtn).performClick();
        awaitNextActivity(select);
        assertEquals("Rajasthan Jaipur Amber", UserPrefs.getState(app) + " " + UserPrefs.getCity(app) + " " + UserPrefs.getTehshil(app));
    }

    @Test
    public void failedLoadsAskForAChoiceInsteadOfCrashing() {
        // With the server stopped, every place and category load fails.
        stopServer();
        SelectLocationActivity select = start(SelectLocationActivity.class, new Intent().putExtra("act", "profile"));
        assertEquals("Places could not be loaded", awaitDialogMessage());
        // The done button stays visible after the failure, so the user can still press it and gets
        // a validation message instead of a crash.
        assertEquals(View.VISIBLE, select.findViewById(R.id.doneBtn).getVisibility());
        select.findViewById(R.id.doneBtn).performClick();
        assertEquals("Select State, City and Tehsil", awaitDialogMessage());
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        register.setEditText(R.id.phoneTxt, MOBILE);
        register.setEditText(R.id.nameTxt, "Ravi");
        register.findViewById(R.id.registerBtn).performClick();
        // Without loaded categories, registration stops at the category check even though name and
        // mobile are filled.
        assertEquals("Select Category", awaitDialogMessage());
    }

    @Test
    public void registerLoginAndRecoveryChecks() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        register.findViewById(R.id.registerBtn).performClick();
        // Register checks the mobile number before the name.
        assertEquals("Enter Mobile No", awaitDialogMessage());
        register.setEditText(R.id.phoneTxt, MOBILE);
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals("Enter Name", awaitDialogMessage());
        // Registers the same number through the helper, so the form's attempt below hits an
        // existing account.
        register("Asha", MOBILE);
        register.setEditText(R.id.nameTxt, "Ravi");
        pick(register.findViewById(R.id.selectSubCat), "Home Tutor");
        register.findViewById(R.id.registerBtn).performClick();
        // The duplicate is shown in a support AlertDialog with a title, not as a plain message
        // dialog, so the test waits for that dialog type.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog taken = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mobile number already registered", ((TextView) taken.findViewById(R.id.alertTitle)).getText().toString());
        taken.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens login with the taken number filled in.
        assertEquals(MOBILE, awaitNextActivity(register).getStringExtra("mobNo"));

        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Enter Mobile No", awaitDialogMessage());
        login.setEditText(R.id.mobile, MOBILE);
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Enter Password", awaitDialogMessage());
        login.setEditText(R.id.password, "wrong");
        login.findViewById(R.id.loginBtn).performClick();
        // Both fields are filled here, so the message comes from the server rejecting the pair.
        assertEquals("Invalid mobile number or password", awaitDialogMessage());

        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, new Intent().putExtra("mobNo", ""));
        forgot.findViewById(R.id.sendBtn).performClick();
        // With an empty mobNo and the default spinner choice, the screen asks for an email.
        assertEquals("Enter Email", awaitDialogMessage());
        ((Spinner) forgot.findViewById(R.id.selectCategory)).setSelection(1);
        forgot.setEditText(R.id.mail_id, "asha@mail.example");
        forgot.findViewById(R.id.sendBtn).performClick();
        // The email form reaches the server, which has no account for that address.
        assertEquals("No account with this email", awaitDialogMessage());
    }

    @Test
    public void changePasswordProfileAndLocationChecks() throws Exception {
        login("Asha", MOBILE);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, new Intent());
        change.findViewById(R.id.saveBtn).performClick();
        assertEquals("Enter old password", awaitDialogMessage());
        change.setEditText(R.id.old_pass, "wrong");
        change.findViewById(R.id.saveBtn).performClick();
        // The old password is only checked for being non-empty locally; "wrong" passes that check.
        assertEquals("Enter new password", awaitDialogMessage());
        change.setEditText(R.id.new_pass, "secret7");
        change.findViewById(R.id.saveBtn).performClick();
        // The latest dialog is the progress dialog of the change request. Its closing marks the
        // server's answer.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        idleUntil(() -> !progress.isShowing());
        assertNull(shadowOf(change).getNextStartedActivity());
        // A wrong old password starts no screen and keeps the user logged in.
        assertTrue(UserPrefs.isLogined(app));

        ProfileActivity profile = start(ProfileActivity.class, new Intent());
        profile.findViewById(R.id.editBtn).performClick();
        ((TextView) profile.findViewById(R.id.name_et)).setText(" ");
        profile.findViewById(R.id.saveBtn).performClick();
        // A name of only a space counts as empty.
        assertEquals("Enter Name", awaitDialogMessage());
        ((TextView) profile.findViewById(R.id.name_et)).setText("Asha");
        profile.findViewById(R.id.saveBtn).performClick();
        assertEquals("Enter Address", awaitDialogMessage());

        SelectLocationActivity select = start(SelectLocationActivity.class, new Intent().putExtra("act", "main"));
        pick(select.findViewById(R.id.selectState), "Rajasthan");
        select.findViewById(R.id.doneBtn).performClick();
        // With only a state picked, done starts no screen.
        assertNull(shadowOf(select).getNextStartedActivity());
    }
}
