/*
 * Tests the Var Vadhu profile screens end to end: the form in the post screen's tab, the home
 * tile's groom and bride tabs with paging and filtering, the details screen, and the owner's list
 * and edit screen. Profiles are seeded with profile, which merges PROFILE, the owner's identity
 * and per-test changes into one save call. The fragments expose static fields (listView,
 * btnLoadMore, viewPager) that the tests read directly. openTile waits until those statics are
 * attached to the current window. rows turns each list into "Name date religion/caste" strings so
 * whole tabs compare as lists.
 */
package com.velbetix.mypresentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbetix.fragments.CreatePostFragment;
import com.velbetix.fragments.VadhuFragment;
import com.velbetix.fragments.VarFragment;
import com.velbetix.fragments.createpost.VarVadhuFragment;
import com.velbetix.utils.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class VarVadhuJobsTest extends AppTestBase {

    /**
     * Every one of these text fields gets "5" from fillTexts, and then the two name fields are
     * overwritten.
     */
    private static final int[] TEXTS = {R.id.fName, R.id.lName, R.id.selfSubCast, R.id.motherSubCaste,
            R.id.grandMotherFSubCaste, R.id.grandMotherMSubCaste, R.id.heightEt, R.id.weightEt, R.id.heightPartnerEt,
            R.id.incomePartnerEt, R.id.areaPartnerEt, R.id.agePartnerEt};
    /**
     * Spinners that pickLists sets to position 1 one by one.
     */
    private static final int[] LISTS = {R.id.selectPostFor, R.id.selectMaterialStatus, R.id.selectPartnerMaterialStatus,
            R.id.selectReligion, R.id.selectPartnerReligion, R.id.selectMotherTounge, R.id.selectColor,
            R.id.selectPartnerColor, R.id.selectDisability, R.id.selectEducation, R.id.selectPartnerEducation,
            R.id.selectJob, R.id.selectPartnerJob, R.id.selectParentsLife};

    /**
     * Alternating key and value: even positions are backend field names, the following odd
     * position is the value.
     */
    private static final String[] PROFILE = {"postfor", "1", "fname", "Sharma", "marital_status", "1", "dob", "1995-05-20",
            "religion", "901", "caste", "911", "sub_caste_self", "Gaur", "sub_caste_mother", "Joshi",
            "sub_caste_p_grand_mother", "Vyas", "sub_caste_m_grand_mother", "Dave", "color", "1", "physical_disability", "1",
            "height", "5.8", "weight", "60", "education", "3", "edu_details", "BA", "job", "1", "job_details", "Clerk",
            "income", "5", "about", "Kind", "property", "House", "parents_job", "Farming", "parents_job_details", "Wheat",
            "parents_life_status", "1", "married_brothers", "0", "unmarried_brothers", "1", "married_sisters", "0",
            "unmarried_sisters", "2", "mother_tounge", "1", "partner_marital_status", "1", "partner_religion", "901",
            "partner_caste", "911", "partner_education", "3", "partner_color", "1", "partner_job", "1",
            "partner_height", "5", "partner_income", "3", "partner_area", "Jaipur", "partner_age", "25"};

    /** Stores a profile as its owner's app would, with the given changes to PROFILE. */
    private void profile(String uid, String name, String gender, String... changes) throws Exception {
        // Later arrays override earlier keys, while LinkedHashMap keeps each key's first position.
        // For example, changes "caste","912" replaces PROFILE's "911" in place.
        Map<String, String> m = new LinkedHashMap<>();
        for (String[] kv : new String[][] {PROFILE, {"userid", uid, "name", name, "gender", gender}, changes}) {
            // Reads in pairs, so an odd-length changes array fails at kv[i + 1] with an index
            // error.
            for (int i = 0; i < kv.length; i += 2) {
                m.put(kv[i], kv[i + 1]);
            }
        }
        // Flattens the merged map back into the alternating key/value arguments call takes.
        call("varvadhu/savevarvadhu", m.entrySet().stream().flatMap(e -> Stream.of(e.getKey(), e.getValue())).toArray(String[]::new));
    }

    /** The Home tile "Var Vadhu", once both tabs hold the expected number of rows. */
    private FindVarVadhuActivity openTile(int grooms, int brides) {
        FindVarVadhuActivity find = start(FindVarVadhuActivity.class, new Intent().putExtra("catName", "Var Vadhu").putExtra("catId", "0"));
        View window = find.getWindow().getDecorView();
        // Requiring both static list views to sit in this activity's window keeps the wait from
        // passing on views left over from an earlier screen. The row counts then confirm the data
        // arrived.
        idleUntil(() -> VarFragment.listView.getRootView() == window && VadhuFragment.listView.getRootView() == window
                && rows(VarFragment.listView).size() == grooms && rows(VadhuFragment.listView).size() == brides);
        return find;
    }

    /** Each row's name, date of birth and religion/caste as shown. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // The last adapter position is left out, so an adapter with 3 entries yields 2 rows. A
        // missing adapter yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - 1; i++) {
            // getView with a null convertView builds a fresh row from the adapter's data rather
            // than reading what is on screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.title) + " " + text(row, R.id.addOns) + " " + text(row, R.id.religion));
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the first groom row's details as its tap does. */
    private VarVadhuDetailsActivity firstGroomDetails(FindVarVadhuActivity find) {
        // A null view and position 0 are enough to fire the list's item-click handler for the
        // first row.
        VarFragment.listView.performItemClick(null, 0, 0);
        return start(VarVadhuDetailsActivity.class, awaitNextActivity(find));
    }

    /** The "Var Vadhu" tab of the drawer's post screen, once its lists have come. */
    private View createTab() {
        CreatePostFragment post = start(CreatePostFragment.class, new Intent());
        // Page 7 of the pager is the Var Vadhu tab.
        CreatePostFragment.viewPager.setCurrentItem(7);
        View[] tab = new View[1];
        idleUntil(() -> {
            // The fragment is looked up again on every poll, so the loop keeps going until one is
            // found.
            post.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VarVadhuFragment)
                    .findFirst().ifPresent(f -> tab[0] = f.getView());
            // The form is ready only once the religion spinner holds more than one entry.
            return tab[0] != null && ((Spinner) tab[0].findViewById(R.id.selectReligion)).getCount() > 1;
        });
        return tab[0];
    }

    private static void fillTexts(View tab) {
        for (int id : TEXTS) {
            ((EditText) tab.findViewById(id)).setText("5");
        }
        ((EditText) tab.findViewById(R.id.fName)).setText("Ravi");
        ((EditText) tab.findViewById(R.id.lName)).setText("Sharma");
    }

    private static void pickDob(View tab) {
        tab.findViewById(R.id.dobET).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker1)).updateDate(1995, 4, 20);
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
    }

    /** The first item of every list, Hindu for both religions, then waits for both caste lists. */
    private static void pickLists(View tab) {
        for (int id : LISTS) {
            pick(tab, id, 1);
        }
        // Choosing a religion fills both caste spinners, and three entries are waited for before
        // any caste is picked.
        idleUntil(() -> ((Spinner) tab.findViewById(R.id.selectCast)).getCount() == 3
                && ((Spinner) tab.findViewById(R.id.selectPartnerCast)).getCount() == 3);
    }

    private static void pick(View root, int id, int position) {
        ((Spinner) root.findViewById(id)).setSelection(position);
    }

    /** The form's gender button whose label names the given word, as a user reads it. */
    private static RadioButton radio(View tab, String word) {
        RadioGroup group = tab.findViewById(R.id.radioGrp);
        // Matches labels case-insensitively by substring and throws an AssertionError when no
        // button fits.
        return IntStream.range(0, group.getChildCount()).mapToObj(i -> (RadioButton) group.getChildAt(i))
                .filter(b -> b.getText().toString().toLowerCase().contains(word)).findFirst()
                .orElseThrow(() -> new AssertionError("No button labelled " + word));
    }

    private static String save(View root) {
        root.findViewById(R.id.saveBtn).performClick();
        // Returns the message of the dialog the save shows, whether it reports success or names a
        // missing input.
        return awaitDialogMessage();
    }

    /** My Post "Var Vadhu" list of the logged-in owner, once it shows its one row. */
    private static MyVarVadhuListActivity myList() {
        MyVarVadhuListActivity list = start(MyVarVadhuListActivity.class, new Intent().putExtra("type", "Var Vadhu"));
        // Waits for exactly one entry, so these helpers suit owners with a single profile.
        idleUntil(() -> ((ListView) list.findViewById(R.id.list)).getAdapter().getCount() == 1);
        return list;
    }

    private static View firstRow(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    /** The edit screen as the first row's edit button opens it, once both stored castes are selected. */
    private static EditVarVadhuActivity editFromMyList() {
        MyVarVadhuListActivity list = myList();
        firstRow(list.findViewById(R.id.list)).findViewById(R.id.editBtn).performClick();
        EditVarVadhuActivity edit = start(EditVarVadhuActivity.class, awaitNextActivity(list));
        // The edit form is ready only when both caste spinners show the stored caste at position
        // 1.
        idleUntil(() -> ((Spinner) edit.findViewById(R.id.selectCast)).getSelectedItemPosition() == 1
                && ((Spinner) edit.findViewById(R.id.selectPartnerCast)).getSelectedItemPosition() == 1);
        return edit;
    }

    @Test
    public void createsProfileFromVarVadhuTab() throws Exception {
        login("Asha", "9000000001");
        View tab = createTab();
        fillTexts(tab);
        pickDob(tab);
        pickLists(tab);
        // Position 3 of the partner religion spinner changes the partner caste list. The wait
        // below confirms "Saini" sits at position 2 and no loading dialog is still showing.
        pick(tab, R.id.selectPartnerReligion, 3);
        Spinner partnerCaste = tab.findViewById(R.id.selectPartnerCast);
        idleUntil(() -> partnerCaste.getCount() == 3 && "Saini".equals(partnerCaste.getItemAtPosition(2))
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        pick(tab, R.id.selectCast, 2);
        pick(tab, R.id.selectPartnerCast, 2);
        // The same form is saved twice, first as a bride and then as a groom.
        radio(tab, "bride").performClick();
        assertEquals("Profile saved", save(tab));
        radio(tab, "groom").performClick();
        assertEquals("Profile saved", save(tab));
        // The list comes back newest first, so the groom saved last is at index 0 and the bride at
        // index 1.
        JSONArray saved = call("varvadhu/varvadhulist", "userid", "0", "postid", "0").getJSONArray("obj");
        assertEquals("Female", saved.getJSONObject(1).getString("gender"));
        JSONObject p = saved.getJSONObject(0);
        assertEquals("Ravi Sharma Male 1995-05-20 Jat Saini Self Hindi",
                String.join(" ", p.getString("name"), p.getString("fname"), p.getString("gender"), p.getString("dob"),
                        p.getString("castetext"), p.getString("partner_castetext"), p.getString("postfor"),
                        p.getString("mother_toungetext")));
    }

    @Test
    public void homeTileListsGroomsAndBridesInTheirTabs() throws Exception {
        // register returns an array whose first element is the new user's id.
        String uid = register("Mohan", "9000000002")[0];
        profile(uid, "ravi", "Male");
        profile(uid, "sita", "Female", "caste", "912");
        // The lowercase gender "male" still lands in the groom tab.
        profile(uid, "gopal", "male", "dob", "1990-01-02");
        openTile(2, 1);
        // Rows show the name capitalised and the dob formatted, e.g. "ravi" with 1995-05-20 shows
        // as "Ravi May 20, 1995".
        assertEquals(List.of("Ravi May 20, 1995 Hindu/Brahmin", "Gopal Jan 02, 1990 Hindu/Brahmin"), rows(VarFragment.listView));
        assertEquals(List.of("Sita May 20, 1995 Hindu/Jat"), rows(VadhuFragment.listView));
        // With everything already shown, load more must leave both tabs at their counts once the
        // dialogs close.
        VarFragment.btnLoadMore.performClick();
        VadhuFragment.btnLoadMore.performClick();
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(2, rows(VarFragment.listView).size());
        assertEquals(1, rows(VadhuFragment.listView).size());
    }

    @Test
    public void loadMoreAddsTheNextPageBelowTheShownOne() throws Exception {
        String uid = register("Mohan", "9000000002")[0];
        profile(uid, "sita", "Female");
        for (int i = 1; i <= 11; i++) {
            profile(uid, "groom" + i, "Male");
        }
        // A page holds 10 grooms, so the eleventh is left for load more.
        openTile(10, 1);
        List<String> first = rows(VarFragment.listView);
        VarFragment.btnLoadMore.performClick();
        idleUntil(() -> rows(VarFragment.listView).size() == 11);
        // The first page must stay as it was, with the new row appended below it.
        assertEquals(first, rows(VarFragment.listView).subList(0, 10));
        // The eleventh row is Groom1, the earliest saved, which matches newest-first ordering.
        assertEquals("Groom1", rows(VarFragment.listView).get(10).split(" ")[0]);
    }

    @Test
    public void filterShowsOnlyMatchingGroomsOrBrides() throws Exception {
        browseInAmber();
        String uid = register("Mohan", "9000000002")[0];
        // Only ravi differs from PROFILE in caste, job, colour, mother tongue and education, so
        // the filter picks below can match him and not gopal.
        profile(uid, "ravi", "Male", "caste", "912", "job", "2", "color", "2", "mother_tounge", "2", "education", "4");
        profile(uid, "gopal", "Male");
        profile(uid, "sita", "Female", "religion", "903", "caste", "931");
        FindVarVadhuActivity find = openTile(2, 1);
        find.findViewById(R.id.btnRight).performClick();
        Intent intent = awaitNextActivity(find);
        // The filter opened from the groom tab is asked for male profiles.
        assertEquals("male", intent.getStringExtra("gender"));
        FilterVarVadhuActivity filter = start(FilterVarVadhuActivity.class, intent);
        View root = filter.findViewById(android.R.id.content);
        idleUntil(() -> ((Spinner) filter.findViewById(R.id.selectReligion)).getCount() > 1);
        pick(root, R.id.selectReligion, 1);
        idleUntil(() -> ((Spinner) filter.findViewById(R.id.selectCast)).getCount() == 3);
        pick(root, R.id.selectCast, 2);
        pick(root, R.id.selectMotherTounge, 2);
        pick(root, R.id.selectJob, 2);
        pick(root, R.id.selectMaterialStatus, 1);
        pick(root, R.id.selectColor, 2);
        pick(root, R.id.selectEducation, 4);
        ((SeekBar) filter.findViewById(R.id.ageSeek)).setProgress(60);
        // With height "5", the filter stays open and the groom list's load-more button is hidden.
        filter.setEditText(R.id.heightEt, "5");
        filter.findViewById(R.id.btnRight).performClick();
        idleUntil(() -> VarFragment.btnLoadMore.getVisibility() == View.GONE);
        assertFalse(filter.isFinishing());
        // With height "6", the filter closes and only ravi is listed.
        filter.setEditText(R.id.heightEt, "6");
        filter.findViewById(R.id.btnRight).performClick();
        idleUntil(filter::isFinishing);
        assertEquals(List.of("Ravi May 20, 1995 Hindu/Jat"), rows(VarFragment.listView));
        // the rows belong to the list's own screen, not to the closed filter
        assertSame(find, VarFragment.listView.getAdapter().getView(0, null, VarFragment.listView).getContext());

        // Switching to the bride tab makes the same button ask the filter for female profiles.
        FindVarVadhuActivity.viewPager.setCurrentItem(1);
        find.findViewById(R.id.btnRight).performClick();
        intent = awaitNextActivity(find);
        assertEquals("female", intent.getStringExtra("gender"));
        FilterVarVadhuActivity brides = start(FilterVarVadhuActivity.class, intent);
        idleUntil(() -> ((Spinner) brides.findViewById(R.id.selectReligion)).getCount() > 1);
        pick(brides.findViewById(android.R.id.content), R.id.selectReligion, 3);
        // The caste list is refilled for the new religion before position 1 is picked.
        idleUntil(() -> "Ramgarhia".equals(((Spinner) brides.findViewById(R.id.selectCast)).getItemAtPosition(1)));
        pick(brides.findViewById(android.R.id.content), R.id.selectCast, 1);
        brides.findViewById(R.id.btnRight).performClick();
        idleUntil(brides::isFinishing);
        assertEquals(List.of("Sita May 20, 1995 Sikh/Ramgarhia"), rows(VadhuFragment.listView));
    }

    @Test
    public void detailsShowProfileAndOfferCallChatCompleteProfileAndAd() throws Exception {
        String uid = register("Mohan", "9000000002")[0];
        profile(uid, "ravi", "Male");
        login("Asha", "9000000001");
        // The ad is loaded by MainActivity for this tehsil id, and the wait expects exactly one.
        UserPrefs.setTehshilId("112", app);
        start(MainActivity.class, new Intent());
        idleUntil(() -> MainActivity.adsResponses.size() == 1);
        // Only ravi exists, so the tile holds one groom and no brides.
        VarVadhuDetailsActivity details = firstGroomDetails(openTile(1, 0));
        assertEquals("Sharma ravi May 20, 1995 Never Married Hindi Graduate Brahmin", String.join(" ", details.getTextViewText(R.id.nameTxt),
                details.getTextViewText(R.id.dobTxt), details.getTextViewText(R.id.maritalStatusTxt), details.getTextViewText(R.id.motherTongueTxt),
                details.getTextViewText(R.id.eduTxt), details.getTextViewText(R.id.partner_casteTxt)));
        details.findViewById(R.id.callBtn).performClick();
        // Calling uses the profile owner's mobile number.
        assertEquals("tel:9000000002", awaitNextActivity(details).getDataString());
        details.findViewById(R.id.chatBtn).performClick();
        Intent chat = awaitNextActivity(details);
        // Chat opens with the owner's id and registered name, not the profile name.
        assertEquals(ChatActivity.class.getName() + " " + uid + " Mohan", chat.getComponent().getClassName() + " "
                + chat.getStringExtra("friendId") + " " + chat.getStringExtra("name"));
        details.findViewById(R.id.profileBtn).performClick();
        Intent page = awaitNextActivity(details);
        assertEquals("Complete Profile", page.getStringExtra("title"));
        // The complete-profile page is fetched from its URL and must name the owner.
        try (InputStream in = new URL(page.getStringExtra("url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Mohan"));
        }
        details.findViewById(R.id.ads).performClick();
        assertEquals(OtherActivity.class.getName(), awaitNextActivity(details).getComponent().getClassName());
    }

    @Test
    public void ownerEditsProfileAndListAndDetailsShowIt() throws Exception {
        // login returns the owner's id, so the seeded profile belongs to the logged-in user and
        // shows in their own list.
        profile(login("Mohan", "9000000002"), "sita", "Female", "partner_religion", "903", "partner_caste", "931");
        EditVarVadhuActivity edit = editFromMyList();
        edit.setEditText(R.id.fName, "Verma");
        assertEquals("Profile updated", save(edit.findViewById(android.R.id.content)));
        View row = firstRow(myList().findViewById(R.id.list));
        // The owner's row shows the edited first name, then the profile name and the formatted
        // dob.
        assertEquals("Verma sita May 20, 1995", text(row, R.id.firm_name_tv) + " " + text(row, R.id.otherTv));
        FindVarVadhuActivity find = openTile(0, 1);
        assertEquals(List.of("Sita May 20, 1995 Hindu/Brahmin"), rows(VadhuFragment.listView));
        VadhuFragment.listView.performItemClick(null, 0, 0);
        VarVadhuDetailsActivity details = start(VarVadhuDetailsActivity.class, awaitNextActivity(find));
        // The details screen shows the edited first name and the partner caste set by the seeded
        // overrides.
        assertEquals("Verma sita Ramgarhia", details.getTextViewText(R.id.nameTxt) + " " + details.getTextViewText(R.id.partner_casteTxt));
    }

    @Test
    public void formsNameTheFirstMissingInputAndOwnProfileRefusesChat() throws Exception {
        String uid = login("Mohan", "9000000002");
        View tab = createTab();
        // The post form reports its first missing input in order: name, then DOB, then post-for,
        // then caste.
        assertEquals("Enter Name", save(tab));
        fillTexts(tab);
        assertEquals("Select DOB", save(tab));
        pickDob(tab);
        assertEquals("Select Post For", save(tab));
        pickLists(tab);
        assertEquals("Select Caste", save(tab));

        profile(uid, "ravi", "Male");
        EditVarVadhuActivity edit = editFromMyList();
        edit.setEditText(R.id.fName, "");
        // The edit form checks the first name as well, with its own message.
        assertEquals("Enter First Name", save(edit.findViewById(android.R.id.content)));
        edit.setEditText(R.id.fName, "Sharma");
        // A value of only a space counts as missing.
        edit.setEditText(R.id.parentJobDetailEt, " ");
        assertEquals("Enter Parent Job Details", save(edit.findViewById(android.R.id.content)));
        edit.setEditText(R.id.parentJobDetailEt, "Wheat");
        // Changing the religion clears the caste choice, so saving asks for a caste again.
        pick(edit.findViewById(android.R.id.content), R.id.selectReligion, 2);
        idleUntil(() -> "Ramgarhia".equals(((Spinner) edit.findViewById(R.id.selectCast)).getItemAtPosition(1)));
        assertEquals("Select Caste", save(edit.findViewById(android.R.id.content)));

        // Mohan's own profile is opened while Mohan is logged in, so chat is refused with a
        // dialog.
        firstGroomDetails(openTile(1, 0)).findViewById(R.id.chatBtn).performClick();
        assertEquals("You can't to chat yourself.", awaitDialogMessage());
    }
}
