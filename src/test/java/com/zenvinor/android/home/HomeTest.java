package com.zenvinor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ZenvinorApp;
import com.urbanairship.UAirship;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.views.TooltipsFrameLayout;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.HomeFragment;
import com.zenvinor.android.ui.home.home.recycler.HomeAdapter;
import com.zenvinor.android.ui.home.home.recycler.HomeViewType;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class HomeTest {
    /** Each test starts from the server's data file (home topics are kept by the server). */
    @Before
    public void freshServer() {
        TestApp.freshServer();
    }

    /** Home as the program opens it for jdoe (topics leadership, communication, cloud), with its rows loaded. */
    @Test
    public void homeListsTopicCollectionsWithFeaturedCardAndOpensViewAllSettingsAndSignOut() {
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        HomeAdapter adapter = TestApp.awaitRows(home);

        // Rows in the code's order: no recents yet, no suggestion card on this launch, the topic
        // collections in the server's home order, and the featured card after the first
        // collection. The featured card comes from a topic picked at random and is left out when
        // that topic has no featured asset (cloud has none).
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) rows.add(Home.describe(adapter.models.get(i)));
        if (rows.remove("FEATURED")) {
            assertEquals(HomeViewType.FEATURED, adapter.models.get(1).type);
            assertTrue(((Asset) adapter.models.get(1).data).isFeatured);
        }
        assertEquals("[COLLECTION Leadership, COLLECTION Communication, COLLECTION Cloud Computing]",
                rows.toString());

        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(home.getString(R.string.home), tabs.getTabAt(0).getText().toString());
        assertEquals(home.getString(R.string.my_assignment_caps), tabs.getTabAt(1).getText().toString());
        assertEquals(home.getString(R.string.my_learning_caps), tabs.getTabAt(2).getText().toString());

        // Each collection fills the list's width; "View all" of the first one opens that topic.
        assertEquals(TestApp.homeList(home).getWidth(), Home.row(home, 0).getWidth());
        Home.row(home, 0).findViewById(R.id.view_all).performClick();
        Intent viewAll = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewInterestActivity.class.getName(), viewAll.getComponent().getClassName());
        assertEquals("leadership", ((Topic) viewAll.getParcelableExtra("TOPIC")).id);

        // Settings and sign out from the menu.
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_sign_out, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.await("the sign-out", () ->
                ((ZenvinorApp) home.getApplication()).getDatastore().getAuthToken() == null);
        assertEquals(QuickTourActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home's own tooltip layer (the pages have theirs too). */
    private static TooltipsFrameLayout tips(HomeActivity home) {
        ViewGroup root = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TooltipsFrameLayout) return (TooltipsFrameLayout) root.getChildAt(i);
        }
        return null;
    }

    /** The last shown tip of the home's tooltip layer. */
    private static View lastTip(HomeActivity home) {
        ViewGroup frame = tips(home);
        return frame.getChildCount() == 0 ? null : frame.getChildAt(frame.getChildCount() - 1);
    }

    private static void tapTip(HomeActivity home, int text) {
        TestApp.await("the tip " + home.getString(text), () ->
                lastTip(home) != null && TestApp.visibleText(home).contains(home.getString(text)));
        lastTip(home).performClick();
    }

    /** On the first home the tips follow one another, then the app asks about notifications. */
    @Test
    public void firstRunTipsLeadToTheNotificationsQuestion() {
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        Datastore store = ((ZenvinorApp) home.getApplication()).getDatastore();
        assertTrue(store.haveHomeTipsBeenShown());

        tapTip(home, R.string.tip_interest);
        tapTip(home, R.string.tip_home_text);
        tapTip(home, R.string.tip_settings);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.await("the answer", () -> store.hasNotificationsPreferenceBeenSet());
        assertFalse(store.areNotificationsEnabled());
        assertFalse(UAirship.shared().getPushManager().isPushEnabled());
        TestApp.await("the tips gone", () -> tips(home).getVisibility() != View.VISIBLE);

        // A later home shows no tips.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.await("the later home", () -> true);
        assertEquals(0, tips(again).getChildCount());
    }

    /** Home brought back after the system ended the program in the background shows its rows again. */
    @Test
    public void homeRestoredInANewProcessShowsItsRows() {
        Intent toHome = shadowOf(TestApp.signIn("jdoe", "secret1")).getNextStartedActivity();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        TestApp.awaitRows(controller.get());
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved);

        // The new process starts with the static fields at their initial values.
        HomeFragment.PRELOADED_VIEW_MODELS_JSON_DATA = HomeFragment.PRELOADED_VIEW_MODELS_JSON;
        HomeActivity restored = Robolectric.buildActivity(HomeActivity.class, toHome).setup(saved).get();
        HomeAdapter adapter = TestApp.awaitRows(restored);
        assertEquals("COLLECTION Leadership", Home.describe(adapter.models.get(0)));
    }
}
