/*
 * Launches the app through its package's launcher intent as a guest and checks the first screen: a
 * dialog offering login shows over the home grid, the grid holds ten tiles, and the static ads
 * list fills.
 */
package com.velbetix.mypresentwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsLoginPromptOverHomeGridForGuest() throws Exception {
        // Resolving the launcher intent ties the test to whichever activity the package declares
        // as launcher. asSubclass fails if it is not a MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(prompt.findViewById(R.id.login_Btn).isShown());
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        assertEquals(10, grid.getAdapter().getItemCount());
        // adsResponses is a static list filled asynchronously, so the test only waits until it is
        // non-empty.
        idleUntil(() -> MainActivity.adsResponses.size() > 0);
    }
}
