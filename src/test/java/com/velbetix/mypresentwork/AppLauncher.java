/*
 * Boots the app under Robolectric the way a device launcher would. It looks up the package's
 * launch intent, then builds and sets up that activity with the intent. It lets the main looper
 * run for about two seconds so that server answers and posted work land. It then prints every
 * visible non-empty text of the window, and of a dialog if one is showing.
 */
package com.velbetix.mypresentwork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): Robolectric as the device. Resolves the manifest's MAIN/LAUNCHER activity,
 * starts it in the manifest's Application against the running server stand-in, and prints what the
 * screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent's component holds the activity class name, which is loaded by name and
        // narrowed to Activity so that buildActivity accepts it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // 100 rounds of idle plus a 20 ms sleep give roughly 2 s for answers from background
        // threads to be posted and then run on the main looper; a single idle would print the
        // screen before any reply had arrived.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Application: " + app.getClass().getName() + ", screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Depth-first walk: a view that is not shown returns at once, so its whole subtree is skipped;
     * indent passes down unchanged, so every line of one window gets the same prefix.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
