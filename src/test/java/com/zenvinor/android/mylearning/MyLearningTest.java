/*
 * Robolectric tests of Home's My Assigned page (pager index 1) and My Learning page (index 2).
 * They cover a signed-in user's lists, a new user after onboarding, and the try-the-app path,
 * which has no sign-in. The try-the-app tests start from LaunchActivity and go through the quick
 * tour to Home. The last one rebuilds Home through its ActivityController to check that the local
 * set survives.
 */
package com.zenvinor.android.mylearning;

import static com.zenvinor.android.TestApp.click;
import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The My Assigned and My Learning tabs of Home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class MyLearningTest {
    @Test
    public void myLearningListsTheRootSetsAfterTheCreateRow() {
        HomeActivity home = Screens.homeOnTab(2);
        TestApp.await("the sets", () -> text(Screens.page(home)).contains("Leadership Track"));
        // The create row comes first, then the user's root sets.
        assertEquals(Arrays.asList("Create a set", "General", "Leadership Track"), text(Screens.page(home)));
    }

    @Test
    public void myAssignedListsTheAssignedSetsWithoutAnEmptyGeneral() {
        HomeActivity home = Screens.homeOnTab(1);
        TestApp.await("the sets", () -> text(Screens.page(home)).contains("Development Plan"));
        // Only the assigned set is listed; the General set named in the test name is not.
        assertEquals(Arrays.asList("Development Plan"), text(Screens.page(home)));
    }

    @Test
    public void aNewUserSeesTheEmptyMessagesAndTheCreateButton() {
        // Unlike homeOnTab, newUserHomeOnTab does not reset the server, so the test does that
        // first.
        TestApp.freshServer();
        HomeActivity home = Screens.newUserHomeOnTab(1);
        // Nothing assigned: "Development Plan" and "General" are both empty.
        TestApp.await("the assigned message", () -> text(Screens.page(home)).contains(home.getString(R.string.assignment_empty)));
        // Instead of titles, the page shows two messages: one for the missing assignments and one
        // for the empty set.
        assertEquals(Arrays.asList(home.getString(R.string.assignment_empty), home.getString(R.string.assignment_empty_set)),
                text(Screens.page(home)));

        // No sets of one's own: the empty General set is left out, and the empty state offers to create one.
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2, false);
        // The pager was moved without animation, so the wait only covers the My Learning page
        // loading its content.
        TestApp.await("the empty state", () -> text(Screens.page(home)).contains(home.getString(R.string.my_learning_empty)));
        List<String> text = text(Screens.page(home));
        assertTrue(text.contains("Create a set"));
        // The create row is still offered, but the empty General set is not shown.
        assertFalse(text.contains("General"));
    }

    @Test
    public void tryingTheAppShowsOneLocalGeneralSetWhoseTapsOnlyShowTips() {
        TestApp.server();
        // Without a sign-in, LaunchActivity goes straight to the quick tour.
        QuickTourActivity tour = TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), QuickTourActivity.class);
        tour.findViewById(R.id.tryApp).performClick();
        HomeActivity home = TestApp.next(tour, HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2, false);
        // The try-the-app path lists only the create row and one General set, held on the device.
        TestApp.await("the local set", () -> text(Screens.page(home)).contains("General"));
        assertEquals(Arrays.asList("Create a set", "General"), text(Screens.page(home)));

        click(Screens.page(home), "General");
        // In this mode, tapping the set shows a tip instead of opening it.
        TestApp.await("the tip", () -> TestApp.visibleText(home).contains(home.getString(R.string.try_the_app_set_tip)));
        click(Screens.page(home), "Create a set");
        TestApp.await("the tip", () -> TestApp.visibleText(home).contains(home.getString(R.string.try_the_app_create_set_tip)));
        // Neither tap started any screen; the two tips were the only response.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theTryTheAppSetStaysWhenTheScreenTurns() {
        TestApp.server();
        QuickTourActivity tour = TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), QuickTourActivity.class);
        tour.findViewById(R.id.tryApp).performClick();
        // Opening Home through its controller lets the test recreate it later.
        ActivityController<HomeActivity> controller = TestApp.open(tour, HomeActivity.class);
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2, false);
        TestApp.await("the local set", () -> text(Screens.page(controller.get())).contains("General"));

        // recreate destroys Home and builds a new instance, so every earlier reference to the old
        // one is stale from here.
        controller.recreate();
        HomeActivity home = controller.get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2, false);
        // The rebuilt Home must still find the local set after its page is shown again.
        TestApp.await("the local set again", () -> text(Screens.page(home)).contains("General"));
        assertEquals(Arrays.asList("Create a set", "General"), text(Screens.page(home)));
    }
}
