/*
 * Robolectric tests of Home's search. They check the seven bin tabs a search shows, along with the
 * All page's topic rows and its paging. A topic row's add button must save and then remove a
 * topic, both locally and on the server. A one-character query must be neither run nor stored, and
 * a query with no match must show only the no-results message. The settings item must hide while
 * the search is open.
 */
package com.zenvinor.android.search;

import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.prefs.Datastore;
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
public class SearchTest {

    @Test
    public void searchShowsBinTabsTopicsAndPagesAndSavesTheQuery() {
        HomeActivity home = Screens.home();
        Datastore store = Screens.store(home);
        ViewPager pager = Screens.search(home, "in");
        assertEquals(Arrays.asList("All", "Books", "Audiobooks", "Videos", "Courses", "Summaries", "Business Impact"),
                Screens.tabTitles(Screens.content(home).getView()));

        RecyclerView all = Screens.page(pager, 0).findViewById(R.id.recycler);
        TestApp.await("the results", () -> all.getAdapter() != null && all.getChildCount() > 0);
        // The All page opens with a Recommended topics header, the matching topics and an All
        // content header, all before the assets.
        assertEquals(Arrays.asList("Recommended topics", "Cloud Computing", "Programming", "All content"),
                Screens.shownRows(all).subList(0, 4));
        // These four rows plus a first page of five assets. Scrolling to the end binds the last
        // row and loads a second page of five, for 4 + 10.
        assertEquals(4 + 5, all.getAdapter().getItemCount());
        Screens.scrollToEnd(all);
        TestApp.await("the second page", () -> all.getAdapter().getItemCount() == 4 + 10);

        RecyclerView books = Screens.page(pager, 1).findViewById(R.id.recycler);
        TestApp.await("the book results", () -> books.getAdapter() != null && books.getChildCount() > 0);
        // Page 1 is the Books tab, where "in" matches three books.
        assertEquals(3, books.getAdapter().getItemCount());
        assertTrue(Screens.shownRows(books).get(0).startsWith("Leading High-Performance Teams"));
        assertEquals("in", store.getRecentQueries().get(0));
    }

    @Test
    public void aTopicRowAddsAndRemovesTheTopic() {
        HomeActivity home = Screens.home();
        Datastore store = Screens.store(home);
        ViewPager pager = Screens.search(home, "in");
        RecyclerView all = Screens.page(pager, 0).findViewById(R.id.recycler);
        // The test needs Programming unsaved at the start, since the same button both adds and
        // removes it.
        assertFalse(Screens.serverTopicIds(home).contains("programming"));

        Screens.row(all, "Programming").findViewById(R.id.add_button).performClick();
        TestApp.await("the topic saved", () -> Screens.savedLocally(home, "programming"));
        assertTrue(Screens.serverTopicIds(home).contains("programming"));

        // The row is looked up again, and the second tap waits until its button is enabled after
        // the save.
        View button = Screens.row(all, "Programming").findViewById(R.id.add_button);
        TestApp.await("the button enabled again", button::isEnabled);
        button.performClick();
        TestApp.await("the topic removed", () -> !Screens.savedLocally(home, "programming"));
        assertFalse(Screens.serverTopicIds(home).contains("programming"));
    }

    @Test
    public void aOneCharacterQueryDoesNothingAndNoResultsShowTheMessage() {
        HomeActivity home = Screens.home();
        Datastore store = Screens.store(home);
        SearchView searchView = Screens.openSearch(home);
        // A one-character query leaves the recent-queries fragment in place and is not recorded.
        searchView.setQuery("a", true);
        TestApp.await("the looper", () -> true);
        assertTrue(Screens.content(home) instanceof RecentQueriesFragment);
        assertFalse(store.getRecentQueries().contains("a"));

        searchView.setQuery("commun", true);
        TestApp.await("the search tabs", () -> Screens.content(home) instanceof SearchContainerFragment);
        ViewPager pager = Screens.content(home).getView().findViewById(R.id.pager);
        View all = Screens.page(pager, 0);
        RecyclerView rows = all.findViewById(R.id.recycler);
        TestApp.await("the results", () -> rows.getChildCount() > 0);
        // The page view found for "commun" is kept, so the no-results message must show in that
        // same page.
        searchView.setQuery("zzz", true);
        TestApp.await("the no-results message", () -> all.findViewById(R.id.no_results).isShown());
        // The message shows alone, without the earlier query's rows.
        assertFalse(rows.isShown());
        assertTrue(text(all).contains("No results found"));
    }

    @Test
    public void openSearchHidesTheSettingsItemUntilItCloses() {
        HomeActivity home = Screens.home();
        MenuItem settings = Screens.menuItem(home, R.id.action_settings);
        assertTrue(settings.isVisible());
        Screens.openSearch(home);
        // While the search item is expanded, the settings item is hidden; collapsing the search
        // shows it again.
        assertFalse(settings.isVisible());
        Screens.menuItem(home, R.id.action_search).collapseActionView();
        assertTrue(settings.isVisible());
    }
}
