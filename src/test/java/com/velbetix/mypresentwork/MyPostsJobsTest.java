/*
 * Robolectric tests of the "my posts" screens for eight kinds of post. seed() logs in one user,
 * registers a second and has both send one post of every kind straight to the service. The tests
 * then open each kind's list screen and check three things: only the logged-in user's row is
 * listed, a confirmed delete removes that row and leaves only the other user's post in the
 * service's find results, and a declined or refused delete keeps the row. A further test checks
 * that a failed fetch shows a dialog. LABELS, SCREENS, MINE and FINDS are parallel arrays indexed
 * by the same kind number 0 to 7, so reordering one means reordering all four.
 */
package com.velbetix.mypresentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MyPostsJobsTest extends AppTestBase {
    /**
     * Kind names, in the order the my-posts menu lists them; each is sent as the "type" extra and
     * doubles as the assertion message naming the failing kind.
     */
    private static final String[] LABELS = {"Need Job", "Need Worker", "Buy", "Sell", "Rent", "Friend Transport",
            "Social Problem", "Var Vadhu"};
    /**
     * Need Job and Need Worker both open MyPostListActivity, and only the "type" extra tells them
     * apart.
     */
    private static final Class<?>[] SCREENS = {MyPostListActivity.class, MyPostListActivity.class, MyBuyActivity.class,
            MyPostSellActivity.class, MyRentActivity.class, MyTransportActivity.class, MyProblemActivity.class,
            MyVarVadhuListActivity.class};
    /** What the first text of my row shows: category, title, origin, description or father's and own name. */
    private static final String[] MINE = {"Driver", "Driver", "Mine", "Mine", "Mine", "Amber", "Mine", "F Mine"};
    /**
     * Service methods that list everyone's posts of each kind. The pairing crosses over: a Need
     * Job post is listed by findworker and a Need Worker post by findjob.
     */
    private static final String[] FINDS = {"findworker", "findjob", "findbuyer", "findseller", "findrent",
            "findfriendtransport", "socialproblem", "varvadhu/varvadhulist"};
    /**
     * User ids set by seed(); "other" is compared with the userid of whatever a find call leaves
     * after a delete.
     */
    private String me, other;

    /** Logs me in; both of us have posted one of each kind in Amber (the other user's job category is 402). */
    private void seed() throws Exception {
        // login returns the logged-in user's id, which every post below sends as "userid".
        me = login("Asha", "9000000001");
        // register returns an array whose first element is used as the new user's id; this user is
        // never logged in on the device.
        other = register("Ravi", "9000000002")[0];
        for (String[] u : new String[][]{{me, "Mine", "401"}, {other, "Theirs", "402"}}) {
            post("postnj", u, "jobcategory", u[2], "expectedsalary", "9000", "jobdescription", u[1]);
            post("postnw", u, "jobcategoryFirm", u[2], "jobvacanciesFirm", "1", "expectedsalaryFirm", "9000", "jobdescriptionFirm", u[1]);
            post("postbuy", u, "buyProductTitle", u[1], "buyProductCategory", "501", "buyProductFromPrice", "1", "buyProductToPrice", "2");
            post("postsell", u, "sellProductTitle", u[1], "sellproductcategory", "501", "sellProductFromPrice", "1", "sellProductToPrice", "2");
            post("postrent", u, "rentproducttitle", u[1], "rentproductcategory", "601", "rentFromPrice", "1", "rentToPrice", "2");
            post("postft", u, "tocity", "112", "tolocality", u[1], "todescription", u[1]);
            post("postsp", u, "spcategory", "701", "SocialProblemDescription", u[1]);
            // With fname "F" and name "Mine", my Var Vadhu row shows "F Mine", the last entry of
            // MINE.
            post("varvadhu/savevarvadhu", u, "name", u[1], "fname", "F", "gender", "Male", "dob", "1995-05-20");
        }
    }

    /**
     * Prepends the user id and UserWorkCity 111 to the pairs. For example, postsp with four kv
     * strings becomes eight: userid, id, UserWorkCity, 111, spcategory, 701,
     * SocialProblemDescription, Mine.
     */
    private void post(String method, String[] user, String... kv) throws Exception {
        String[] all = new String[kv.length + 4];
        System.arraycopy(new String[]{"userid", user[0], "UserWorkCity", "111"}, 0, all, 0, 4);
        System.arraycopy(kv, 0, all, 4, kv.length);
        // Any status other than "ok" fails seed before a screen is opened.
        assertEquals("ok", call(method, all).getString("status"));
    }

    /**
     * Returns only once the list has at least one row, so callers can safely read row 0.
     */
    private static ListView awaitRows(Activity screen) {
        ListView rows = screen.findViewById(R.id.list);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return rows;
    }

    private static String firstText(ListView rows) {
        // The row is built fresh via getView with a null convertView, then its firm_name_tv text
        // is read.
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.firm_name_tv)).getText().toString();
    }

    /** Taps the first row's delete and answers the confirmation with the given button. */
    private static void delete(ListView rows, int button) {
        // The click goes to a freshly built row's delete button, so it reaches the adapter's own
        // listener for position 0.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.deleteBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure,You wanted to make decision", shadowOf(confirm).getMessage().toString());
        confirm.getButton(button).performClick();
        // Waits for the confirmation to close before callers inspect the list or the service.
        idleUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private JSONArray found(int kind) throws Exception {
        // Var Vadhu (kind 7) is listed by a call with other parameters and answers under "obj";
        // every other kind is filtered to city 111, page 1, and answers under "data".
        return kind == 7 ? call(FINDS[kind], "userid", "0", "postid", "0").getJSONArray("obj")
                : call(FINDS[kind], "currentcity", "111", "fromcity", "111", "tocity", "0", "page", "1").getJSONArray("data");
    }

    @Test
    public void eachKindOfMyPostsListsOnlyMine() throws Exception {
        seed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.myPost, 0);
        idleUntil(() -> main.findViewById(R.id.list) != null);
        ListView kinds = main.findViewById(R.id.list);
        // One menu row for each of the eight kinds.
        assertEquals(8, kinds.getCount());
        for (int i = 0; i < 8; i++) {
            // Clicks a freshly built view for position i, with i also passed as the row id.
            kinds.performItemClick(kinds.getAdapter().getView(i, null, kinds), i, i);
            Intent next = awaitNextActivity(main);
            assertEquals(SCREENS[i].getName(), next.getComponent().getClassName());
            assertEquals(LABELS[i], next.getStringExtra("type"));
            ListView rows = awaitRows(start(SCREENS[i].asSubclass(Activity.class), next));
            // Both users posted every kind, so a count of 1 shows the other user's post is
            // filtered out.
            assertEquals(LABELS[i], 1, rows.getAdapter().getCount());
            assertEquals(MINE[i], firstText(rows));
        }
    }

    @Test
    public void confirmedDeleteRemovesMyRowAndPostOfEachKind() throws Exception {
        seed();
        // Read from resources so the test can check it never reaches the log during a delete.
        String key = app.getString(R.string.service_key);
        for (int i = 0; i < 8; i++) {
            // Each screen is started directly with just the "type" extra, not through the menu.
            ListView rows = awaitRows(start(SCREENS[i].asSubclass(Activity.class), new Intent().putExtra("type", LABELS[i])));
            // Clears earlier logs so the check below sees only what this delete writes.
            ShadowLog.clear();
            delete(rows, AlertDialog.BUTTON_POSITIVE);
            assertEquals(LABELS[i], 0, rows.getAdapter().getCount());
            assertFalse(LABELS[i] + ": the delete logs the service key", ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(key)));
            JSONArray left = found(i);
            // After my delete, only the other user's post of this kind remains in the find
            // results.
            assertEquals(LABELS[i], 1, left.length());
            assertEquals(other, left.getJSONObject(0).getString("userid"));
        }
    }

    @Test
    public void myPostsThatCannotBeFetchedSaySo() throws Exception {
        // No seed: the server is stopped before any screen fetches.
        login("Asha", "9000000001");
        stopServer();
        // Checks Sell, Rent and Social Problem (kinds 3, 4 and 6).
        for (int i : new int[]{3, 4, 6}) {
            start(SCREENS[i].asSubclass(Activity.class), new Intent().putExtra("type", LABELS[i]));
            assertEquals(LABELS[i], "Could not load your posts", awaitDialogMessage());
        }
    }

    @Test
    public void deleteKeepsTheRowWhenDeclinedOrRefused() throws Exception {
        seed();
        ListView rows = awaitRows(start(MyBuyActivity.class, new Intent().putExtra("type", "Buy")));
        // Declining leaves both buy posts on the service.
        delete(rows, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, found(2).length());
        // newest first: mine, posted before theirs, is second
        call("deleteposts", "userid", me, "postid", found(2).getJSONObject(1).getString("id"), "type", "buy");
        delete(rows, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, rows.getAdapter().getCount());
        // The refused delete keeps my row, with its text unchanged.
        assertEquals("Mine", firstText(rows));
    }
}
