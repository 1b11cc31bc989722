/*
 * Checks the try-the-app home that opens from the quick tour without signing in. It checks the
 * bundled rows in order, and the subscribe banner that opens the marketing page and then hides
 * itself along with its spacer row. It also checks the toolbar menu, whose sign-out item takes the
 * trial back to the quick tour with no user name saved. Rows are compared as one string built by
 * rows, so a change in order or in row kind fails in a single assertion.
 */
package com.zenvinor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.recycler.HomeAdapter;
import com.zenvinor.android.ui.home.home.trytheapp.MarketingContentActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class TrialHomeTest {

    /**
     * Builds one label per adapter row through Home.describe, reading up to getItemCount so the
     * labels follow what the adapter reports as shown.
     */
    private static List<String> rows(HomeAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) rows.add(Home.describe(adapter.models.get(i)));
        return rows;
    }

    @Test
    public void tryTheAppHomeShowsTheBundledCollectionsAndTheBannerOpensTheMarketingPage() {
        QuickTourActivity tour = TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(),
                QuickTourActivity.class);
        // Tapping the tour's try button instead of signing in is what makes the home that opens
        // the trial one.
        tour.findViewById(R.id.tryApp).performClick();
        HomeActivity home = TestApp.next(tour, HomeActivity.class);

        // The bundled collections in the code's order with the featured card after the first, and
        // room for the banner below them.
        HomeAdapter adapter = TestApp.awaitRows(home);
        assertEquals("[COLLECTION Desktop Applications, FEATURED, COLLECTION Business, COLLECTION Information Technology, SPACER]",
                rows(adapter).toString());
        View banner = home.findViewById(R.id.home_trial_subscribe_container);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        MarketingContentActivity marketing = TestApp.next(home, MarketingContentActivity.class);
        WebView page = marketing.findViewById(R.id.marketingcontent);
        // Robolectric's WebView shadow records the last URL loaded, which must equal the marketing
        // URL resource.
        assertEquals(marketing.getString(R.string.url_marketing), shadowOf(page).getLastLoadedUrl());

        // The banner is gone, and so is its room in the list.
        assertEquals(View.GONE, banner.getVisibility());
        // Polled with TestApp.await because the spacer row may still be in the adapter just after
        // the banner hides.
        TestApp.await("the spacer removed", () -> !rows(adapter).contains("SPACER"));

        // No search; the menu's sign-in item leaves the trial for the quick tour.
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        assertEquals(home.getString(R.string.sign_in), menu.findItem(R.id.action_sign_out).getTitle().toString());
        // The item titled sign in is the sign-out action; running it must start the quick tour and
        // leave no stored user name.
        menu.performIdentifierAction(R.id.action_sign_out, 0);
        assertEquals(QuickTourActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(((ZenvinorApp) home.getApplication()).getDatastore().getUserName());
    }
}
