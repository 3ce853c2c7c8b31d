/*
 * Robolectric tests of the post-creation screen, whose pager holds one form fragment per kind of
 * post. tab() opens that screen once per test, then moves the pager and returns the form fragment
 * of the requested type. Tests fill the form with type, select and fillPrices, press save and read
 * the message of the dialog that follows. They then query the service's find methods to see that
 * the post was stored with the entered values. Photo tests write small PNGs to the cache, answer
 * the gallery chooser with their file Uris and compare the bytes the service serves back.
 */
package com.velbetix.mypresentwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbetix.fragments.CreatePostFragment;
import com.velbetix.fragments.createpost.CreateBuyFragment;
import com.velbetix.fragments.createpost.CreateNeedJobsFragment;
import com.velbetix.fragments.createpost.CreateNeedWorkerFragment;
import com.velbetix.fragments.createpost.CreateRentFragment;
import com.velbetix.fragments.createpost.CreateSellFragment;
import com.velbetix.fragments.createpost.CreateSocialFragment;
import com.velbetix.fragments.createpost.CreateTranportFragment;
import com.velbetix.utils.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class PostingJobsTest extends AppTestBase {
    /**
     * Id returned by the login in tab(); it stays null when a test builds the post screen itself.
     */
    private String uid;
    /**
     * Shared by every tab() call in one test, so forms filled earlier keep their text. The offline
     * test sets it directly, so tab() skips the login.
     */
    private ActivityController<CreatePostFragment> post;

    /** Logs in, browses Amber, opens the drawer's "post" screen once and shows the given tab. */
    private <T extends Fragment> T tab(int position, Class<T> type) throws Exception {
        // Only the first call logs in, browses Amber and opens the screen through the drawer's
        // post item.
        if (post == null) {
            uid = login("Asha", "9000000001");
            browseInAmber();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.post, 0);
            post = Robolectric.buildActivity(CreatePostFragment.class, awaitNextActivity(main)).setup();
        }
        ((ViewPager) post.get().findViewById(R.id.viewpager)).setCurrentItem(position);
        idleUntil(() -> post.get().getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // idleUntil above ensures a match exists, so findFirst().get() has something to return.
        return post.get().getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    private static void type(Fragment f, int id, String text) {
        ((TextView) f.getView().findViewById(id)).setText(text);
    }

    private static Spinner select(Fragment f, int id, int position) {
        Spinner s = f.getView().findViewById(id);
        // Spinner entries may arrive after the form shows, so the wait comes before the selection.
        idleUntil(() -> s.getCount() > position);
        s.setSelection(position);
        return s;
    }

    /** Types a title, the price range 100 to 500, then "2" in any further field (quantity, description). */
    private static void fillPrices(Fragment f, int title, int from, int to, int... rest) {
        type(f, title, "Chair");
        type(f, from, "100");
        type(f, to, "500");
        // For example, the Buy form's quantity and description both get "2".
        for (int id : rest) {
            type(f, id, "2");
        }
    }

    private static String save(Fragment f) {
        f.getView().findViewById(R.id.saveBtn).performClick();
        // Skips the progress dialog whose message starts with "Please wait", so the message
        // returned is either a validation complaint or the save result.
        idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !shadowOf(d).getMessage().toString().startsWith("Please wait");
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The posts a find call lists in Amber, any category. */
    private JSONArray find(String method) throws Exception {
        // No category or page filter beyond page 1; the service lists newest first, which the
        // photo tests rely on.
        return call(method, "currentcity", "111", "page", "1").getJSONArray("data");
    }

    private File png(String name, int size) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank size-by-size square. The two sizes used differ, so the files' bytes differ
            // and a swapped slot would be caught.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps a photo slot and answers the gallery pick with the Uri. */
    private void pick(Fragment f, int slot, Uri uri) {
        f.getView().findViewById(slot).performClick();
        Activity a = f.getActivity();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Picks the image file for a slot and confirms the preview. */
    private void pickPhoto(Fragment f, int slot, File file) {
        pick(f, slot, Uri.fromFile(file));
        // Accepting the preview makes the slot show the file's name, which the next line checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertEquals(file.getName(), ((TextView) f.getView().findViewById(slot)).getText().toString());
    }

    private static void assertServed(String url, File file) throws Exception {
        // Downloads the served photo and requires it to match the picked file byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void postsNeedJobFoundAmongUnemployed() throws Exception {
        CreateNeedJobsFragment f = tab(0, CreateNeedJobsFragment.class);
        TabLayout tabs = post.get().findViewById(R.id.ramp_tabs);
        // Eight tabs, the last being Var Vadhu.
        assertEquals(8, tabs.getTabCount());
        assertEquals("Var Vadhu", tabs.getTabAt(7).getText().toString());
        String category = select(f, R.id.selectCategory, 1).getSelectedItem().toString();
        // Years index 3 is stored as "2 Years 0 Months".
        select(f, R.id.selectYears, 3);
        type(f, R.id.expected_salary_et, "9000");
        type(f, R.id.jo_description_et, "Can teach maths");
        assertEquals("Your post has been saved", save(f));
        // A Need Job post is found through findworker.
        JSONObject found = find("findworker").getJSONObject(0);
        assertEquals(uid, found.getString("userid"));
        assertEquals(category, found.getString("jobcategorytitle"));
        assertEquals("2 Years 0 Months", found.getString("experience"));
        assertEquals("Can teach maths", found.getString("description"));
    }

    @Test
    public void postsNeedWorkerFoundAmongAvailableJobs() throws Exception {
        CreateNeedWorkerFragment f = tab(1, CreateNeedWorkerFragment.class);
        select(f, R.id.selectJobCategory, 0);
        // Experience index 3 is stored as "2-5".
        select(f, R.id.selectExperience, 3);
        type(f, R.id.firm_name_et, "Amber Traders");
        type(f, R.id.job_title_et, "Clerk");
        type(f, R.id.no_post_et, "2");
        type(f, R.id.proposed_salary_et, "12000");
        type(f, R.id.wp_description_et, "Billing work");
        assertEquals("Your post has been saved", save(f));
        JSONObject found = find("findjob").getJSONObject(0);
        assertEquals("Amber Traders", found.getString("firmname"));
        assertEquals("2", found.getString("vacancies"));
        assertEquals("2-5", found.getString("experience"));
        assertEquals("Billing work", found.getString("description"));
    }

    @Test
    public void postsBuyRequestFoundAmongBuyers() throws Exception {
        CreateBuyFragment f = tab(2, CreateBuyFragment.class);
        select(f, R.id.selectCategory, 0);
        select(f, R.id.selectUnit, 1);
        type(f, R.id.pro_title, "Wheat");
        type(f, R.id.by_startRang, "100");
        type(f, R.id.by_endRang, "500");
        type(f, R.id.by_startQty, "20");
        type(f, R.id.by_description_et, "Good grain");
        assertEquals("Your post has been saved", save(f));
        JSONObject found = find("findbuyer").getJSONObject(0);
        assertEquals("Wheat", found.getString("producttitle"));
        // The price range is stored as start and end joined by " - ".
        assertEquals("100 - 500", found.getString("pricerange"));
        assertEquals("Good grain", found.getString("description"));
    }

    @Test
    public void postsSaleWithPickedPhotosServedBackThenOneWithout() throws Exception {
        CreateSellFragment f = tab(3, CreateSellFragment.class);
        File one = png("shop1.png", 4), three = png("shop3.png", 6);
        pickPhoto(f, R.id.uploadImage1, one);
        // Slots 1 and 3 are filled and slot 2 is left empty; the service stores them packed as
        // image1 and image2, with image3 empty.
        pickPhoto(f, R.id.uploadImage3, three);
        select(f, R.id.selectCategory, 0);
        String unit = select(f, R.id.selectUnit, 2).getSelectedItem().toString();
        // The second save, "Stool", follows the first without any new picks.
        for (String title : new String[]{"Chair", "Stool"}) {
            type(f, R.id.sell_title_et, title);
            type(f, R.id.se_startRang, "300");
            type(f, R.id.se_endRang, "400");
            type(f, R.id.se_startQty, "4");
            type(f, R.id.se_description_et, "Teak wood");
            assertEquals("Your post has been saved", save(f));
            // After each save the first slot shows its default label again, so "Stool" is stored
            // without photos.
            assertEquals("Upload Photo 1", ((TextView) f.getView().findViewById(R.id.uploadImage1)).getText().toString());
        }
        JSONArray found = find("findseller");
        // Newest first: index 0 is "Stool" with no photo, index 1 is "Chair".
        assertEquals("", found.getJSONObject(0).getString("image1"));
        JSONObject chair = found.getJSONObject(1);
        assertEquals("Chair", chair.getString("producttitle"));
        assertEquals(unit, chair.getString("unit"));
        assertServed(chair.getString("image1"), one);
        assertServed(chair.getString("image2"), three);
        assertEquals("", chair.getString("image3"));
    }

    @Test
    public void postsRentNeedWithPhotoFoundAmongRentalsThenOneWithout() throws Exception {
        CreateRentFragment f = tab(4, CreateRentFragment.class);
        File room = png("room.png", 4);
        // The photo goes in slot 2, yet it is served back as image1 and image2 stays empty.
        pickPhoto(f, R.id.uploadImage2, room);
        select(f, R.id.selectCategory, 1);
        // The lowercased rent type ends the stored price range, as in "2000 - 3000 / " followed by
        // that type.
        String priceType = select(f, R.id.selectRentType, 1).getSelectedItem().toString().toLowerCase();
        // Choosing requiredRent stores renttype "required".
        f.getView().findViewById(R.id.requiredRent).performClick();
        for (String title : new String[]{"Room", "Shop"}) {
            type(f, R.id.re_title, title);
            type(f, R.id.re_startRang, "2000");
            type(f, R.id.re_endRang, "3000");
            type(f, R.id.re_description_et, "Near bus stand");
            assertEquals("Your post has been saved", save(f));
        }
        assertEquals("", find("findrent").getJSONObject(0).getString("image1"));
        JSONObject found = find("findrent").getJSONObject(1);
        assertEquals("Room", found.getString("renttitle"));
        assertEquals("required", found.getString("renttype"));
        assertEquals("2000 - 3000 / " + priceType, found.getString("pricerange"));
        assertServed(found.getString("image1"), room);
        assertEquals("", found.getString("image2"));
    }

    @Test
    public void offersTransportFromChangedCityFoundAmongTransports() throws Exception {
        CreateTranportFragment f = tab(5, CreateTranportFragment.class);
        // The location picker's spinners cascade. The tehsil starts at Berasia, and after each
        // change the test waits for the tehsil list to reload before touching the next level,
        // ending on Sanganer.
        f.getView().findViewById(R.id.changeCity).performClick();
        SelectLocationPostTranportActivity city = start(SelectLocationPostTranportActivity.class, awaitNextActivity(post.get()));
        Spinner state = city.findViewById(R.id.selectState), district = city.findViewById(R.id.selectCity),
                tehsil = city.findViewById(R.id.selectTehshil);
        idleUntil(() -> "Berasia".equals(tehsil.getSelectedItem()));
        state.setSelection(1);
        idleUntil(() -> "Beawar".equals(tehsil.getSelectedItem()));
        district.setSelection(1);
        idleUntil(() -> "Amber".equals(tehsil.getSelectedItem()));
        tehsil.setSelection(1);
        city.findViewById(R.id.doneBtn).performClick();
        assertTrue(city.isFinishing());
        // The form's city name is checked only after the post screen pauses and resumes.
        post.pause().resume();
        assertEquals("Sanganer", ((TextView) f.getView().findViewById(R.id.cityName)).getText().toString());
        String to = select(f, R.id.selectTo, 1).getSelectedItem().toString();
        type(f, R.id.locality_et, "Bus stand");
        type(f, R.id.ft_description_et, "Daily car");
        assertEquals("Your post has been saved", save(f));
        // Queried by the from-city id 112, with page 0 here rather than 1.
        JSONObject found = call("findfriendtransport", "fromcity", "112", "tocity", "0", "page", "0")
                .getJSONArray("data").getJSONObject(0);
        assertEquals("Sanganer", found.getString("fromname"));
        assertEquals(to, found.getString("toname"));
        assertEquals("Bus stand", found.getString("address"));
    }

    @Test
    public void transportPlacesOfAnOlderStateAreDropped() throws Exception {
        CreateTranportFragment f = tab(5, CreateTranportFragment.class);
        View v = f.getView();
        // The same helper runs on the form's own state, district and destination spinners and then
        // on the picker's. Afterwards both the saved post city and the stored from and to names
        // are Beawar.
        changeStateWhileTehsilsLoad(v.findViewById(R.id.selectState), v.findViewById(R.id.selectDistrict), v.findViewById(R.id.selectTo));
        v.findViewById(R.id.changeCity).performClick();
        SelectLocationPostTranportActivity city = start(SelectLocationPostTranportActivity.class, awaitNextActivity(post.get()));
        changeStateWhileTehsilsLoad(city.findViewById(R.id.selectState), city.findViewById(R.id.selectCity), city.findViewById(R.id.selectTehshil));
        city.findViewById(R.id.doneBtn).performClick();
        assertEquals("121 Beawar", UserPrefs.getPostCityId(app) + " " + UserPrefs.getPostCity(app));
        type(f, R.id.locality_et, "Bus stand");
        type(f, R.id.ft_description_et, "Daily car");
        assertEquals("Your post has been saved", save(f));
        JSONObject found = call("findfriendtransport", "fromcity", "121", "tocity", "0", "page", "0").getJSONArray("data").getJSONObject(0);
        assertEquals("Beawar Beawar", found.getString("fromname") + " " + found.getString("toname"));
    }

    @Test
    public void transportSaveAsksForTehsilWhenPlacesDidNotLoad() throws Exception {
        // The post screen is built online on tab 0, so the transport form at position 5 is created
        // only after the network goes away and its places never load.
        tab(0, CreateNeedJobsFragment.class);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CreateTranportFragment f = tab(5, CreateTranportFragment.class);
        type(f, R.id.locality_et, "Bus stand");
        type(f, R.id.ft_description_et, "Daily car");
        // Locality and description are filled, so the first complaint is the missing tehsil.
        assertEquals("Select Tehsil", save(f));
    }

    @Test
    public void reportsSocialProblemFoundInSocialKhabar() throws Exception {
        CreateSocialFragment f = tab(6, CreateSocialFragment.class);
        select(f, R.id.selectCategory, 1);
        type(f, R.id.sp_description_et, "Broken road");
        assertEquals("Your post has been saved", save(f));
        JSONObject found = find("socialproblem").getJSONObject(0);
        assertEquals(uid, found.getString("userid"));
        assertEquals("Broken road", found.getString("description"));
    }

    @Test
    public void formsOpenedOfflineAskForTheCategoryOnceOnline() throws Exception {
        login("Asha", "9000000001");
        browseInAmber();
        ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        // Built with an empty intent and no drawer path, so tab() below finds post already set and
        // never logs in again.
        post = Robolectric.buildActivity(CreatePostFragment.class, new Intent()).setup();
        // Positions 0 and 3, with their neighbours, create all five forms while offline, so no
        // categories load. Going online afterwards does not fill them, and each save asks for a
        // category.
        CreateNeedJobsFragment job = tab(0, CreateNeedJobsFragment.class);
        CreateNeedWorkerFragment worker = tab(0, CreateNeedWorkerFragment.class);
        CreateBuyFragment buy = tab(3, CreateBuyFragment.class);
        CreateSellFragment sell = tab(3, CreateSellFragment.class);
        CreateRentFragment rent = tab(3, CreateRentFragment.class);
        shadowOf(net).setActiveNetworkInfo(online);
        type(job, R.id.expected_salary_et, "9000");
        type(job, R.id.jo_description_et, "Can teach maths");
        assertEquals("Select category", save(job));
        type(worker, R.id.no_post_et, "2");
        type(worker, R.id.proposed_salary_et, "12000");
        type(worker, R.id.wp_description_et, "Billing work");
        assertEquals("Select category", save(worker));
        fillPrices(buy, R.id.pro_title, R.id.by_startRang, R.id.by_endRang, R.id.by_startQty, R.id.by_description_et);
        fillPrices(sell, R.id.sell_title_et, R.id.se_startRang, R.id.se_endRang, R.id.se_startQty, R.id.se_description_et);
        fillPrices(rent, R.id.re_title, R.id.re_startRang, R.id.re_endRang, R.id.re_description_et);
        assertEquals("Select category", save(buy));
        assertEquals("Select category", save(sell));
        assertEquals("Select category", save(rent));

        // The social form at position 6 is not among those neighbours, so it is created in its own
        // offline window.
        shadowOf(net).setActiveNetworkInfo(null);
        CreateSocialFragment social = tab(6, CreateSocialFragment.class);
        shadowOf(net).setActiveNetworkInfo(online);
        type(social, R.id.sp_description_et, "Broken road");
        assertEquals("Select category", save(social));
    }

    @Test
    public void saleAndRentThatCannotBeSentSaySo() throws Exception {
        CreateSellFragment sell = tab(3, CreateSellFragment.class);
        CreateRentFragment rent = tab(3, CreateRentFragment.class);
        // Categories and fields are set while the server is up, so both forms pass validation and
        // fail only on sending.
        select(sell, R.id.selectCategory, 0);
        select(rent, R.id.selectCategory, 0);
        fillPrices(sell, R.id.sell_title_et, R.id.se_startRang, R.id.se_endRang, R.id.se_startQty, R.id.se_description_et);
        fillPrices(rent, R.id.re_title, R.id.re_startRang, R.id.re_endRang, R.id.re_description_et);
        stopServer();
        // Toasts are counted from here, so each failed save must add exactly one.
        int toasts = ShadowToast.shownToastCount();
        sell.getView().findViewById(R.id.saveBtn).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
        rent.getView().findViewById(R.id.saveBtn).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
    }

    @Test
    public void formsNameTheFirstMissingOrWrongInput() throws Exception {
        CreateNeedJobsFragment job = tab(0, CreateNeedJobsFragment.class);
        assertEquals("Enter expected salary", save(job));
        type(job, R.id.expected_salary_et, "9000");
        assertEquals("Enter description", save(job));
        CreateNeedWorkerFragment worker = tab(1, CreateNeedWorkerFragment.class);
        assertEquals("Enter post count", save(worker));
        type(worker, R.id.no_post_et, "2");
        assertEquals("Enter salary", save(worker));
        CreateBuyFragment buy = tab(2, CreateBuyFragment.class);
        assertEquals("Enter title", save(buy));
        type(buy, R.id.pro_title, "Wheat");
        assertEquals("Enter start rang", save(buy));
        type(buy, R.id.by_startRang, "500");
        type(buy, R.id.by_endRang, "500");
        type(buy, R.id.by_startQty, "1");
        type(buy, R.id.by_description_et, "Grain");
        // Equal start and end are rejected: the start must be strictly less.
        assertEquals("Start rang should be less then end rang", save(buy));
        // Both values are above the int range, and the form still answers with the ordering rule,
        // 5000000000 being larger than 3000000000.
        type(buy, R.id.by_startRang, "5000000000");
        type(buy, R.id.by_endRang, "3000000000");
        assertEquals("Start rang should be less then end rang", save(buy));
        CreateSellFragment sell = tab(3, CreateSellFragment.class);
        type(sell, R.id.sell_title_et, "Chair");
        type(sell, R.id.se_startRang, "3");
        assertEquals("Enter end rang", save(sell));
        pick(sell, R.id.uploadImage1, Uri.parse("content://media/external/images/media/77"));
        assertEquals("You can select image from local gallery", ShadowToast.getTextOfLatestToast());
        CreateRentFragment rent = tab(4, CreateRentFragment.class);
        type(rent, R.id.re_title, "Room");
        type(rent, R.id.re_startRang, "3");
        type(rent, R.id.re_endRang, "30");
        // Title and both range ends are set, so the Rent form next asks for the description.
        assertEquals("Enter description", save(rent));
        CreateTranportFragment ride = tab(5, CreateTranportFragment.class);
        // An empty transport form asks for the locality first.
        assertEquals("Enter locality", save(ride));
        CreateSocialFragment social = tab(6, CreateSocialFragment.class);
        assertEquals("Enter description", save(social));
    }
}
