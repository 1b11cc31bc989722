/*
 * Robolectric test that marks one title for offline use through the location picker and runs the
 * requested DownloadService in the test. It then cuts the network and checks Home's offline My
 * Learning page. The download has to finish before the network goes, because the offline list is
 * built from the stored asset ids.
 */
package com.zenvinor.android.mylearning;

import static com.zenvinor.android.TestApp.click;
import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CompoundButton;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationActivity;
import com.zenvinor.android.util.AssetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Saving a title of a set for offline use, then My Learning while offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class OfflineSetsTest {
    @Test
    public void offlineMyLearningShowsTheStoredSetsThatHoldDownloads() {
        HomeActivity home = Screens.homeOnTab(2);
        SetContentActivity set = Screens.openSet(home, "Leadership Track", "Negotiation Essentials");

        // The title's menu: same set, offline on, Done starts the download.
        ChangeMyLearningLocationActivity where = Screens.picker(set, "Negotiation Essentials");
        // The picker opened from a title's menu keeps the same set and adds an offline switch,
        // which starts unchecked.
        CompoundButton offline = where.findViewById(R.id.my_learning_location_offline_switch);
        assertFalse(offline.isChecked());
        offline.performClick();
        where.findViewById(R.id.done_button).performClick();
        // Done with offline on closes the picker and asks for a download.
        TestApp.await("the picker to close", where::isFinishing);
        // Robolectric records the service start on the application's shadow, and this call takes
        // that request.
        Intent download = shadowOf(where.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("_ss_book:2001", ((Asset) download.getParcelableExtra(DownloadService.ASSET)).id);
        // Screens.runDownload starts the service itself and returns only after the completion
        // broadcast for this asset.
        Screens.runDownload(download);
        // Exactly one asset id is stored as offline, and it is the one handed to the service.
        assertEquals(Arrays.asList("_ss_book:2001"), AssetUtils.getOfflineAssetIds(home));
        // Home needs the set screen's result handed back before the network state changes.
        set.finish();
        Screens.returnResult(home, set);

        // The network goes; the user stays offline.
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Pausing and resuming Home, through the controller that homeOnTab kept, makes it notice
        // the missing network and show its offline dialog.
        Screens.homeController.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.stay_offline_button).performClick();
        // Once the dialog closes, the app is in offline mode.
        TestApp.await("offline mode", () -> !dialog.isShowing());

        // Only the stored sets that hold a downloaded title are listed, with no create row.
        TestApp.await("the offline sets", () -> !text(Screens.page(home)).contains("Create a set"));
        // General and the create row are left out: only the set that holds the download is listed.
        assertEquals(Arrays.asList("Leadership Track"), text(Screens.page(home)));
        click(Screens.page(home), "Leadership Track");
        // A stored set can still be opened offline.
        SetContentActivity stored = Screens.next(home, SetContentActivity.class);
        List<String> text = text(Screens.page(stored));
        assertTrue(text.contains("Negotiation Essentials"));
        // Only the downloaded title is shown; neither the other title nor the nested set is.
        assertFalse(text.contains("Summary: The Effective Manager"));
        assertFalse(text.contains("Deep Dive"));
    }
}
