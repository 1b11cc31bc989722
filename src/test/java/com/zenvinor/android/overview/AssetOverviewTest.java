package com.zenvinor.android.overview;

import static com.zenvinor.android.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksContentValues;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksCursor;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksSelection;
import com.zenvinor.android.persistence.provider.progress.ProgressContentValues;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.interest.ViewInterestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The overview that every bin's detail screen builds on (BaseOverviewActivity), as the book's shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class AssetOverviewTest {
    private static final String BOOK = "_ss_book:1001";

    @Test
    public void overviewShowsDetailsRelatedAndMoreByAuthorSyncsBookmarksAndReadsProgress() {
        TestApp.freshServer();
        ViewInterestActivity bins = Screens.leadershipBins();
        ContentResolver resolver = bins.getContentResolver();
        // On this device: a bookmark not sent yet, one sent earlier (the server no longer has it),
        // and the progress kept of the book.
        new BookmarksContentValues().putAssetid(BOOK).putLocation(BOOK + ":102:p3").putBlurb("Trust first")
                .putUser("jdoe").putShouldSync(true).insert(resolver);
        new BookmarksContentValues().putAssetid(BOOK).putLocation(BOOK + ":103").putBlurb("Results")
                .putUser("jdoe").putShouldSync(false).insert(resolver);
        new ProgressContentValues().putAssetid(BOOK).putUser("jdoe").putPercentcomplete(40).putPercentcompleteaudio(0)
                .putLastposition(BOOK + ":102:p3").insert(resolver);

        Screens.selectTab(bins, "Books");
        click(Screens.page(bins), "Leading High-Performance Teams");
        BookOverviewActivity overview = TestApp.next(bins, BookOverviewActivity.class);
        TestApp.await("details and bookmarks", () -> overview.model.relatedAssets != null
                && count(new BookmarksSelection().assetid(BOOK).and().shouldSync(true).query(resolver)) == 0);

        // Details: title, author, info rows, description, the author's bio.
        TestApp.await("the details shown", () -> TestApp.visibleText(overview).containsAll(Arrays.asList("Leading High-Performance Teams", "Dana Reyes",
                "Northwind Press, 2019", "ISBN: 978-0-00-000101-1", "212 pages",
                "How to build trust, set direction and get results with a team.",
                "Dana Reyes coaches leaders of fast-growing teams.", "Related")));
        // Related assets of one of its topics, and more by its author, without the book itself.
        assertFalse(overview.model.relatedAssets.assets.isEmpty());
        for (Asset related : overview.model.relatedAssets.assets) assertNotEquals(BOOK, related.id);
        assertEquals("_ss_book:2001", overview.model.moreByThisAuthor.get(0).id);
        assertEquals(1, overview.model.moreByThisAuthor.size());
        // The pending bookmark went to the server, and the server's list replaced the local rows.
        BookmarksCursor rows = new BookmarksSelection().assetid(BOOK).and().user("jdoe").query(resolver);
        assertTrue(rows.moveToNext());
        assertEquals(BOOK + ":102:p3", rows.getLocation());
        assertFalse(Boolean.TRUE.equals(rows.getShouldSync()));
        assertFalse(rows.moveToNext());
        rows.close();
        // Progress comes from the progress table.
        assertEquals(40, overview.model.percentComplete);
        assertEquals(BOOK + ":102:p3", overview.model.lastPosition);
    }

    private static int count(android.database.Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }
}
