/*
 * Robolectric test that stops the server after Home has listed My Assigned, then opens an assigned
 * set. It checks that the failed load offers offline mode and that choosing it closes the set
 * screen. Home then shows its offline view, because no set is stored on the device.
 */
package com.zenvinor.android.mylearning;

import static com.zenvinor.android.TestApp.click;
import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A set that cannot be loaded because the server is out of reach. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class SetLoadErrorTest {
    @Test
    public void anAssignedSetThatCannotLoadOffersOfflineMode() {
        HomeActivity home = Screens.homeOnTab(1);
        TestApp.await("the sets", () -> text(Screens.page(home)).contains("Development Plan"));

        // The server goes out of reach.
        TestApp.server().stop();
        // The finally block starts a fresh server even when a step inside fails.
        try {
            click(Screens.page(home), "Development Plan");
            // The set screen starts for a result even though its load will fail.
            SetContentActivity set = Screens.next(home, SetContentActivity.class);
            // The wait needs both conditions: a dialog exists, and it is the one that holds the
            // stay-offline button.
            TestApp.await("the offline dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.stay_offline_button) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.stay_offline_button).performClick();
            // Choosing to stay offline closes the set screen at once.
            assertTrue(set.isFinishing());
            Screens.returnResult(home, set);
        } finally {
            // This only restores the server; the set screen's earlier result is what switches Home
            // offline.
            TestApp.freshServer();
        }
        // Home goes offline: with no set stored on the device, My Assigned says so.
        TestApp.await("offline", () -> Screens.page(home).findViewById(R.id.offline).isShown());
    }
}
