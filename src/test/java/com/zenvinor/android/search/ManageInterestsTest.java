/*
 * Robolectric tests of the interests screen, which is reached from Home through the settings menu
 * item and then the settings screen's interests entry. One test walks the topic tree down a level
 * and back, then searches and saves a topic. It then removes saved topics, checking each change on
 * screen, on the server (through Screens.serverTopicIds) and in the app's local topic table. The
 * other test builds the screen through an ActivityController, so that recreate can act as a
 * rotation. Both tests start from jdoe's three saved topics.
 */
package com.zenvinor.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.interests.ManageInterestsActivity;
import com.zenvinor.android.ui.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ManageInterestsTest {

    /** The test removes jdoe's topics down to one; the next test gets the data file's state. */
    @After
    public void restoreServer() {
        TestApp.freshServer();
    }

    @Test
    public void manageInterestsWalksTheTreeSearchesAndSavesAndRemovesTopics() {
        HomeActivity home = Screens.home();
        Datastore store = Screens.store(home);
        // The settings screen has started the interests screen, and TestApp.next brings up that
        // started activity.
        ManageInterestsActivity manage = TestApp.next(tapInterestsInSettings(home), ManageInterestsActivity.class);

        RecyclerView strip = manage.findViewById(R.id.saved_topics_recycler);
        // jdoe starts with three saved topics, shown in the strip in this order.
        TestApp.await("the saved topics", () -> strip.getChildCount() == 3);
        assertEquals(Arrays.asList("Cloud Computing", "Communication", "Leadership"), Screens.shownRows(strip));

        RecyclerView tree = manage.findViewById(R.id.topics_tree_recycler);
        Toolbar level = manage.findViewById(R.id.topic_nav_toolbar);
        TestApp.await("the root topics", () -> tree.getChildCount() == 3);
        assertEquals(Arrays.asList("Business", "Personal Development", "Technology"), Screens.shownRows(tree));
        // The toolbar title names the current level: All topics at the root, and the parent
        // topic's name below it.
        assertEquals("All topics", level.getTitle().toString());
        Screens.row(tree, "Business").performClick();
        TestApp.await("the Business topics", () -> "Business".equals(level.getTitle().toString()));
        assertEquals(Arrays.asList("Communication", "Leadership", "Project Management"), Screens.shownRows(tree));
        // The toolbar's navigation button, found as its ImageButton child, goes back up one level.
        navigationButton(level).performClick();
        TestApp.await("the root again", () -> "All topics".equals(level.getTitle().toString()));
        assertEquals(Arrays.asList("Business", "Personal Development", "Technology"), Screens.shownRows(tree));

        EditText searchBar = manage.findViewById(R.id.search_bar);
        RecyclerView found = manage.findViewById(R.id.topics_search_recycler);
        searchBar.requestFocus();
        // A one-letter query shows the empty-search view instead of results, and the results list
        // stays hidden.
        searchBar.setText("p");
        TestApp.await("the search hint", () -> manage.findViewById(R.id.manage_interests_search_empty_view).isShown());
        assertFalse(found.isShown());
        searchBar.setText("pro");
        // With "pro", three topics match. Waiting for both the list's visibility and its row count
        // keeps the rows from being read while the list is still changing.
        TestApp.await("the matching topics", () -> found.isShown() && found.getChildCount() == 3);
        assertEquals(Arrays.asList("Productivity", "Programming", "Project Management"), Screens.shownRows(found));

        Screens.row(found, "Programming").findViewById(R.id.topic_save_button).performClick();
        // The save is checked in the local table first, then on the server.
        TestApp.await("Programming saved", () -> Screens.savedLocally(manage, "programming"));
        assertTrue(Screens.serverTopicIds(home).contains("programming"));
        // Back from the search results returns to the tree, and the strip puts the newly saved
        // topic at its head.
        manage.onBackPressed();
        TestApp.await("the tree again", () -> tree.isShown());
        TestApp.await("the new saved topic first", () -> Screens.shownRows(strip).get(0).equals("Programming"));

        // Removes three of the four saved topics, one at a time. Each wait needs the row gone and
        // the server's topic count equal to the strip's item count, so the next tap comes only
        // after the previous removal has reached the server.
        for (String name : Arrays.asList("Programming", "Cloud Computing", "Communication")) {
            Screens.row(strip, name).findViewById(R.id.button_remove_interest).performClick();
            TestApp.await(name + " removed", () -> !Screens.shownRows(strip).contains(name)
                    && Screens.serverTopicIds(home).size() == strip.getAdapter().getItemCount());
        }
        assertFalse(Screens.savedLocally(manage, "programming"));
        assertFalse(Screens.savedLocally(manage, "cloud"));
        // Leadership is now the only saved topic. The asserts below show that a remove tap on it
        // leaves it in the strip, on the server and in the local table.
        Screens.row(strip, "Leadership").findViewById(R.id.button_remove_interest).performClick();
        TestApp.await("the looper", () -> true);
        assertEquals(Collections.singletonList("Leadership"), Screens.shownRows(strip));
        assertEquals(Collections.singletonList("leadership"), Screens.serverTopicIds(home));
        assertTrue(Screens.savedLocally(manage, "leadership"));
    }

    @Test
    public void aRotationKeepsTheTopicLevelAndTheSavedTopics() {
        SettingsActivity settings = tapInterestsInSettings(Screens.home());
        // The activity is built through Robolectric rather than TestApp.next, so that the
        // controller can recreate it. The intent used is the one the settings screen started.
        ActivityController<ManageInterestsActivity> screen = Robolectric.buildActivity(ManageInterestsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        RecyclerView tree = screen.get().findViewById(R.id.topics_tree_recycler);
        TestApp.await("the root topics", () -> tree.getChildCount() == 3);
        Screens.row(tree, "Technology").performClick();
        TestApp.await("the Technology topics", () -> Screens.shownRows(tree).contains("Security"));

        // recreate acts as a rotation: the activity is destroyed and built again, so the new
        // instance's views must be looked up afresh.
        screen.recreate();
        ManageInterestsActivity turned = screen.get();
        RecyclerView strip = turned.findViewById(R.id.saved_topics_recycler);
        RecyclerView treeAfter = turned.findViewById(R.id.topics_tree_recycler);
        Toolbar level = turned.findViewById(R.id.topic_nav_toolbar);
        TestApp.await("the saved topics", () -> strip.getChildCount() == 3);
        TestApp.await("the tree", () -> treeAfter.getChildCount() > 0);
        // The Technology level survives the recreation, together with its three child topics.
        assertEquals("Technology", level.getTitle().toString());
        assertEquals(Arrays.asList("Cloud Computing", "Programming", "Security"), Screens.shownRows(treeAfter));
        // Back moves up from the restored level to the root rather than leaving the screen.
        turned.onBackPressed();
        TestApp.await("the root", () -> "All topics".equals(level.getTitle().toString()));
    }

    /** Home's settings item, then the interests entry of the settings screen. */
    private static SettingsActivity tapInterestsInSettings(HomeActivity home) {
        // The result is unused. The call waits until the toolbar menu holds the settings item, so
        // that the identifier action below finds it.
        Screens.menuItem(home, R.id.action_settings);
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        SettingsActivity settings = TestApp.next(home, SettingsActivity.class);
        // Tapping the interests entry starts the interests screen, which callers take up from the
        // settings activity returned here.
        settings.findViewById(R.id.settings_interest_container).performClick();
        return settings;
    }

    /**
     * Returns the first ImageButton among the toolbar's direct children, which the test uses as
     * the navigation button. The test fails if there is none.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }
}
