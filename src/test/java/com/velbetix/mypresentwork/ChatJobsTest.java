/*
 * Drives the chat features end to end against the test server: the conversation list, sending text
 * and files, history polling, forwarding, copying, blocking, shares from other apps and the guards
 * on chat buttons. Each test sets up users and messages by calling the server directly through
 * call and register. It opens screens through controller so that closeScreens can tear them down,
 * then waits with idleUntil until server answers have run on the main looper. Files under the
 * external storage root let tests check what the app keeps as MyPresentWork/FILE-<chatid>.<ext>.
 * The fields me and other hold the two user ids that most helpers read.
 */
package com.velbetix.mypresentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.velbetix.Entity.ChatEntities;
import com.velbetix.Entity.Item;
import com.velbetix.Entity.VarVadhuData;
import com.velbetix.background.PostOffLiveChatService;
import com.velbetix.fragments.ChatUserFragment;
import com.velbetix.web.MultipartRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChatJobsTest extends AppTestBase {
    /**
     * Every controller built by controller() is added here, so each screen opened that way goes
     * through pause, stop and destroy when the test ends.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Files that png and Files.write create here are the ones the app is expected to pick up, or
     * to store under MyPresentWork.
     */
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * me is the logged-in user's id and other the second user's id; users() sets both, and some
     * tests set them directly before any helper that reads them.
     */
    private String me, other;

    /** FileProvider caches the storage root of the first test in this JVM; each test has its own. */
    @Before
    public void forgetFileRoots() {
        // Emptying the static cache makes the next FileProvider lookup build its paths from this
        // test's storage root, which the content URI expected in
        // receivedFileIsDownloadedThenOpensInViewer relies on.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void closeScreens() {
        // Pause, stop, destroy in that order follows the lifecycle down from the resumed state
        // that setup() leaves.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * Unlike start in the base class, this keeps the controller, so a test can drive steps such as
     * pause().resume(), and the screen is destroyed after the test.
     */
    private <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
        opened.add(c);
        return c;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** Bala registered, Asha logged in. */
    private void users() throws Exception {
        // The second user is only registered, while the first goes through the login screen, so
        // only the first ends up saved as the signed-in user.
        other = register("Bala", "9000000002")[0];
        me = login("Asha", "9000000001");
    }

    /** Logs an existing user in on the login screen. */
    private void signIn(String mobile, String password) {
        // The same steps as the base login but for a user who is already registered; it switches
        // the device to another account partway through a test.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("mobNo", mobile));
        login.setEditText(R.id.password, password);
        login.findViewById(R.id.loginBtn).performClick();
        awaitNextActivity(login);
    }

    /**
     * isOwner "0" is the normal chat, and "1" hides the input footer as
     * chatScreenChecksShowTheirMessages shows; mgs is text that the chat screen puts into its
     * input box.
     */
    private static Intent chatIntent(String id, String isOwner) {
        return new Intent().putExtra("friendId", id).putExtra("mgs", "").putExtra("name", "Bala")
                .putExtra("isOwner", isOwner).putExtra("profileUrl", "");
    }

    private ChatActivity chatWith(String id, String isOwner) {
        return open(ChatActivity.class, chatIntent(id, isOwner));
    }

    /**
     * Waits until the list has exactly count child views; a list with more or fewer rows keeps the
     * loop going until idleUntil's 20 s limit throws.
     */
    private static ListView rows(ListView list, int count) {
        idleUntil(() -> list.getChildCount() == count);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Compares the four extras as one list so a failure shows all of them at once; isOwner must be
     * "0" for every chat opened from these screens.
     */
    private static void assertChat(Intent chat, String id, String name, String mgs) {
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Arrays.asList(id, mgs, name, "0"), Arrays.asList(chat.getStringExtra("friendId"),
                chat.getStringExtra("mgs"), chat.getStringExtra("name"), chat.getStringExtra("isOwner")));
    }

    /**
     * Writes a real 20x20 PNG, creating dir first so that callers can point into MyPresentWork
     * before the app has made it.
     */
    private static File png(File dir, String name) throws IOException {
        File f = new File(dir, name);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Bala's app sends a file to Asha as savechat gets it; returns the message id. */
    private String sendFile(File f) throws Exception {
        // Map.of rejects null values, so other and me must already be set when this runs.
        Map<String, String> p = Map.of("ServiceKey", app.getString(R.string.service_key), "senderid", other,
                "receiverid", me, "message", "image");
        String[] reply = new String[1];
        // A queue of its own from Volley.newRequestQueue posts the multipart upload, apart from
        // the app's shared queue that AppTestBase resets; the listener sets reply, which idleUntil
        // polls.
        Volley.newRequestQueue(app).add(new MultipartRequest(app.getString(R.string.service_url) + "savechat", null,
                r -> reply[0] = r, f, p, app, ""));
        idleUntil(() -> reply[0] != null);
        // The server's msgid becomes the chat id, so tests build the kept file's name
        // FILE-<msgid>.<ext> from it.
        return new JSONObject(reply[0]).getString("msgid");
    }

    /** Opens the attach menu and picks an item; returns the request given to the other app. */
    private static IntentForResult attach(ChatActivity chat, int item) {
        // The tests use attach-menu item 0 for the camera, 1 for the gallery and 2 for the file
        // chooser.
        chat.findViewById(R.id.button_select_file).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // getNextStartedActivityForResult also consumes the entry, so each attach call sees only
        // its own request.
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** Long-press selection of one message; returns the action mode it starts. */
    private static ActionMode select(ListView list, int position) {
        // Checking an item in the list's modal multi-choice mode starts an action mode, which the
        // list holds in its private mChoiceActionMode field; it is read by reflection so tests can
        // press copy or forward on its menu.
        list.setItemChecked(position, true);
        return ReflectionHelpers.getField(list, "mChoiceActionMode");
    }

    /** Finds a user by mobile in the chat list and taps the row. */
    private static void pick(ChatUserFragment users, String mobile, String name) {
        ListView list = users.findViewById(R.id.list);
        // Waits for the first load before searching; the second wait needs exactly one row with
        // the expected name before it taps that row.
        idleUntil(() -> list.getChildCount() > 0);
        ((EditText) users.findViewById(R.id.searchET)).setText(mobile);
        users.findViewById(R.id.btnSearch).performClick();
        idleUntil(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.lblName).equals(name));
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    private JSONArray messages(String user, String with) throws Exception {
        // Asks the server for page 0 of the history between user and with; tests check its length
        // and read messages by index.
        return call("getmessages", "userid", user, "chatwithid", with, "page", "0").getJSONArray("data");
    }

    /**
     * Posts a buy listing in tehsil 111, the tehsil that browseInAmber picks, so that it appears
     * in the Buy list.
     */
    private void postBuy(String uid) throws Exception {
        call("postbuy", "buyProductTitle", "Wheat", "buyProductFromPrice", "100", "buyProductToPrice", "500",
                "buyProductCategory", "501", "buyProductquantity", "5", "buyproductunit", "1",
                "buyProductDescription", "Fresh", "UserWorkCity", "111", "userid", uid);
    }

    @Test
    public void drawerChatListsConversationsRefreshesAndFindsByMobile() throws Exception {
        users();
        String chandra = register("Chandra", "9000000003")[0];
        call("savechat", "senderid", other, "receiverid", me, "message", "Hi", "file", "");
        // The chat list is opened from the drawer menu, as a user would open it.
        MainActivity main = open(MainActivity.class, new Intent());
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.chat, 0);
        // The drawer starts ChatUserFragment as an activity; building it from the captured intent
        // runs it with the same extras.
        ActivityController<ChatUserFragment> users = controller(ChatUserFragment.class, awaitNextActivity(main));
        ListView list = rows(users.get().findViewById(R.id.list), 1);
        assertEquals("Bala", text(list.getChildAt(0), R.id.lblName));
        // One message saved before opening gives a count of "1"; the second savechat below should
        // raise it to "2".
        assertEquals("1", text(list.getChildAt(0), R.id.mgsCount));
        call("savechat", "senderid", other, "receiverid", me, "message", "Are you there?", "file", "");
        users.pause().resume(); // coming back restarts the 15 s timer, which fetches at once
        idleUntil(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.mgsCount).equals("2"));
        // Searching by the last digits "0003" matches only the third user; tapping that row must
        // open a chat with an empty mgs.
        pick(users.get(), "0003", "Chandra");
        assertChat(awaitNextActivity(users.get()), chandra, "Chandra", "");
        ((EditText) users.get().findViewById(R.id.searchET)).setText("8999999999");
        users.get().findViewById(R.id.btnSearch).performClick();
        // An unknown number gives the "Chat not found" toast; one more idle lets the list empty
        // before the row count is checked.
        idleUntil(() -> "Chat not found".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void chatButtonsOfListingDetailsAndVarVadhuOpenChatWithPoster() throws Exception {
        users();
        browseInAmber();
        postBuy(other);
        FindBuyerListActivity buy = open(FindBuyerListActivity.class, new Intent().putExtra("catId", "0").putExtra("catName", "Buy"));
        ListView list = rows(buy.findViewById(R.id.recycler_view), 2);
        list.getChildAt(0).findViewById(R.id.chatBtn).performClick();
        Intent chat = awaitNextActivity(buy);
        assertChat(chat, other, "Bala", "");
        // Opening the captured intent must show the poster's name as the chat title.
        assertEquals("Bala", text(open(ChatActivity.class, chat).getWindow().getDecorView(), R.id.txtTitle));
        list.performItemClick(list.getChildAt(0), 0, 0);
        DetailsActivity details = open(DetailsActivity.class, awaitNextActivity(buy));
        details.findViewById(R.id.chatBtn).performClick();
        assertChat(awaitNextActivity(details), other, "Bala", "");
        // A profile saved by the other user is read back from the list call, parsed by Gson into
        // VarVadhuData and passed whole as the obj extra.
        call("varvadhu/savevarvadhu", "userid", other, "name", "Dev", "fname", "Ram", "gender", "Male", "dob", "1995-05-20");
        VarVadhuData groom = new Gson().fromJson(call("varvadhu/varvadhulist", "userid", "0", "postid", "0")
                .getJSONArray("obj").getString(0), VarVadhuData.class);
        VarVadhuDetailsActivity profile = open(VarVadhuDetailsActivity.class, new Intent().putExtra("obj", groom));
        profile.findViewById(R.id.chatBtn).performClick();
        assertChat(awaitNextActivity(profile), other, "Bala", "");
    }

    @Test
    public void textIsSentAndHistoryPollsInBothScreens() throws Exception {
        String[] bala = register("Bala", "9000000002");
        other = bala[0];
        me = login("Asha", "9000000001");
        // The screen is kept as a controller so that it can be paused before the device switches
        // accounts.
        ActivityController<ChatActivity> asha = controller(ChatActivity.class, chatIntent(other, "0"));
        EditText box = asha.get().findViewById(R.id.messageEditText);
        box.setText("Hello");
        asha.get().findViewById(R.id.sendMessageButton).performClick();
        // Straight after the click the box is emptied and the hint shows the sending state; the
        // hint empties once the server has answered.
        assertEquals("Message sending....", box.getHint().toString());
        assertEquals("", box.getText().toString());
        idleUntil(() -> box.getHint().length() == 0);
        call("savechat", "senderid", other, "receiverid", me, "message", "Hi Asha", "file", "");
        ListView list = rows(asha.get().findViewById(R.id.msgListView), 2); // the next 5 s poll
        assertEquals("Hello", text(list.getChildAt(0), R.id.message_text));
        assertEquals("Hi Asha", text(list.getChildAt(1), R.id.message_text));
        // Pausing sends the first chat screen to the background, as when a user leaves it, before
        // the other user signs in on the same device.
        asha.pause();
        signIn("9000000002", bala[1]);
        // The other user's view of the same conversation lists both messages in the same order.
        ListView balas = rows(chatWith(me, "0").findViewById(R.id.msgListView), 2);
        assertEquals("Hello", text(balas.getChildAt(0), R.id.message_text));
        assertEquals("Hi Asha", text(balas.getChildAt(1), R.id.message_text));
    }

    @Test
    public void unsentTextStaysInTheBoxWithTheReason() throws Exception {
        users();
        // The other user blocks the logged-in user, so the server turns the send down with its
        // reason.
        call("blockuser", "userid", other, "blockuser", me);
        ChatActivity chat = chatWith(other, "0");
        EditText box = chat.findViewById(R.id.messageEditText);
        box.setText("Hello");
        chat.findViewById(R.id.sendMessageButton).performClick();
        assertEquals("You are blocked by this user", awaitDialogMessage());
        // A refused send leaves the text in the box and clears the sending hint.
        assertEquals("Hello", box.getText().toString());
        assertEquals("", box.getHint().toString());
        // With no active network the app reports "No Internet"; neither attempt is saved, as the
        // empty history checked below confirms.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        box.setText("Are you there?");
        chat.findViewById(R.id.sendMessageButton).performClick();
        assertEquals("No Internet", awaitDialogMessage());
        assertEquals("Are you there?", box.getText().toString());
        assertEquals(0, messages(other, me).length());
    }

    @Test
    public void historyServiceRestartedWithoutIntentKeepsRunning() {
        PostOffLiveChatService service = Robolectric.setupService(PostOffLiveChatService.class);
        // A null intent is what a restarted sticky service receives; the service must still answer
        // START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
    }

    @Test
    public void photoFromGalleryAndCameraAndFileFromChooserAreSentAndKept() throws Exception {
        users();
        ChatActivity chat = chatWith(other, "0");
        EditText box = chat.findViewById(R.id.messageEditText);
        IntentForResult gallery = attach(chat, 1);
        // The gallery request is a chooser whose wrapped intent is ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A file URI for a PNG under the storage root comes back as the pick, and the app shows a
        // preview dialog before anything is sent.
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(root, "pic.png"))));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals("Send Image", shadowOf(preview).getTitle());
        preview.findViewById(R.id.okBtn).performClick();
        assertEquals("File sending....", box.getHint().toString());
        idleUntil(() -> box.getHint().length() == 0);
        IntentForResult camera = attach(chat, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries only a small Bitmap in "data", and the send starts without any
        // preview click.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        idleUntil(() -> box.getHint().length() == 0);
        Files.write(new File(root, "notes.txt").toPath(), "minutes".getBytes());
        IntentForResult file = attach(chat, 2);
        FileChooser chooser = open(FileChooser.class, file.intent);
        ListView files = chooser.getListView();
        // The chooser lists the storage root; clicking the notes.txt row sets the chooser's
        // result, which is then handed back to the chat as if the chooser had returned.
        for (int i = 0; i < files.getCount(); i++) {
            if (((Item) files.getItemAtPosition(i)).getName().equals("notes.txt")) files.performItemClick(files.getChildAt(i), i, i);
        }
        shadowOf(chat).receiveResult(file.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idleUntil(() -> box.getHint().length() == 0);
        ListView list = rows(chat.findViewById(R.id.msgListView), 3);
        List<String> kept = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ChatEntities m = (ChatEntities) list.getItemAtPosition(i);
            // Index 1 after splitting on '.' is the extension only when the sent file name has a
            // single dot, for example "x.png" gives "png".
            String ext = m.getSentfile().split("\\.")[1];
            assertEquals("image", m.getChatmessage());
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.fileMessage).getVisibility());
            // A sent file is kept locally as MyPresentWork/FILE-<chatid>.<ext>; the expected order
            // png, jpg, txt matches the gallery, camera and chooser sends.
            if (new File(root, "MyPresentWork/FILE-" + m.getChatid() + "." + ext).exists()) kept.add(ext);
        }
        assertEquals(Arrays.asList("png", "jpg", "txt"), kept);
    }

    @Test
    public void receivedFileIsDownloadedThenOpensInViewer() throws Exception {
        users();
        // The write permission lets the download save into the storage root.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pdf = new File(app.getCacheDir(), "report.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 minutes".getBytes());
        String id = sendFile(pdf);
        ChatActivity chat = chatWith(other, "0");
        View bubble = rows(chat.findViewById(R.id.msgListView), 1).getChildAt(0).findViewById(R.id.fileMessage);
        bubble.performClick();
        // The first tap on a file that is not yet local starts a download under a progress dialog.
        assertEquals("File Downloading....", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The FileProvider content URI expected for the stored copy of this message's file.
        Uri local = Uri.parse("content://com.your.package.fileProvider/chat_files/FILE-" + id + ".pdf");
        for (int i = 0; i < 2; i++) { // downloaded first, then the local copy opens at once
            Intent view = awaitNextActivity(chat);
            // Both rounds must offer the same ACTION_VIEW with the provider URI and PDF type, and
            // the copy on disk must hold the bytes that were sent.
            assertEquals(Arrays.asList(Intent.ACTION_VIEW, local, "application/pdf"), Arrays.asList(view.getAction(), view.getData(), view.getType()));
            assertEquals("%PDF-1.4 minutes", new String(Files.readAllBytes(new File(root, "MyPresentWork/FILE-" + id + ".pdf").toPath())));
            bubble.performClick();
        }
    }

    @Test
    public void messagesAreForwardedAndCopied() throws Exception {
        users();
        String chandra = register("Chandra", "9000000003")[0];
        call("savechat", "senderid", other, "receiverid", me, "message", "Good morning", "file", "");
        String pic = sendFile(png(app.getCacheDir(), "pic.png"));
        // A local copy under the expected name counts as downloaded, so forwarding the image can
        // go ahead; without it chatScreenChecksShowTheirMessages gets "File is not downloaded".
        png(new File(root, "MyPresentWork"), "FILE-" + pic + ".png"); // downloaded before
        ChatActivity chat = chatWith(other, "0");
        ListView list = rows(chat.findViewById(R.id.msgListView), 2);
        select(list, 0).getMenu().performIdentifierAction(R.id.copy, 0);
        assertEquals("Good morning", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        select(list, 0).getMenu().performIdentifierAction(R.id.forward, 0);
        ChatUserFragment users = open(ChatUserFragment.class, awaitNextActivity(chat));
        pick(users, "0003", "Chandra");
        Intent forwarded = awaitNextActivity(users);
        assertChat(forwarded, chandra, "Chandra", "Good morning");
        // Picking a forward target must also close the chooser list.
        assertTrue(users.isFinishing());
        assertEquals("Good morning", ((EditText) open(ChatActivity.class, forwarded).findViewById(R.id.messageEditText)).getText().toString());
        // Forwarding the image sends it at once, with an empty mgs, and keeps a local copy under
        // the new chat id, as checked below.
        select(list, 1).getMenu().performIdentifierAction(R.id.forward, 0);
        users = open(ChatUserFragment.class, awaitNextActivity(chat));
        pick(users, "0003", "Chandra");
        assertChat(awaitNextActivity(users), chandra, "Chandra", "");
        JSONObject sent = messages(chandra, me).getJSONObject(0);
        assertEquals("image", sent.getString("chatmessage"));
        assertTrue(new File(root, "MyPresentWork/FILE-" + sent.getString("chatid") + ".png").exists());
    }

    @Test
    public void selectionOutlastsTheNextPoll() throws Exception {
        users();
        call("savechat", "senderid", other, "receiverid", me, "message", "Good morning", "file", "");
        ListView list = rows(chatWith(other, "0").findViewById(R.id.msgListView), 1);
        // The mode is taken before a new message arrives; the poll that adds a row must keep the
        // selection, so copy still takes the first message.
        ActionMode mode = select(list, 0);
        call("savechat", "senderid", other, "receiverid", me, "message", "Are you there?", "file", "");
        rows(list, 2); // the next 5 s poll
        mode.getMenu().performIdentifierAction(R.id.copy, 0);
        assertEquals("Good morning", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void chatUserIsBlockedAndUnblockedFromList() throws Exception {
        users();
        call("savechat", "senderid", other, "receiverid", me, "message", "Hi", "file", "");
        // fromForward false opens the list for plain chatting rather than forwarding.
        ListView list = rows(open(ChatUserFragment.class, new Intent().putExtra("fromForward", false)).findViewById(R.id.list), 1);
        for (String[] step : new String[][]{{"User blocked", "icon_block"}, {"User unblocked", "icon_unblock"}}) {
            // The same button blocks and then unblocks; each round checks the toast and the
            // resource name of the drawable the button shows.
            list.getChildAt(0).findViewById(R.id.lblCount).performClick();
            idleUntil(() -> step[0].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(step[1], app.getResources().getResourceEntryName(
                    shadowOf(list.getChildAt(0).findViewById(R.id.lblCount).getBackground()).getCreatedFromResId()));
        }
    }

    @Test
    public void sharedTextAndImageFromAnotherAppGoToPickedChat() throws Exception {
        users();
        call("savechat", "senderid", other, "receiverid", me, "message", "Hi", "file", "");
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this");
        Intent image = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png(app.getFilesDir(), "shared.png")));
        for (Intent share : Arrays.asList(text, image)) {
            // The manifest must route both text and image ACTION_SEND intents to ChatUserFragment.
            assertEquals(ChatUserFragment.class.getName(), app.getPackageManager().resolveActivity(share, 0).activityInfo.name);
        }
        ChatUserFragment users = open(ChatUserFragment.class, text);
        pick(users, "0002", "Bala");
        // A shared text arrives as mgs for the user to send, and the screen finishes after the
        // pick.
        assertChat(awaitNextActivity(users), other, "Bala", "Look at this");
        assertTrue(users.isFinishing());
        users = open(ChatUserFragment.class, image);
        pick(users, "0002", "Bala");
        assertChat(awaitNextActivity(users), other, "Bala", "");
        // Index 0 is the earlier "Hi", so index 1 is the shared image, sent straight away with a
        // local copy kept.
        JSONObject sent = messages(other, me).getJSONObject(1);
        assertEquals("image", sent.getString("chatmessage"));
        assertTrue(new File(root, "MyPresentWork/FILE-" + sent.getString("chatid") + ".png").exists());
    }

    @Test
    public void chatScreenChecksShowTheirMessages() throws Exception {
        users();
        // With no conversations yet, the list reports "Chat not found".
        open(ChatUserFragment.class, new Intent().putExtra("fromForward", false));
        idleUntil(() -> "Chat not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, chatWith(other, "1").findViewById(R.id.footerChat).getVisibility());
        String pic = sendFile(png(app.getCacheDir(), "pic.png"));
        ChatActivity chat = chatWith(other, "0");
        ((EditText) chat.findViewById(R.id.messageEditText)).setText("   ");
        chat.findViewById(R.id.sendMessageButton).performClick();
        // A media content URI, rather than a local file, is refused with a toast.
        shadowOf(chat).receiveResult(attach(chat, 1).intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        assertEquals("You can select image from local gallery", ShadowToast.getTextOfLatestToast());
        ListView list = rows(chat.findViewById(R.id.msgListView), 1);
        select(list, 0).getMenu().performIdentifierAction(R.id.forward, 0);
        // A file that has not been downloaded cannot be forwarded.
        assertEquals("File is not downloaded", awaitDialogMessage());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        png(new File(root, "MyPresentWork"), "FILE-" + pic + ".png");
        // checkActivities(true) makes startActivity fail when no activity resolves, so opening the
        // file reports that no viewer was found.
        shadowOf(app).checkActivities(true);
        list.getChildAt(0).findViewById(R.id.fileMessage).performClick();
        assertEquals("No App found to open this attachment.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, messages(other, me).length());
    }

    @Test
    public void chatButtonsTurnAwayGuestsAndOwnPosts() throws Exception {
        // No one is logged in here, so the chat button treats the user as a guest.
        browseInAmber();
        String[] bala = register("Bala", "9000000002");
        postBuy(bala[0]);
        FindBuyerListActivity buy = open(FindBuyerListActivity.class, new Intent().putExtra("catId", "0").putExtra("catName", "Buy"));
        ListView list = rows(buy.findViewById(R.id.recycler_view), 2);
        list.getChildAt(0).findViewById(R.id.chatBtn).performClick();
        Intent login = awaitNextActivity(buy);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen opens with no mobile number filled in.
        assertFalse(login.hasExtra("mobNo"));
        signIn("9000000002", bala[1]);
        list.performItemClick(list.getChildAt(0), 0, 0);
        open(DetailsActivity.class, awaitNextActivity(buy)).findViewById(R.id.chatBtn).performClick();
        // Once signed in as the poster, the chat button on their own listing is refused.
        assertEquals("You can't to chat yourself.", awaitDialogMessage());
    }
}
