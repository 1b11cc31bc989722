/*
 * Robolectric test that goes from a search for an author's name to a book overview, and on to that
 * author's other assets. The overview is started with frames due at once, so its rows lay out
 * before the server's answer arrives. The test then waits for the model's moreByThisAuthor,
 * scrolls so that section binds, and taps its View all. The author screen must show the same seven
 * bin tabs as search, with two assets under All and one under Audiobooks.
 */
package com.zenvinor.android.search;

import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.authorsearch.MoreByAuthorActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class MoreByAuthorTest {

    @Test
    public void moreByAuthorHasATabPerBinTitledByItsContent() {
        HomeActivity home = Screens.home();
        ViewPager results = Screens.search(home, "Reyes");
        RecyclerView all = Screens.page(results, 0).findViewById(R.id.recycler);
        Screens.row(all, "Leading High-Performance Teams").performClick();
        BookOverviewActivity overview = Screens.nextWithFrames(home, BookOverviewActivity.class);

        RecyclerView details = overview.findViewById(R.id.recycler);
        TestApp.await("the overview rows", () -> details.getAdapter() != null && overview.model.moreByThisAuthor != null);
        // The More by this author section is the last row, and scrolling to it binds it so that
        // its view_all can be found.
        details.scrollToPosition(details.getAdapter().getItemCount() - 1);
        Screens.find(overview.getWindow().getDecorView(), "More by this author", R.id.view_all)
                .findViewById(R.id.view_all).performClick();
        MoreByAuthorActivity author = TestApp.next(overview, MoreByAuthorActivity.class);
        assertEquals(Arrays.asList("All", "Books", "Audiobooks", "Videos", "Courses", "Summaries", "Business Impact"), Screens.tabTitles(author.getWindow().getDecorView()));

        ViewPager pager = author.findViewById(R.id.pager);
        RecyclerView allTab = Screens.page(pager, 0).findViewById(R.id.recycler);
        TestApp.await("all of the author's assets", () -> allTab.getAdapter() != null && allTab.getAdapter().getItemCount() == 2);
        // Page 2 is the Audiobooks tab, the third title listed above.
        RecyclerView audiobooks = Screens.page(pager, 2).findViewById(R.id.recycler);
        TestApp.await("the author's audiobooks", () -> audiobooks.getAdapter() != null && audiobooks.getChildCount() > 0);
        // Only one of the author's two assets is an audiobook.
        assertEquals(1, audiobooks.getAdapter().getItemCount());
        assertEquals("Negotiation Essentials", text(audiobooks.getChildAt(0)).get(0));
    }
}
