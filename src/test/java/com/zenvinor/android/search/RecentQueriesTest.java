/*
 * Robolectric test of the recent-queries list in Home's search. Two searches are made, then focus
 * on the search text swaps the results for RecentQueriesFragment, whose rows list the queries
 * newest first. Tapping a row runs that search again, puts its text back in the search view, and
 * moves that query to the head of the stored list.
 */
package com.zenvinor.android.search;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.search.SearchContainerFragment;
import com.zenvinor.android.ui.search.recent_queries.RecentQueriesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class RecentQueriesTest {

    @Test
    public void recentQueriesListNewestFirstAndATapSearchesAgain() {
        HomeActivity home = Screens.home();
        SearchView searchView = Screens.openSearch(home);
        searchView.setQuery("in", true);
        TestApp.await("the search tabs", () -> Screens.content(home) instanceof SearchContainerFragment);
        searchView.setQuery("cloud", true);
        // The tabs already show after the first search, so this wait has no new condition to watch
        // for.
        TestApp.await("the looper", () -> true);

        // Focus on the query field is what brings back the recent queries.
        searchView.findViewById(R.id.search_src_text).requestFocus();
        TestApp.await("the recent queries", () -> Screens.content(home) instanceof RecentQueriesFragment);
        RecyclerView recents = Screens.content(home).getView().findViewById(R.id.recycler);
        TestApp.await("the query rows", () -> recents.getChildCount() == 2);
        assertEquals(Arrays.asList("cloud", "in"), Screens.shownRows(recents));

        Screens.row(recents, "in").performClick();
        TestApp.await("the search tabs again", () -> Screens.content(home) instanceof SearchContainerFragment);
        assertEquals("in", searchView.getQuery().toString());
        ViewPager pager = Screens.content(home).getView().findViewById(R.id.pager);
        RecyclerView all = Screens.page(pager, 0).findViewById(R.id.recycler);
        TestApp.await("the results", () -> all.getAdapter() != null && all.getChildCount() > 0);
        assertEquals("Recommended topics", Screens.shownRows(all).get(0));
        // After the tap, "in" is the newest query again: the stored list goes from cloud, in to
        // in, cloud.
        assertEquals(Arrays.asList("in", "cloud"), Screens.store(home).getRecentQueries());
    }
}
