package com.velbetix.mypresentwork;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.android.volley.RequestQueue;
import com.velbetix.utils.UserPrefs;
import com.velbetix.web.CustomVolleyRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Each test runs the app against a fresh server stand-in on the port of R.string.service_url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(URI.create(app.getString(R.string.service_url)).getPort());
        MainActivity.adsResponses.clear();
        // A fresh Volley queue and image loader a test: the shared one keeps a batch of image
        // answers that the last test's looper dropped. Its requests still on their way are cancelled,
        // so that none answers into this test.
        Field loader = CustomVolleyRequest.class.getDeclaredField("customVolleyRequest");
        loader.setAccessible(true);
        CustomVolleyRequest.getInstance(app).getRequestQueue().cancelAll(request -> true);
        CustomVolleyRequest.getInstance(app).getRequestQueue().stop();
        loader.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds (Volley answers arrive there), for at most 20 s. */
    protected static void idleUntil(BooleanSupplier done) {
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The message of the newest dialog once it isn't the "Please wait" progress. */
    protected static String awaitDialogMessage() {
        idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !"Please wait".contentEquals(shadowOf(d).getMessage());
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Holds the app's requests back while the user's steps run, as on a slow network; then they go. */
    protected static void beforeAnswers(Runnable steps) {
        RequestQueue queue = CustomVolleyRequest.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.stop();
        steps.run();
        queue.start();
    }

    /**
     * On a place picker with no placeholder row, once it shows Berasia (Madhya Pradesh, Bhopal),
     * picks Indore, then Rajasthan before Indore's tehsils arrive; returns once Rajasthan's first
     * tehsil, Beawar, shows.
     */
    protected static void changeStateWhileTehsilsLoad(Spinner state, Spinner city, Spinner tehsil) {
        idleUntil(() -> "Berasia".equals(tehsil.getSelectedItem()));
        beforeAnswers(() -> {
            city.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            state.setSelection(1);
        });
        idleUntil(() -> "Beawar".equals(tehsil.getSelectedItem()));
    }

    protected static Intent awaitNextActivity(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Calls the stand-in directly (setting up what other users did), returns its JSON answer. */
    protected JSONObject call(String method, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder("ServiceKey=" + app.getString(R.string.service_key));
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.service_url) + method).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers a user living in tehsil 111 and returns the new user id and password. */
    protected String[] register(String name, String mobile) throws Exception {
        JSONObject data = call("register", "name", name, "mobile", mobile, "email", "", "maincategory", "301",
                "subcategory", "312", "userid", "0", "website", "", "pincode", "").getJSONObject("data");
        call("updatecity", "state", "10", "district", "11", "tehsil", "111", "userid", data.getString("userid"));
        return new String[]{data.getString("userid"), data.getString("password")};
    }

    /** Logs in through the login screen as a user would; returns the user id. */
    protected String login(String name, String mobile) throws Exception {
        String[] user = register(name, mobile);
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("mobNo", mobile));
        login.setEditText(R.id.password, user[1]);
        login.findViewById(R.id.loginBtn).performClick();
        awaitNextActivity(login);
        assertNotNull(UserPrefs.getUser(app));
        return user[0];
    }

    /** Picks the browsing location Rajasthan / Jaipur / Amber as SelectLocationActivity saves it. */
    protected void browseInAmber() {
        UserPrefs.setStateId("10", app);
        UserPrefs.setState("Rajasthan", app);
        UserPrefs.setCityId("11", app);
        UserPrefs.setCity("Jaipur", app);
        UserPrefs.setTehshilId("111", app);
        UserPrefs.setTehshil("Amber", app);
    }
}
