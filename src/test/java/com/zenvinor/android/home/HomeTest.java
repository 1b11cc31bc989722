package com.zenvinor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.recycler.HomeAdapter;
import com.zenvinor.android.ui.home.home.recycler.HomeViewType;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Home as the program opens it for jdoe (topics leadership, communication, cloud), with its rows loaded. */
    @Test
    public void homeListsTopicCollectionsWithFeaturedCardAndOpensViewAllSettingsAndSignOut() {
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        HomeAdapter adapter = Home.awaitRows(home);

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

        // "View all" of the first collection opens that topic.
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
}
