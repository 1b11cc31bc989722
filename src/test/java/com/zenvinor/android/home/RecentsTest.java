/*
 * Checks that assets opened and read from Home come back as recently viewed. read taps an asset's
 * tile in a Home row, builds the book overview, taps its read button, and brings Home back. The
 * test reads two assets this way, then checks that the recents collection at the top of Home holds
 * both ids newest first, and that its "view all" opens the recents screen with the same two assets
 * in that order.
 */
package com.zenvinor.android.home;

import static com.zenvinor.android.TestApp.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.recycler.HomeAdapter;
import com.zenvinor.android.ui.recents.RecentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class RecentsTest {
    /** Each test starts from the server's data file (home topics are kept by the server). */
    @Before
    public void freshServer() {
        TestApp.freshServer();
    }

    /** Opens the asset from a home row and starts reading it, then comes back. */
    private static void read(ActivityController<HomeActivity> home, int row, String assetId) {
        // The tile for assetId inside the given row is tapped; Home is then paused and stopped
        // while the overview is in front, and restarted after reading.
        tile(Home.row(home.get(), row), assetId).performClick();
        home.pause().stop();
        BookOverviewActivity overview = TestApp.next(home.get(), BookOverviewActivity.class);
        // The read button is checked for both presence and visibility, since either one may be
        // missing at first.
        TestApp.await("the read button", () ->
                overview.findViewById(R.id.read) != null && overview.findViewById(R.id.read).getVisibility() == View.VISIBLE);
        overview.findViewById(R.id.read).performClick();
        home.restart().resume();
        TestApp.await("the home again", () -> true);
    }

    @Test
    public void readAssetsShowAsRecentlyViewedOnHomeAndInRecentsNewestFirst() {
        Intent toHome = shadowOf(TestApp.signIn("jdoe", "secret1")).getNextStartedActivity();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        TestApp.awaitRows(home.get());

        // Before any reading, row 0 is the Leadership collection.
        read(home, 0, "_ss_book:1001");
        // Leadership is now below the recents row.
        read(home, 1, "_ss_book:5001");

        // The recents row comes first on home, newest first.
        HomeAdapter adapter = TestApp.awaitRows(home.get());
        // The recents row is a collection with no display name, which describe labels "recents".
        assertEquals("COLLECTION recents", Home.describe(adapter.models.get(0)));
        List<String> ids = new ArrayList<>();
        for (Asset a : ((TopicAssetList) adapter.models.get(0).data).assets) ids.add(a.id);
        // _ss_book:5001 was read second, so it comes first.
        assertEquals("[_ss_book:5001, _ss_book:1001]", ids.toString());

        // Its "view all" opens the recents screen with the same assets.
        Home.row(home.get(), 0).findViewById(R.id.view_all).performClick();
        RecentsActivity recents = TestApp.next(home.get(), RecentsActivity.class);
        assertEquals(recents.getString(R.string.recently_viewed), recents.getSupportActionBar().getTitle());
        RecyclerView list = recents.findViewById(R.id.recycler);
        // Two children, one for each asset that was read.
        TestApp.await("the recents list", () -> list.getAdapter() != null && list.getChildCount() == 2);
        List<String> text = TestApp.visibleText(recents);
        int newest = text.indexOf("Summary: The Effective Manager");
        int older = text.indexOf("Leading High-Performance Teams");
        // indexOf gives -1 for a missing title, so this passes only if both titles are present
        // with the newest above; if older is -1, newest < -1 fails. The whole text list is the
        // message on failure.
        assertTrue(text.toString(), newest >= 0 && newest < older);
        // The shown text must also contain the publisher-and-year line "Northwind Press, 2019".
        assertTrue(text.toString(), text.contains("Northwind Press, 2019"));
    }
}
