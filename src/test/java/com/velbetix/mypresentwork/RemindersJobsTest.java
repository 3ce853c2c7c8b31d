/*
 * Drives the reminder and memory screens end to end under Robolectric. Records are seeded through
 * backend calls made under a logged-in user id. Screens are then opened from the drawer or a
 * list's buttons, forms are filled and saved, and both the rendered rows and the stored records
 * (read back with list calls) are checked. The list tests build their list with an
 * ActivityController so they can pause and resume it after a child screen saves, which is how the
 * list reloads. Static helpers row and text are shared for reading rows.
 */
package com.velbetix.mypresentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velbetix.Entity.Memory;
import com.velbetix.Entity.Reminder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RemindersJobsTest extends AppTestBase {

    /**
     * Starts a fresh MainActivity, fires the drawer menu item as a tap would, and returns the
     * intent of whatever screen that starts. Callers must check its component themselves.
     */
    private Intent drawer(int id) {
        MainActivity main = start(MainActivity.class, new Intent());
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        return awaitNextActivity(main);
    }

    /**
     * Both the adapter count and the laid-out child count must pass the index: data can arrive
     * before layout creates child views. getChildAt counts only attached children, so this reaches
     * on-screen rows only.
     */
    static View row(Activity screen, int list, int i) {
        RecyclerView rv = screen.findViewById(list);
        idleUntil(() -> rv.getAdapter().getItemCount() > i && rv.getChildCount() > i);
        return rv.getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads only page 1, which is enough for these tests since each stores one or two records.
     */
    private JSONObject reminders(String uid) throws Exception {
        return call("listreminder", "userid", uid, "page", "1");
    }

    /**
     * Uses category "751", the same category drawerReminderListsMyReminders expects to read back.
     */
    private void addReminder(String uid, String title) throws Exception {
        addReminder(uid, title, "751");
    }

    /**
     * The date, repeat type, days-before and description are fixed here. The tests assert these
     * exact values back, so changing them means changing those assertions.
     */
    private void addReminder(String uid, String title, String category) throws Exception {
        call("addreminder", "userid", uid, "remindercat", category, "remindertitle", title, "remindertype", "weekly",
                "reminderdate", "2030-01-02 09:30:00", "reminderbefore", "2", "reminderdescription", "Cake", "reminderi", "0");
    }

    /** Waits for the category spinner, then picks the time 10:45 in the time dialog. */
    private static void pickTime(AddReminderActivity add) {
        idleUntil(() -> ((Spinner) add.findViewById(R.id.selectCategory)).getCount() == 2);
        add.findViewById(R.id.choose_time_et).performClick();
        // getLatestDialog returns the time dialog only because the click on the line before has
        // just opened it.
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker1);
        picker.setHour(10);
        picker.setMinute(45);
        // OK writes the picked time into the form. Saving then keeps the date part and sets the
        // time, e.g. 2030-01-02 09:30:00 becomes 2030-01-02 10:45:00.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
    }

    /**
     * Returns only once the screen is finishing, i.e. after an accepted save. A refused save
     * leaves the form open, so inputChecks clicks saveBtn directly instead.
     */
    private static void save(Activity add) {
        add.findViewById(R.id.saveBtn).performClick();
        idleUntil(add::isFinishing);
    }

    /**
     * login returns the user id that the backend calls need.
     */
    @Test
    public void drawerReminderListsMyReminders() throws Exception {
        String uid = login("Asha", "9000000001");
        addReminder(uid, "Mother's birthday");
        Intent next = drawer(R.id.reminder);
        assertEquals(ReminderListActivity.class.getName(), next.getComponent().getClassName());
        View r = row(start(ReminderListActivity.class, next), R.id.recycler_reminder, 0);
        // The title view is expected to read "Birthday", while the reminder's own title appears in
        // the view with id category.
        assertEquals("Birthday", text(r, R.id.title));
        assertEquals("Mother's birthday", text(r, R.id.category));
        assertEquals("2030-01-02 09:30:00", text(r, R.id.date));
        assertEquals("weekly", text(r, R.id.reminderType));
        assertEquals("2", text(r, R.id.reminderBefore));
        assertEquals("Cake", text(r, R.id.desc));
    }

    @Test
    public void addedReminderShowsOnTheListOnReturn() throws Exception {
        login("Asha", "9000000001");
        // Built through a controller so the same list instance can later be paused and resumed to
        // reload it.
        ActivityController<ReminderListActivity> list = Robolectric.buildActivity(ReminderListActivity.class).setup();
        list.get().findViewById(R.id.btnRight).performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        // The list's add button marks the form as new with status false. inputChecks opens the
        // form the same way.
        assertEquals(false, next.getBooleanExtra("status", true));
        AddReminderActivity add = start(AddReminderActivity.class, next);
        add.setEditText(R.id.reminder_title_et, "Electricity bill");
        ((Spinner) add.findViewById(R.id.selectRepeatType)).setSelection(2);
        ((Spinner) add.findViewById(R.id.selectReminderON)).setSelection(3);
        add.setEditText(R.id.description_et, "Online");
        pickTime(add);
        ((Spinner) add.findViewById(R.id.selectCategory)).setSelection(1);
        save(add);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the list is what makes it fetch again and show the new row.
        list.pause().resume();
        View r = row(list.get(), R.id.recycler_reminder, 0);
        assertEquals("Bill Payment", text(r, R.id.title));
        assertEquals("Electricity bill", text(r, R.id.category));
        // Only the time part is pinned down, since the test never picks a date.
        assertTrue(text(r, R.id.date).endsWith(" 10:45:00"));
        assertEquals("monthly", text(r, R.id.reminderType));
        assertEquals("3", text(r, R.id.reminderBefore));
    }

    @Test
    public void editFromRowIsSavedUnderItsIdKeepingItsCategory() throws Exception {
        String uid = login("Asha", "9000000001");
        addReminder(uid, "Mother's birthday", "752");
        // The id of the only stored reminder. The edited record must keep it.
        String id = reminders(uid).getJSONArray("data").getJSONObject(0).getString("id");
        ReminderListActivity list = start(ReminderListActivity.class, new Intent());
        row(list, R.id.recycler_reminder, 0).findViewById(R.id.editBtn).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The edit button passes the row's Reminder as the "obj" extra, and its id must match the
        // stored one.
        assertEquals(id, ((Reminder) next.getSerializableExtra("obj")).getId());
        AddReminderActivity edit = start(AddReminderActivity.class, next);
        assertEquals("Mother's birthday", edit.getTextViewText(R.id.reminder_title_et));
        edit.setEditText(R.id.reminder_title_et, "Mom's birthday");
        // A time is picked so that the saved date shows 10:45 in place of the seeded 09:30.
        pickTime(edit);
        save(edit);
        JSONObject saved = reminders(uid).getJSONArray("data").getJSONObject(0);
        // A count of one means the save updated the record rather than adding a second one.
        assertEquals(1, reminders(uid).getJSONArray("data").length());
        assertEquals(id, saved.getString("id"));
        assertEquals("Mom's birthday", saved.getString("remindertitle"));
        assertEquals("2030-01-02 10:45:00", saved.getString("reminderdate"));
        assertEquals("weekly", saved.getString("remindertype"));
        assertEquals("2", saved.getString("reminderbefore"));
        // The category "752" was never touched in the form, so it must survive the edit unchanged.
        assertEquals("752", saved.getString("remindercat"));
    }

    @Test
    public void deleteFromRowAfterConfirmationRemovesIt() throws Exception {
        String uid = login("Asha", "9000000001");
        addReminder(uid, "Mother's birthday");
        ReminderListActivity list = start(ReminderListActivity.class, new Intent());
        row(list, R.id.recycler_reminder, 0).findViewById(R.id.deleteBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The text is compared exactly, including its missing space after the comma.
        assertEquals("Are you sure,You wanted to make decision", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming makes the list start a fresh copy of itself and finish. The returned intent
        // is used to open that copy.
        Intent again = awaitNextActivity(list);
        assertTrue(list.isFinishing());
        assertEquals(0, reminders(uid).getJSONArray("data").length());
        ReminderListActivity reopened = start(ReminderListActivity.class, again);
        // The adapter is read only once the latest alert dialog has closed.
        idleUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, ((RecyclerView) reopened.findViewById(R.id.recycler_reminder)).getAdapter().getItemCount());
    }

    @Test
    public void drawerMemoryListsMyMemories() throws Exception {
        String uid = login("Asha", "9000000001");
        // Seeds a memory directly through the backend under category "802".
        call("addmemory", "userid", uid, "pmcat", "802", "pmtitle", "Goa trip", "pmdescription", "Beach", "memoi", "0");
        Intent next = drawer(R.id.memory);
        assertEquals(MemoryActivity.class.getName(), next.getComponent().getClassName());
        View r = row(start(MemoryActivity.class, next), R.id.recycler_memory, 0);
        // As with reminders, the title view holds the category label and the category view holds
        // the memory's title.
        assertEquals("Travel", text(r, R.id.title));
        assertEquals("Goa trip", text(r, R.id.category));
        assertEquals("Beach", text(r, R.id.desc));
    }

    @Test
    public void addMemoryThenEditItFromItsRow() throws Exception {
        String uid = login("Asha", "9000000001");
        ActivityController<MemoryActivity> list = Robolectric.buildActivity(MemoryActivity.class).setup();
        list.get().findViewById(R.id.btnRight).performClick();
        AddMemoryActivity add = start(AddMemoryActivity.class, shadowOf(list.get()).getNextStartedActivity());
        // The category spinner fills asynchronously. Position 1 is only valid once it holds two
        // entries, and it is expected to show as "Travel".
        idleUntil(() -> ((Spinner) add.findViewById(R.id.selectCategory)).getCount() == 2);
        ((Spinner) add.findViewById(R.id.selectCategory)).setSelection(1);
        add.setEditText(R.id.title_et, "Goa trip");
        add.setEditText(R.id.description_et, "Beach");
        save(add);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        list.pause().resume();
        View r = row(list.get(), R.id.recycler_memory, 0);
        assertEquals("Travel", text(r, R.id.title));
        r.findViewById(R.id.editBtn).performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        String id = ((Memory) next.getSerializableExtra("obj")).getId();
        AddMemoryActivity edit = start(AddMemoryActivity.class, next);
        assertEquals("Beach", edit.getTextViewText(R.id.description_et));
        idleUntil(() -> ((Spinner) edit.findViewById(R.id.selectCategory)).getCount() == 2);
        edit.setEditText(R.id.title_et, "Goa trip 2024");
        save(edit);
        // A different toast from the first save tells an update apart from a new entry.
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
        list.pause().resume();
        // Waits for the reload because the resumed list fetches again before the new title
        // appears.
        idleUntil(() -> text(row(list.get(), R.id.recycler_memory, 0), R.id.category).equals("Goa trip 2024"));
        assertEquals("Travel", text(row(list.get(), R.id.recycler_memory, 0), R.id.title));
        assertEquals(1, ((RecyclerView) list.get().findViewById(R.id.recycler_memory)).getAdapter().getItemCount());
        // A single row and an unchanged backend id show the edit replaced the memory in place.
        assertEquals(id, call("listmemories", "userid", uid, "page", "1").getJSONArray("data").getJSONObject(0).getString("id"));
    }

    @Test
    public void inputChecks() throws Exception {
        login("Asha", "9000000001");
        // Opens the form as a new entry, matching the extras the list's add button sends.
        AddReminderActivity reminder = start(AddReminderActivity.class, new Intent().putExtra("status", false).putExtra("obj", ""));
        idleUntil(() -> ((Spinner) reminder.findViewById(R.id.selectCategory)).getCount() == 2);
        reminder.findViewById(R.id.saveBtn).performClick();
        // With nothing filled, the title is the first field checked.
        assertEquals("Enter Title", awaitDialogMessage());
        reminder.setEditText(R.id.reminder_title_et, "Bill");
        reminder.findViewById(R.id.saveBtn).performClick();
        // Once a title is set, the missing time is reported next.
        assertEquals("Choose Time", awaitDialogMessage());
        AddMemoryActivity memory = start(AddMemoryActivity.class, new Intent().putExtra("status", false).putExtra("obj", ""));
        idleUntil(() -> ((Spinner) memory.findViewById(R.id.selectCategory)).getCount() == 2);
        memory.findViewById(R.id.saveBtn).performClick();
        assertEquals("Enter Title", awaitDialogMessage());
        // Refused saves must leave both forms open.
        assertTrue(!reminder.isFinishing() && !memory.isFinishing());
    }
}
