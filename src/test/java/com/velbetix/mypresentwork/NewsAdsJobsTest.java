/*
 * Robolectric tests of news, the ads gallery, ad banners, dealer contacts, the info pages and the
 * invite share. Each test starts a screen, either directly through start() or through the drawer.
 * It clicks a view, reads the intent that click starts, and often starts that next screen in turn.
 * Rows come from row(), which waits until the adapter holds exactly the expected number of data
 * rows and then builds one fresh. Expected titles, counts and URLs depend on the tehsil that
 * browseInAmber picks, or on tehsil 112 where a test sets that.
 */
package com.velbetix.mypresentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.utils.UserPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class NewsAdsJobsTest extends AppTestBase {

    /**
     * Set by drawer(); tests then wait on it for the activity the menu item starts.
     */
    private MainActivity main;

    /**
     * Starts a new MainActivity on every call, so each loop pass in infoPagesOpenUnderTheirTitles
     * clicks in a fresh drawer.
     */
    private void drawer(int id) {
        main = start(MainActivity.class, new Intent());
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
    }

    /** Waits for n rows (not counting footers), returns row i as the list builds it. */
    private static View row(ListView list, int n, int i) {
        // Footer views are subtracted, so n counts data rows only, and the wait needs an exact
        // match rather than at least n.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == n);
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private String page(String name) {
        // Service URL from resources plus a page name. For example, page("aboutus") is the URL the
        // about-us screen must load.
        return app.getString(R.string.service_url) + name;
    }

    @Test
    public void newsOfBrowsingTehsilByCategoryWithFullScreenPhoto() {
        browseInAmber();
        main = start(MainActivity.class, new Intent());
        idleUntil(() -> main.findViewById(R.id.khabarBtn) != null);
        main.findViewById(R.id.khabarBtn).performClick();
        KhabarActivity all = start(KhabarActivity.class, awaitNextActivity(main));
        ListView list = all.findViewById(R.id.list);
        // Four rows in all: the tehsil's item first and the national one last.
        assertEquals("Water camp in Amber", text(row(list, 4, 0), R.id.firm_name_tv));
        assertEquals("National health week", text(row(list, 4, 3), R.id.firm_name_tv));

        // The right-hand button opens the category picker.
        all.findViewById(R.id.btnRight).performClick();
        SubCategoryActivity cats = start(SubCategoryActivity.class, shadowOf(all).getNextStartedActivity());
        ListView catList = cats.findViewById(R.id.recycler_view);
        View local = row(catList, 2, 0);
        assertEquals("Local News", text(local, R.id.title));
        catList.performItemClick(local, 0, 0);
        // Picking a category closes the picker and starts a new news list filtered to it.
        assertTrue(cats.isFinishing());
        KhabarActivity local1 = start(KhabarActivity.class, shadowOf(cats).getNextStartedActivity());
        list = local1.findViewById(R.id.list);
        View first = row(list, 2, 0);
        assertEquals("Local News", text(first, R.id.cat_tv));
        assertEquals("Rajasthan farm subsidy", text(row(list, 2, 1), R.id.firm_name_tv));

        // Tapping a row's photo passes the list of image URLs as the "obj" extra, and the pager
        // then shows one page for each URL.
        first.findViewById(R.id.post_icon).performClick();
        Intent photo = shadowOf(local1).getNextStartedActivity();
        assertEquals(List.of(page("uploads/news1.png")), photo.getSerializableExtra("obj"));
        FullScreenImageActivity full = start(FullScreenImageActivity.class, photo);
        assertEquals(1, ((ViewPager) full.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void drawerAdsGalleryRowOpensItsTargetLink() {
        browseInAmber();
        drawer(R.id.advertiseGallary);
        idleUntil(() -> main.findViewById(R.id.gridview) != null);
        // The gallery view has the id gridview but is a ListView.
        ListView gallery = main.findViewById(R.id.gridview);
        View ad = row(gallery, 2, 0);
        gallery.performItemClick(ad, 0, 0);
        Intent next = awaitNextActivity(main);
        assertOpens(OtherActivity.class, next);
        // The ad's link goes to OtherActivity in the "url" extra, and its WebView loads that same
        // URL.
        assertEquals(page("aboutus"), next.getStringExtra("url"));
        WebView web = start(OtherActivity.class, next).findViewById(R.id.web);
        assertEquals(page("aboutus"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bannersOpenTheShownAdsTargetLink() {
        // Tehsil 112 is set before MainActivity starts, so the single ad kept in the static
        // MainActivity.adsResponses is that tehsil's ad, and the list screens below read it.
        UserPrefs.setTehshilId("112", app);
        start(MainActivity.class, new Intent());
        idleUntil(() -> MainActivity.adsResponses.size() == 1);
        Intent list = new Intent().putExtra("catId", "0").putExtra("catName", "Sell");
        // Both list screens get the same intent. The sell list opens the link at once, while the
        // buyer list asks first and opens it only on the positive answer.
        for (Activity screen : new Activity[]{start(FindSellListActivity.class, list), start(FindBuyerListActivity.class, list)}) {
            screen.findViewById(R.id.ads).performClick();
            if (screen instanceof FindBuyerListActivity) {
                assertEquals("You want to visit advertiser page (234)", awaitDialogMessage());
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Intent next = awaitNextActivity(screen);
            assertOpens(OtherActivity.class, next);
            assertEquals(page("contactus"), next.getStringExtra("url"));
        }
    }

    @Test
    public void dealersOfBrowsingTehsilWithCallAndSms() {
        browseInAmber();
        drawer(R.id.advertiseContact);
        Intent next = awaitNextActivity(main);
        assertOpens(AdvertiseContactActivity.class, next);
        AdvertiseContactActivity dealers = start(AdvertiseContactActivity.class, next);
        ListView list = dealers.findViewById(R.id.list);
        View dealer = row(list, 2, 0);
        assertEquals("Amber Ads Centre", text(dealer, R.id.firm_name_tv));
        assertEquals("9000000101", text(dealer, R.id.otherTv));
        dealer.findViewById(R.id.callBtn).performClick();
        Intent call = shadowOf(dealers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The call button only dials, with the dealer's number as a tel: URI.
        assertEquals(Uri.parse("tel:9000000101"), call.getData());
        dealer.findViewById(R.id.chatBtn).performClick();
        Intent sms = shadowOf(dealers).getNextStartedActivity();
        // The chat button starts an SMS intent addressed to the dealer.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("9000000101", sms.getStringExtra("address"));

        KhabarActivity news = start(KhabarActivity.class, new Intent().putExtra("catId", "0").putExtra("catName", "News"));
        // The news screen's adContact button also leads to the dealer list.
        news.findViewById(R.id.adContact).performClick();
        assertOpens(AdvertiseContactActivity.class, shadowOf(news).getNextStartedActivity());
    }

    @Test
    public void dealerRegistrationOpensTheRegistrationPage() {
        browseInAmber();
        AdvertiseContactActivity dealers = start(AdvertiseContactActivity.class, new Intent());
        // On the dealer list, adContact opens dealer registration at a fixed URL, not one built
        // from the service URL.
        dealers.findViewById(R.id.adContact).performClick();
        Intent next = shadowOf(dealers).getNextStartedActivity();
        assertOpens(OtherActivity.class, next);
        assertEquals("Dealer Registration", next.getStringExtra("title"));
        assertEquals("http://services.dealerportal.example/dealersignup", next.getStringExtra("url"));
    }

    @Test
    public void infoPagesOpenUnderTheirTitles() {
        // items and pages run in parallel: each menu item maps to its screen title and page name.
        int[] items = {R.id.about_us, R.id.contact_us, R.id.help};
        String[][] pages = {{"About Us", "aboutus"}, {"Contact Us", "contactus"}, {"FAQ", "faq"}};
        for (int i = 0; i < items.length; i++) {
            drawer(items[i]);
            OtherActivity screen = start(OtherActivity.class, awaitNextActivity(main));
            assertEquals(pages[i][0], ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals(page(pages[i][1]), shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl());
        }
    }

    @Test
    public void inviteHandsTheShareChooserTheInvitationText() {
        // Invite wraps a plain-text ACTION_SEND in a chooser titled "choose one".
        drawer(R.id.invite);
        Intent chooser = awaitNextActivity(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("choose one", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Download MyPresentWork App | "));
        // The text begins with a fixed prefix and ends with the app's store link.
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.velbetix.mypresentwork"));
    }

    @Test
    public void dealerBranches() throws Exception {
        login("Asha", "9000000001");
        browseInAmber();
        AdvertiseContactActivity dealers = start(AdvertiseContactActivity.class, new Intent());
        // After login, the second dealer's SMS body carries the user's name and phone, separated
        // by a comma.
        View dealer = row(dealers.findViewById(R.id.list), 2, 1);
        dealer.findViewById(R.id.chatBtn).performClick();
        assertEquals("Asha, 9000000001", shadowOf(dealers).getNextStartedActivity().getStringExtra("sms_body"));

        // Switching the browsed tehsil to 112, which has no dealers, gives a dialog instead of a
        // list.
        UserPrefs.setTehshilId("112", app);
        start(AdvertiseContactActivity.class, new Intent());
        assertEquals("No dealers in your area", awaitDialogMessage());
    }
}
