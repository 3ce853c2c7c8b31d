/*
 * Runs the app's browsing screens end to end under Robolectric against the HTTP service at
 * service_url. Each test first creates users and posts through service calls, then opens the home
 * screen, taps a tile and walks the list, category and detail screens as a user would, checking
 * rows, filters and the intents the app starts. The helpers form one chain: tile taps the home
 * grid, follow builds whichever activity the previous screen started and keeps its controller in
 * shown, and rows waits for both the ad banner and an exact row count before any row is read.
 * Posts in tehsil 111 are expected to appear and those in 112 to stay out, because every test
 * browses after browseInAmber.
 */
package com.velbetix.mypresentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbetix.Entity.PostDetailObject;
import com.velbetix.utils.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class FindingJobsTest extends AppTestBase {
    /**
     * Holds the controller of the screen that follow opened most recently. Each follow overwrites
     * it, so a test that must pause and resume an earlier screen copies it first.
     */
    private ActivityController<? extends Activity> shown;

    /** Registers another user living in tehsil, with e-mail and website; returns the user id. */
    private String poster(String name, String mobile, String tehsil) throws Exception {
        // The new user's id is read from data.userid of the register reply and is used as the
        // poster id in later post calls.
        String uid = call("register", "name", name, "mobile", mobile, "email", name + "@mail.example", "maincategory", "301",
                "subcategory", "312", "userid", "0", "website", "http://" + name + ".example", "pincode", "")
                .getJSONObject("data").getString("userid");
        // The place is set by a separate updatecity call. Every poster shares state 10 and
        // district 11, so the tehsil alone decides whether their posts fall inside or outside the
        // browsed tehsil.
        call("updatecity", "state", "10", "district", "11", "tehsil", tehsil, "userid", uid);
        return uid;
    }

    /** What user uid posted in tehsil through method, with the method's own keys kv. */
    private void post(String method, String uid, String tehsil, String... kv) throws Exception {
        // The first four slots hold userid and UserWorkCity, and kv is appended after them. For
        // example, kv with two pairs gives an eight-slot array. copyOf pads with nulls, which
        // arraycopy then overwrites.
        String[] keys = Arrays.copyOf(new String[]{"userid", uid, "UserWorkCity", tehsil}, 4 + kv.length);
        System.arraycopy(kv, 0, keys, 4, kv.length);
        // call takes alternating names and values, so kv must have an even length.
        call(method, keys);
    }

    /** A sell post of uid in Amber with one photo, sent as a multipart form like the app's. */
    private void sellWithPhoto(String uid) throws Exception {
        // b is the multipart boundary string. Under multipart rules it must not occur inside any
        // field value or inside the photo bytes.
        String base = app.getString(R.string.service_url), b = "part";
        StringBuilder head = new StringBuilder();
        // These fields follow the same alternating name/value layout as call's keys. ServiceKey is
        // included here directly because this request is built without call.
        String[] kv = {"ServiceKey", app.getString(R.string.service_key), "userid", uid, "UserWorkCity", "111",
                "sellproductcategory", "501", "sellProductTitle", "Wheat", "sellProductFromPrice", "20", "sellProductToPrice", "25"};
        for (int i = 0; i < kv.length; i += 2) {
            // Each text field becomes one part: a boundary line, a Content-Disposition header
            // naming the field, a blank line, the value and a CRLF.
            head.append("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n");
        }
        // The file part's header is left open, and the photo bytes written below become its body.
        head.append("--" + b + "\r\nContent-Disposition: form-data; name=\"file1\"; filename=\"wheat.png\"\r\n\r\n");
        HttpURLConnection c = (HttpURLConnection) new URL(base + "postsell").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        // The photo is downloaded from the service's own uploads/ad1.png, so the test needs no
        // local asset. Both streams close when the try block ends, before the response is read.
        try (InputStream photo = new URL(base + "uploads/ad1.png").openStream(); OutputStream out = c.getOutputStream()) {
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(photo.readAllBytes());
            // A boundary followed by a trailing double dash ends the form.
            out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Asking for the response makes HttpURLConnection finish the request and wait for the
        // server. An HTTP error status throws IOException here, and the reply body is discarded.
        c.getInputStream().close();
    }

    /** Opens the screen that from started, as Android would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Activity from) throws Exception {
        // The new screen is built from the very intent the previous one started, so its extras
        // reach it. Only the class name in the intent's component is used to pick the activity
        // class.
        Intent next = awaitNextActivity(from);
        // setup drives the activity through create, start and resume.
        shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        // The cast is unchecked. If the caller's declared type differs from the started activity,
        // a ClassCastException surfaces where the result is assigned.
        return (T) shown.get();
    }

    /** The home screen once its ads have come. */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait reads adsResponses through the class, not through this instance. It ends once
        // that list is non-empty.
        idleUntil(() -> MainActivity.adsResponses.size() > 0);
        return main;
    }

    /** Taps row position of a RecyclerView as a finger would. */
    private static void tap(RecyclerView list, int position) {
        // Scrolling first lets the RecyclerView bind a holder for the position. Without a bound
        // holder, findViewHolderForAdapterPosition returns null and the wait below never ends.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch point is the centre of the row in the list's coordinates. For example, a row
        // at x 0 with width 300 and y 120 with height 80 is tapped at (150, 160).
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point form a tap, delivered through
        // the list's normal touch handling rather than a direct click call.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Builds a fresh home screen on every call, taps grid position and returns the activity that
     * tap started.
     */
    private <T extends Activity> T tile(int position) throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.recycler_view), position);
        return follow(main);
    }

    /** Waits until screen's banner shows an ad image (image answers come 100 ms late) and done holds. */
    private static void awaitAdAnd(Activity screen, java.util.function.BooleanSupplier done) {
        // R.id.ads is the banner image shared by the list screens.
        ImageView ad = screen.findViewById(R.id.ads);
        idleUntil(() -> {
            // Each poll advances the main looper by 100 ms so that delayed image answers can land.
            // Without this advance the drawable would stay null.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Both conditions must hold together, because done alone could become true before the
            // banner has loaded.
            return ad.getDrawable() != null && done.getAsBoolean();
        });
    }

    /** The list of a screen once it holds n rows. */
    private static ListView rows(Activity screen, int n) {
        ListView list = screen.findViewById(R.id.recycler_view);
        // Footers are subtracted from the count. For example, 10 rows plus a Load More footer give
        // getCount 11, minus 1 footer, which is 10. The check is exact equality, so a list with
        // more than n rows keeps waiting.
        awaitAdAnd(screen, () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == n);
        return list;
    }

    private static View row(ListView list, int position) {
        // Builds the row view through the adapter instead of taking a laid-out child, so rows that
        // are not on screen can still be read.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // Passes the position as the item id too, which triggers the list's item click handling
        // for that row.
        list.performItemClick(row(list, position), position, position);
    }

    /** Picks row of the n categories behind a list's category button; returns the list of that category. */
    private <T extends Activity> T category(Activity list, int button, int n, int row) throws Exception {
        // The category button starts a picker screen, which follow then builds.
        list.findViewById(button).performClick();
        Activity categories = follow(list);
        // The picker must show exactly n categories before row is chosen.
        click(rows(categories, n), row);
        // The chosen category opens as a new list activity of its own.
        return follow(categories);
    }

    /** Opens the first row of the n rows behind a home tile. */
    private DetailsActivity details(int tile, int n) throws Exception {
        Activity list = tile(tile);
        click(rows(list, n), 0);
        return follow(list);
    }

    private static Intent pressed(Activity screen, View control) {
        // Robolectric records started intents instead of launching them. The result is null if the
        // click started nothing.
        control.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static boolean lists(Spinner spinner, String first) {
        // True once the spinner has an adapter whose first entry equals first. It is used to tell
        // which state's or district's tehsils are currently loaded.
        return spinner.getAdapter() != null && spinner.getAdapter().getItem(0).equals(first);
    }

    /** Picks Rajasthan / Jaipur / Amber (amber) or Rajasthan / Ajmer / Beawar in the transport place picker. */
    private void place(Activity rides, int button, boolean amber) throws Exception {
        rides.findViewById(button).performClick();
        Activity picker = follow(rides);
        Spinner state = picker.findViewById(R.id.selectState), tehsil = picker.findViewById(R.id.selectTehshil);
        // Berasia heads the tehsils loaded before any choice is made. Waiting for it keeps that
        // first load from arriving after the selection below and replacing its list.
        idleUntil(() -> lists(tehsil, "Berasia"));
        // Selecting state index 1 reloads the cities and tehsils. Beawar at the head of the
        // tehsils confirms the reload has arrived.
        state.setSelection(1);
        idleUntil(() -> lists(tehsil, "Beawar"));
        if (amber) {
            ((Spinner) picker.findViewById(R.id.selectCity)).setSelection(1);
            idleUntil(() -> lists(tehsil, "Amber"));
        }
        // Done must close the picker. The caller then reads the chosen place after resuming its
        // own screen.
        picker.findViewById(R.id.doneBtn).performClick();
        assertTrue(picker.isFinishing());
    }

    private static PostDetailObject shownPost(DetailsActivity details, int type) {
        // getIntExtra falls back to 0, so a details screen opened without a type fails against
        // every nonzero expected type.
        assertEquals(type, details.getIntent().getIntExtra("type", 0));
        return (PostDetailObject) details.getIntent().getSerializableExtra("obj");
    }

    @Test
    public void findsPeopleByOccupationInMyTehsil() throws Exception {
        // Ramesh lives in tehsil 111 and Suresh in 112, so only Ramesh should be counted in Amber.
        poster("Ramesh", "9100000001", "111");
        poster("Suresh", "9100000002", "112");
        browseInAmber();
        SubCategoryActivity occupations = tile(0);
        ListView list = rows(occupations, 3);
        // The count in brackets covers only the in-tehsil poster, and the trailing space is part
        // of the title text.
        assertEquals("Teacher (1) ", text(list, 0, R.id.title));
        click(list, 0);
        FindOccupationActivity teachers = follow(occupations);
        assertEquals("Ramesh", text(rows(teachers, 1), 0, R.id.firm_name_tv));
        // The category picker offers two entries, and index 1 opens Home Tutor.
        FindOccupationActivity tutors = category(teachers, R.id.btnRight, 2, 1);
        assertEquals("Home Tutor", tutors.getTextViewText(R.id.txtTitle));
        list = rows(tutors, 1);
        tutors.setEditText(R.id.searchET, "tutor");
        tutors.findViewById(R.id.findBtn).performClick();
        // The search shows a progress dialog, and the result is read only after it hides.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The adapter also counts the Load More footer, hence the minus one.
        assertEquals(1, list.getAdapter().getCount() - 1);
        click(list, 0);
        // Person profiles open the details screen with type 1.
        assertEquals("Ramesh", shownPost(follow(tutors), 1).getTitle());
    }

    @Test
    public void peopleKeepTheirRowsThroughAFilterAndARepeatedSearch() throws Exception {
        poster("Ramesh", "9100000001", "111");
        // Suresh registers without e-mail or website and under subcategory 311, unlike poster's
        // 312. He lives in the same tehsil 111, so both teachers list.
        String suresh = call("register", "name", "Suresh", "mobile", "9100000002", "email", "", "maincategory", "301",
                "subcategory", "311", "userid", "0", "website", "", "pincode", "").getJSONObject("data").getString("userid");
        call("updatecity", "state", "10", "district", "11", "tehsil", "111", "userid", suresh);
        browseInAmber();
        SubCategoryActivity occupations = tile(0);
        click(rows(occupations, 3), 0);
        FindOccupationActivity teachers = follow(occupations);
        ListView list = rows(teachers, 2);
        // Typing into the search field filters the rows in place, leaving one tutor with the
        // footer below it.
        teachers.setEditText(R.id.searchET, "tutor");
        // Load More under the one tutor left by the filter
        row(list, 1).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Clearing the text must bring back both rows, showing the filter hid rows rather than
        // losing them across the Load More.
        teachers.setEditText(R.id.searchET, "");
        assertEquals(2, list.getAdapter().getCount() - 1);
        teachers.setEditText(R.id.searchET, "tutor");
        teachers.findViewById(R.id.findBtn).performClick();
        // The first search is cancelled while its dialog shows and a second one is started. The
        // list must end with the one match, not with rows from both searches.
        ShadowDialog.getLatestDialog().cancel();
        teachers.findViewById(R.id.findBtn).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(list, 0);
        assertEquals("Ramesh", shownPost(follow(teachers), 1).getTitle());
        assertEquals(1, list.getAdapter().getCount() - 1);
    }

    @Test
    public void findsPeopleInMyOwnCity() throws Exception {
        login("Asha", "9000000001");
        poster("Ramesh", "9100000001", "111");
        poster("Suresh", "9100000002", "112");
        browseInAmber();
        MainActivity main = home();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.myCity, 0);
        FindOccupationActivity mine = follow(main);
        assertEquals("Amber", mine.getTextViewText(R.id.txtTitle));
        // The category button is hidden on the my-city list.
        assertEquals(View.GONE, mine.findViewById(R.id.btnRight).getVisibility());
        // Two people are listed, and Ramesh is expected in the second row.
        ListView list = rows(mine, 2);
        assertEquals("Ramesh", text(list, 1, R.id.firm_name_tv));
    }

    @Test
    public void browsesAvailableJobs() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        // Two jobs are posted in 111 and one in 112, so the Amber list holds two rows and the
        // picker offers three categories.
        post("postnw", ramesh, "111", "jobcategoryFirm", "401", "jobFirmtitle", "City Cabs", "jobvacanciesFirm", "2");
        post("postnw", ramesh, "111", "jobcategoryFirm", "402", "jobFirmtitle", "Shah Traders", "jobvacanciesFirm", "1");
        post("postnw", ramesh, "112", "jobcategoryFirm", "401", "jobFirmtitle", "Far Cabs", "jobvacanciesFirm", "5");
        browseInAmber();
        JobListsActivity jobs = tile(1);
        rows(jobs, 2);
        JobListsActivity drivers = category(jobs, R.id.btnRight, 3, 0);
        ListView list = rows(drivers, 1);
        // The row's firm_name_tv shows the category name, while the firm title reaches the details
        // screen as getFirmTitle.
        assertEquals("Driver", text(list, 0, R.id.firm_name_tv));
        click(list, 0);
        PostDetailObject job = shownPost(follow(drivers), 2);
        assertEquals("City Cabs", job.getFirmTitle());
        // The number of vacancies comes back through getEduLevel.
        assertEquals("2", job.getEduLevel());
    }

    @Test
    public void jobsLoadMoreTappedAgainWhileAPageLoadsAddsItOnce() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        // Eleven posts fill a first page of 10 rows, with the Load More footer at position 10.
        for (int i = 0; i < 11; i++) {
            post("postnw", ramesh, "111", "jobcategoryFirm", "401", "jobFirmtitle", "Cabs " + i);
        }
        browseInAmber();
        JobListsActivity jobs = tile(1);
        ListView list = rows(jobs, 10);
        View loadMore = row(list, 10);
        loadMore.performClick();
        // The first load is cancelled through its dialog and the footer is tapped again. The third
        // tap, after the eleventh row is in, must hide the footer, and the eleventh row must
        // appear once.
        ShadowDialog.getLatestDialog().cancel();
        loadMore.performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        loadMore.performClick();
        idleUntil(() -> loadMore.getVisibility() == View.GONE);
        assertEquals(11, list.getAdapter().getCount() - 1);
    }

    @Test
    public void browsesPeopleWhoNeedWork() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        // Two worker posts are in 111 and one is in 112. Category index 1 of the three narrows the
        // list to the 9000 post.
        post("postnj", ramesh, "111", "jobcategory", "402", "expectedsalary", "9000", "jobdescription", "Tally, GST");
        post("postnj", ramesh, "111", "jobcategory", "403", "expectedsalary", "7000", "jobdescription", "Shop work");
        post("postnj", ramesh, "112", "jobcategory", "402", "expectedsalary", "8000", "jobdescription", "Books");
        browseInAmber();
        FindWorkerActivity workers = tile(2);
        rows(workers, 2);
        FindWorkerActivity accountants = category(workers, R.id.btnRight, 3, 1);
        ListView list = rows(accountants, 1);
        // The expected salary is shown with a Rs. prefix in desc_tv.
        assertEquals("Rs.9000", text(list, 0, R.id.desc_tv));
        click(list, 0);
        // Worker posts open the details screen with type 3.
        PostDetailObject worker = shownPost(follow(accountants), 3);
        assertEquals("Tally, GST", worker.getDesc());
        assertEquals("Accountant", worker.getCategory());
    }

    @Test
    public void findsBuyers() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        // Two buy posts are in 111 and one is in 112. The vegetables category at index 1 keeps
        // only Onions.
        post("postbuy", ramesh, "111", "buyProductCategory", "502", "buyProductTitle", "Onions", "buyProductFromPrice", "10",
                "buyProductToPrice", "20");
        post("postbuy", ramesh, "111", "buyProductCategory", "503", "buyProductTitle", "TV", "buyProductFromPrice", "1",
                "buyProductToPrice", "2");
        post("postbuy", ramesh, "112", "buyProductCategory", "502", "buyProductTitle", "Garlic", "buyProductFromPrice", "1",
                "buyProductToPrice", "2");
        browseInAmber();
        FindBuyerListActivity buyers = tile(3);
        rows(buyers, 2);
        FindBuyerListActivity vegetables = category(buyers, R.id.btnRight, 3, 1);
        ListView list = rows(vegetables, 1);
        // desc_tv shows the from and to prices joined by " - ".
        assertEquals("10 - 20", text(list, 0, R.id.desc_tv));
        click(list, 0);
        // Buy posts open the details screen with type 4, carrying the product title in
        // getEduLevel.
        PostDetailObject buy = shownPost(follow(vegetables), 4);
        assertEquals("Onions", buy.getEduLevel());
        assertEquals("Vegetables", buy.getCategory());
    }

    @Test
    public void findsSellersWithPhotos() throws Exception {
        login("Asha", "9000000001");
        String ramesh = poster("Ramesh", "9100000001", "111");
        // Wheat is posted with a photo in category 501. Radio falls into another category and Rice
        // into tehsil 112, so the grains list shows one row.
        sellWithPhoto(ramesh);
        post("postsell", ramesh, "111", "sellproductcategory", "503", "sellProductTitle", "Radio");
        post("postsell", ramesh, "112", "sellproductcategory", "501", "sellProductTitle", "Rice");
        browseInAmber();
        FindSellListActivity sellers = tile(4);
        rows(sellers, 2);
        FindSellListActivity grains = category(sellers, R.id.btnRight, 3, 0);
        click(rows(grains, 1), 0);
        DetailsActivity details = follow(grains);
        PostDetailObject sell = shownPost(details, 5);
        assertEquals("Wheat", details.getTextViewText(R.id.jobTitleValue));
        // Only the uploads folder and the png extension are checked, because .+ accepts any stored
        // file name.
        assertTrue(sell.getPostImage1().matches(app.getString(R.string.service_url) + "uploads/.+\\.png"));
        // The photo gallery is visible when the post has an image.
        assertEquals(View.VISIBLE, details.findViewById(R.id.horizontalScrollView).getVisibility());
    }

    @Test
    public void findsRentListings() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        // The renttype value is shown in desc_tv, so the Tractor row reads "required".
        post("postrent", ramesh, "111", "rentproductcategory", "601", "rentproducttitle", "2 BHK flat", "renttype", "provide");
        post("postrent", ramesh, "111", "rentproductcategory", "602", "rentproducttitle", "Tractor", "renttype", "required");
        post("postrent", ramesh, "112", "rentproductcategory", "601", "rentproducttitle", "Shop", "renttype", "provide");
        browseInAmber();
        FindRentListActivity rents = tile(5);
        rows(rents, 2);
        FindRentListActivity vehicles = category(rents, R.id.btnRight, 2, 1);
        ListView list = rows(vehicles, 1);
        assertEquals("required", text(list, 0, R.id.desc_tv));
        click(list, 0);
        // Rent posts open the details screen with type 6 and carry the title in getEduLevel.
        assertEquals("Tractor", shownPost(follow(vehicles), 6).getEduLevel());
    }

    @Test
    public void findsOfficesByScopeCategoryAndSearch() throws Exception {
        login("Asha", "9000000001");
        browseInAmber();
        // No posts are made here, so the offices come from what the service already holds for
        // Amber.
        FindOfficeActivity offices = tile(6);
        assertEquals("Amber", offices.getTextViewText(R.id.txtTitle));
        rows(offices, 2);
        offices.setEditText(R.id.searchET, "bank");
        // The search narrows the two Amber offices to the one bank.
        offices.findViewById(R.id.btnSearch).performClick();
        assertEquals("Gramin Bank Amber", text(rows(offices, 1), 0, R.id.website_tv));
        offices.findViewById(R.id.btnRight).performClick();
        PopupMenu scope = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never really shown, so its click listener is called directly with the
        // Central item.
        shadowOf(scope).getOnMenuItemClickListener().onMenuItemClick(scope.getMenu().findItem(R.id.central));
        assertEquals("Center", offices.getTextViewText(R.id.txtTitle));
        assertEquals("National Bank Head Office", text(rows(offices, 1), 0, R.id.website_tv));
        // The office category button is btnCat, whose picker offers two categories, and index 0 is
        // Government Office.
        FindOfficeActivity government = category(offices, R.id.btnCat, 2, 0);
        assertEquals("Government Office", government.getTextViewText(R.id.txtTitle));
        click(rows(government, 1), 0);
        DetailsActivity office = follow(government);
        assertEquals("Central Passport Office", office.getTextViewText(R.id.titlePost));
        // The e-mail field starts a chooser whose EXTRA_INTENT carries the mailto address.
        Intent mail = pressed(office, office.findViewById(R.id.emailValue)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:passport@central.example", mail.getDataString());
        // The office's website is opened from jobTitleValue.
        assertEquals("http://passport.example", pressed(office, office.findViewById(R.id.jobTitleValue)).getDataString());
    }

    @Test
    public void officesShowOnlyTheLatestScopeAndEmptyForASearchOffline() throws Exception {
        browseInAmber();
        FindOfficeActivity offices = tile(6);
        rows(offices, 2);
        offices.setEditText(R.id.searchET, "bank");
        offices.findViewById(R.id.btnSearch).performClick();
        offices.findViewById(R.id.btnRight).performClick();
        PopupMenu scope = ShadowPopupMenu.getLatestPopupMenu();
        // Switching scope while the bank search is on must leave only the central bank, with no
        // Amber rows mixed in.
        shadowOf(scope).getOnMenuItemClickListener().onMenuItemClick(scope.getMenu().findItem(R.id.central));
        ListView list = rows(offices, 1);
        assertEquals("National Bank Head Office", text(list, 0, R.id.website_tv));
        // Clearing the active network makes the next search find no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offices.findViewById(R.id.btnSearch).performClick();
        assertEquals("No Internet", awaitDialogMessage());
        // what the list itself counts: only the Load More footer
        assertEquals(1, list.getCount());
    }

    @Test
    public void findsFriendTransportBetweenTwoPlaces() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        // Two rides start in 111 and one starts in 112. Choosing Amber as the from-place keeps two
        // of them, and Beawar as the to-place narrows them to one.
        post("postft", ramesh, "111", "tocity", "121", "tolocality", "Bus stand", "tofrequency", "Daily");
        post("postft", ramesh, "111", "tocity", "122", "tolocality", "Fort", "tofrequency", "Weekly");
        post("postft", ramesh, "112", "tocity", "121", "tolocality", "Market", "tofrequency", "Daily");
        browseInAmber();
        FindTransportActivity rides = tile(7);
        // place calls follow, which replaces shown, so the rides controller is kept here.
        ActivityController<? extends Activity> ridesScreen = shown;
        RecyclerView list = rides.findViewById(R.id.recycler_view);
        place(rides, R.id.fromBtn, true);
        // Pausing and resuming makes the screen reload with the place saved by the picker, as
        // returning to it would.
        ridesScreen.pause().resume();
        awaitAdAnd(rides, () -> list.getAdapter().getItemCount() == 2);
        place(rides, R.id.toBtn, false);
        ridesScreen.pause().resume();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Amber", rides.getButtonText(R.id.fromBtn));
        assertEquals("Beawar", rides.getButtonText(R.id.toBtn));
        tap(list, 0);
        assertEquals("Ramesh", shownPost(follow(rides), 1).getTitle());
    }

    @Test
    public void transportPickerDropsThePlacesOfAnOlderState() {
        // With isFromCity false, the picker writes the to-place preferences.
        SelectLocationForTranportActivity picker = start(SelectLocationForTranportActivity.class, new Intent().putExtra("isFromCity", false));
        changeStateWhileTehsilsLoad(picker.findViewById(R.id.selectState), picker.findViewById(R.id.selectCity), picker.findViewById(R.id.selectTehshil));
        picker.findViewById(R.id.doneBtn).performClick();
        // The saved to-place must come from the state chosen last. getToTehsil holds Ajmer and
        // getToCity holds Beawar, in that order in the joined string.
        assertEquals("Rajasthan Ajmer Beawar", UserPrefs.getToState(app) + " " + UserPrefs.getToTehsil(app) + " " + UserPrefs.getToCity(app));
    }

    @Test
    public void readsSocialProblems() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        // Only the post in 111 is listed, and its row shows the description in desc_sp.
        post("postsp", ramesh, "111", "spcategory", "701", "SocialProblemDescription", "Broken road near school");
        post("postsp", ramesh, "112", "spcategory", "702", "SocialProblemDescription", "No water");
        browseInAmber();
        ItemListActivity problems = tile(8);
        ListView list = rows(problems, 1);
        assertEquals("Broken road near school", text(list, 0, R.id.desc_sp));
        click(list, 0);
        // The details screen carries the poster's mobile number as getPhoneNo.
        assertEquals("9100000001", shownPost(follow(problems), 1).getPhoneNo());
    }

    @Test
    public void callsThePoster() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        post("postnw", ramesh, "111", "jobcategoryFirm", "401", "jobFirmtitle", "City Cabs");
        browseInAmber();
        JobListsActivity jobs = tile(1);
        // The call button on a list row starts a dial intent for the poster's mobile number,
        // without opening the details screen.
        Intent dial = pressed(jobs, row(rows(jobs, 1), 0).findViewById(R.id.callBtn));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9100000001", dial.getDataString());
        click(rows(jobs, 1), 0);
        DetailsActivity details = follow(jobs);
        assertEquals("tel:9100000001", pressed(details, details.findViewById(R.id.callBtn)).getDataString());
    }

    @Test
    public void sendsAnSmsToThePoster() throws Exception {
        login("Asha", "9000000001");
        String ramesh = poster("Ramesh", "9100000001", "111");
        post("postsell", ramesh, "111", "sellproductcategory", "503", "sellProductTitle", "Radio");
        browseInAmber();
        DetailsActivity details = details(4, 1);
        Intent sms = pressed(details, details.findViewById(R.id.eMailBtn));
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("9100000001", sms.getStringExtra("address"));
        // The SMS body joins the logged-in user's name and mobile with the poster's name.
        assertEquals("Asha, 9000000001, Ramesh", sms.getStringExtra("sms_body"));
        post("postft", ramesh, "111", "tocity", "121", "tolocality", "Bus stand");
        // Setting the from-city in preferences lets the transport list load without going through
        // the picker.
        UserPrefs.setFromCityId("111", app);
        FindTransportActivity rides = tile(7);
        RecyclerView list = rides.findViewById(R.id.recycler_view);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        sms = pressed(rides, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.eMailBtn));
        assertEquals("9100000001", sms.getStringExtra("address"));
        // For transport rows, the SMS body ends with "Friend Transport" instead of a name.
        assertEquals("Asha, 9000000001, Friend Transport", sms.getStringExtra("sms_body"));
    }

    @Test
    public void mailsThePosterAndOpensTheWebsite() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        post("postsp", ramesh, "111", "spcategory", "701", "SocialProblemDescription", "Broken road");
        browseInAmber();
        DetailsActivity profile = details(8, 1);
        Intent chooser = pressed(profile, profile.findViewById(R.id.emailValue));
        // E-mail is offered through a chooser titled "Send email via..." that wraps a SENDTO
        // intent.
        assertEquals("Send email via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:Ramesh@mail.example", mail.getDataString());
        // The website field opens the poster's site with a VIEW intent.
        Intent site = pressed(profile, profile.findViewById(R.id.websiteValue));
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://Ramesh.example", site.getDataString());
    }

    @Test
    public void savesThePosterToContacts() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        post("postnj", ramesh, "111", "jobcategory", "401", "expectedsalary", "9000");
        browseInAmber();
        DetailsActivity details = details(2, 1);
        // The phone book button asks to insert or edit a contact, filled with the poster's name
        // and mobile.
        Intent contact = pressed(details, details.findViewById(R.id.phoneBookBtn));
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_ITEM_TYPE, contact.getType());
        assertEquals("Ramesh", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("9100000001", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void sharesAListing() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        post("postnw", ramesh, "111", "jobcategoryFirm", "402", "jobFirmtitle", "Shah Traders");
        browseInAmber();
        DetailsActivity details = details(1, 1);
        Intent chooser = pressed(details, details.findViewById(R.id.shareBtn));
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("My Present Work", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text joins the poster's name, mobile and category name.
        assertEquals("Ramesh, 9100000001, Accountant", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewsThePostersFullProfile() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        post("postbuy", ramesh, "111", "buyProductCategory", "501", "buyProductTitle", "Wheat");
        browseInAmber();
        DetailsActivity buy = details(3, 1);
        // From a buy post, the more button opens the poster's profile as a type 1 details screen.
        buy.findViewById(R.id.moreBtn).performClick();
        DetailsActivity profile = follow(buy);
        assertEquals("Ramesh", shownPost(profile, 1).getTitle());
        // From the profile, the more button opens a web page titled "Complete Profile".
        profile.findViewById(R.id.moreBtn).performClick();
        OtherActivity page = follow(profile);
        String url = app.getString(R.string.service_url) + "userfullprofile?id=" + ramesh + "&ServiceKey=YOUR_SERVICE_KEY&viewuser";
        assertEquals("Complete Profile", page.getTextViewText(R.id.txtTitle));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        // The same URL is fetched directly to check that the service page names the poster.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>Ramesh</h2>"));
        }
    }

    @Test
    public void viewsAPhotoFullScreen() throws Exception {
        sellWithPhoto(poster("Ramesh", "9100000001", "111"));
        browseInAmber();
        DetailsActivity details = details(4, 1);
        String photo = shownPost(details, 5).getPostImage1();
        details.findViewById(R.id.image1).performClick();
        FullScreenImageActivity full = follow(details);
        // The full-screen screen receives the photo list as a single-entry "obj" extra.
        assertEquals(Collections.singletonList(photo), full.getIntent().getStringArrayListExtra("obj"));
        // The close button is awaited because it may not exist yet when the screen first starts.
        idleUntil(() -> full.findViewById(R.id.btnClose) != null);
        full.findViewById(R.id.btnClose).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void guestBranchesOfTheLists() throws Exception {
        String ramesh = poster("Ramesh", "9100000001", "111");
        // As a guest, 11 worker posts are made so that the list pages once and then hides its
        // footer.
        for (int i = 0; i < 11; i++) {
            post("postnj", ramesh, "111", "jobcategory", "401", "expectedsalary", "" + (9000 + i));
        }
        browseInAmber();
        FindWorkerActivity workers = tile(2);
        ListView list = rows(workers, 10);
        View loadMore = row(list, 10);
        loadMore.performClick();
        rows(workers, 11);
        loadMore.performClick();
        idleUntil(() -> loadMore.getVisibility() == View.GONE);
        // A guest pressing chat is sent to the login screen.
        row(list, 0).findViewById(R.id.chatBtn).performClick();
        Activity login = follow(workers);
        assertTrue(login instanceof LoginActivity);
        click(list, 0);
        DetailsActivity details = follow(workers);
        // A guest's SMS body is empty, because there is no name or mobile to send.
        assertEquals("", pressed(details, details.findViewById(R.id.eMailBtn)).getStringExtra("sms_body"));
        FindOccupationActivity people = start(FindOccupationActivity.class,
                new Intent().putExtra("catId", "301").putExtra("catName", "Teacher").putExtra("fromMyCity", false));
        // Pressing find with an empty search field only shows a toast.
        people.findViewById(R.id.findBtn).performClick();
        assertEquals("Please fill search input", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberBranchesOfTheLists() throws Exception {
        String asha = login("Asha", "9000000001");
        post("postbuy", asha, "111", "buyProductCategory", "501", "buyProductTitle", "Wheat");
        browseInAmber();
        FindBuyerListActivity buyers = tile(3);
        // Pressing chat on a member's own post shows a dialog instead of opening a chat.
        row(rows(buyers, 1), 0).findViewById(R.id.chatBtn).performClick();
        assertEquals("You can't to chat yourself.", awaitDialogMessage());
        // The office list holds two rows, and the first one's details screen has no chat and no
        // more button.
        DetailsActivity office = details(6, 2);
        office.findViewById(R.id.chatBtn).performClick();
        assertEquals("Chat not available", ShadowToast.getTextOfLatestToast());
        assertFalse(office.findViewById(R.id.moreBtn).isShown());
    }
}
