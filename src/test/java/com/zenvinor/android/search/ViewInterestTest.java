/*
 * Drives the app under Robolectric from Home, through a search for "in", into one topic's screen.
 * It checks the topic's toolbar title, its two tabs and its asset rows. It then uses the header's
 * add button to save the topic and remove it again, and checks both the local store and the
 * server's topic list each time. Loading and saving run asynchronously, so TestApp.await polls
 * each condition before the next assertion relies on it.
 */
package com.zenvinor.android.search;

import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.interest.ViewInterestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ViewInterestTest {

    @Test
    public void aSearchedTopicShowsItsBinsAssetsAndASaveHeader() {
        HomeActivity home = Screens.home();
        Datastore store = Screens.store(home);
        ViewPager results = Screens.search(home, "in");
        // Page 0 of the results pager holds the matching topics. Clicking the title view of the
        // "Programming" row opens that topic's screen.
        RecyclerView found = Screens.page(results, 0).findViewById(R.id.recycler);
        Screens.row(found, "Programming").findViewById(R.id.title).performClick();
        ViewInterestActivity interest = TestApp.next(home, ViewInterestActivity.class);

        assertEquals("Programming", interest.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("All", "Courses"), Screens.tabTitles(interest.getWindow().getDecorView()));

        ViewPager pager = interest.findViewById(R.id.pager);
        RecyclerView all = Screens.page(pager, 0).findViewById(R.id.recycler);
        // Exactly two children are expected once loading settles: the header row at index 0, which
        // shows the topic name, and one asset row at index 1.
        TestApp.await("the topic's assets", () -> all.getAdapter() != null && all.getChildCount() == 2);
        assertEquals("Programming", Screens.shownRows(all).get(0));
        assertEquals("Introduction to Python", text(all.getChildAt(1)).get(0));

        View save = all.getChildAt(0).findViewById(R.id.add_button);
        save.performClick();
        // The wait needs the button enabled again as well as the local save, so the server check
        // and the second click only happen after the first request has settled.
        TestApp.await("the topic saved", () -> Screens.savedLocally(interest, "programming") && save.isEnabled());
        assertTrue(Screens.serverTopicIds(home).contains("programming"));
        // A second click on the same header button turns the save off, so both the local list and
        // the server list must drop "programming".
        all.getChildAt(0).findViewById(R.id.add_button).performClick();
        TestApp.await("the topic removed", () -> !Screens.savedLocally(interest, "programming"));
        assertFalse(Screens.serverTopicIds(home).contains("programming"));
    }
}
