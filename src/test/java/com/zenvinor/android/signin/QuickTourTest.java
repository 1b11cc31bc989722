/*
 * Checks the quick tour that a fresh launch shows: its three pages, the help screen from the info
 * menu, and try-the-app mode. launch() starts the test server and follows LaunchActivity to the
 * QuickTourActivity it starts. Try mode is checked through the Datastore: a placeholder user with
 * no token, a Home built from sample rows, and an end on the next launch.
 */
package com.zenvinor.android.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.help.SignInHelpActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class QuickTourTest {
    private static QuickTourActivity launch() {
        TestApp.server();
        return TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), QuickTourActivity.class);
    }

    @Test
    public void showsThreePagesWithTitlesAndBodies() {
        QuickTourActivity tour = launch();
        // The tour window carries FLAG_SECURE, which keeps its content out of screenshots and the
        // recent-apps preview.
        assertTrue((tour.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        ViewPager pager = tour.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The first page has an empty title and the landing text. Pages 1 and 2 each have their
        // own title and body strings.
        List<String[]> expected = Arrays.asList(
                new String[]{"", tour.getString(R.string.landing_text)},
                new String[]{tour.getString(R.string.quick_tour_title_1), tour.getString(R.string.quick_tour_body1)},
                new String[]{tour.getString(R.string.quick_tour_title2), tour.getString(R.string.quick_tour_body2)});
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            // The always-true wait only lets pending work run, so the pager has built the page
            // before its view is read.
            TestApp.await("page " + i, () -> true); // lets the pager add the page
            // Gets the fragment for the current position from the pager's adapter and reads its
            // view.
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
            assertEquals(expected.get(i)[0], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(expected.get(i)[1], ((TextView) page.findViewById(R.id.body)).getText().toString());
            // The page indicator marks child i as selected on page i. For example, the third dot
            // is selected on page 2.
            assertTrue(((ViewGroup) page.findViewById(R.id.page_indicator)).getChildAt(i).isSelected());
        }
    }

    @Test
    public void infoMenuOpensSignInHelpWithItsTwoLinks() {
        QuickTourActivity tour = launch();
        shadowOf(tour).clickMenuItem(R.id.action_info);
        SignInHelpActivity help = TestApp.next(tour, SignInHelpActivity.class);

        // A mail app is installed: the contact link writes to the support address.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        // Registers an activity whose filter accepts SENDTO mailto intents, so the contact link
        // has an app to resolve to.
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        mail.addDataScheme("mailto");
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(help.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(help.getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        help.findViewById(R.id.contact_us_email).performClick();
        Intent email = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());

        // No site chosen yet: forgot-password explains where to reset it.
        help.findViewById(R.id.forgot_passowrd).performClick();
        // With no site chosen yet, forgot-password cannot point to a site's page. It shows a
        // dialog with the help message instead.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(help.getString(R.string.help_forgot_password_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void tryTheAppEntersTryModeUntilTheNextLaunch() {
        QuickTourActivity tour = launch();
        tour.findViewById(R.id.tryApp).performClick();
        Datastore store = ((ZenvinorApp) tour.getApplication()).getDatastore();
        // Try mode stores the user name "TryUser" and no auth token, finishes the tour and opens
        // Home.
        assertTrue(store.inTryTheAppMode());
        assertEquals("TryUser", store.getUserName());
        assertNull(store.getAuthToken());
        assertTrue(tour.isFinishing());
        HomeActivity home = TestApp.next(tour, HomeActivity.class);
        // Home is built from the bundled sample data, with its featured title after the first collection.
        TestApp.await("the sample rows", () -> TestApp.visibleText(home).containsAll(
                Arrays.asList("Desktop Applications", "Spreadsheet Formulas in Ten Minutes", "Networking Fundamentals")));

        // The next launch ends the try session and starts over at the quick tour.
        TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), QuickTourActivity.class);
        // A new launch starts at the quick tour and clears the try flag and the user name.
        assertFalse(store.inTryTheAppMode());
        assertNull(store.getUserName());
    }
}
