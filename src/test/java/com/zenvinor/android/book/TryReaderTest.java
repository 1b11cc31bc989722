/*
 * Covers the bundled sample book reached through Book.tryOverview, whose reading place and
 * bookmarks stay on the device. The reader is driven as in the other reader tests, but places use
 * the plain chunk id with the page marker, giving values such as "2:1". Toast counts show that
 * only the expected messages appeared while places and bookmarks were saved.
 */
package com.zenvinor.android.book;

import static com.zenvinor.android.TestApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.book.reader.nav.ReaderNavActivity;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class TryReaderTest {
    /**
     * Uses the chunk id rather than the external chunk id used in the other reader tests; "2:1" is
     * the second page of chunk 2.
     */
    private static String place(ReaderActivity reader) {
        PagedBookChunk page = Book.page(reader);
        return page.getChunkId() + ":" + page.getPageMarker();
    }

    @Test
    public void theBundledBookReadsPageByPage() {
        BookOverviewActivity overview = Book.tryOverview();
        assertTrue(TestApp.visibleText(overview).contains("Networking Fundamentals"));
        ActivityController<ReaderActivity> controller = Book.read(overview);
        ReaderActivity reader = controller.get();
        Book.awaitReady(reader);
        assertEquals("1:0", place(reader));
        Book.nextPage(reader);
        Book.nextPage(reader);
        // Chunk 1 has two pages, so two turns from 1:0 reach the first page of chunk 2.
        assertEquals("2:0", place(reader));
        Book.nextPage(reader);
        assertEquals("2:1", place(reader));

        // Leaving keeps the place on the device, with no server to tell; Resume reopens there.
        controller.pause().stop().destroy();
        TestApp.await("Resume", () -> TestApp.visibleText(overview).contains("Resume"));
        // No toast was shown while the place was saved.
        assertEquals(0, ShadowToast.shownToastCount());
        ReaderActivity again = Book.read(overview).get();
        Book.awaitReady(again);
        assertEquals("2:1", place(again));
    }

    @Test
    public void bookmarksAreKeptOnTheDevice() {
        ReaderActivity reader = Book.read(Book.tryOverview()).get();
        Book.awaitReady(reader);
        Book.nextPage(reader);
        Book.nextPage(reader);
        reader.findViewById(R.id.bookmark_touch_box).performClick();
        TestApp.await("the bookmark saved", () -> "Bookmark added".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(reader).getNextStartedActivity(); // the contents the first Read opened
        // Moves off 2:0 so that opening the bookmark has to bring the reader back there.
        Book.nextPage(reader);

        // The list's entry opens its page.
        Book.openBookmark(reader, "Chapter 2: Routes", "Chapter 2: Routes");
        assertEquals("2:0", place(reader));

        // The page's box removes it; added again, a long press in the list removes it.
        reader.findViewById(R.id.bookmark_touch_box).performClick();
        TestApp.await("the bookmark removed", () -> "Bookmark removed".equals(ShadowToast.getTextOfLatestToast()));
        // Adding it again gives the list a bookmark for the long press to remove.
        reader.findViewById(R.id.bookmark_touch_box).performClick();
        TestApp.await("added again", () -> "Bookmark added".equals(ShadowToast.getTextOfLatestToast()));
        ActivityController<ReaderNavActivity> list = Book.contents(reader);
        View listed = Book.tab(list.get(), 1);
        TestApp.await("the bookmark", () -> find(listed, "Chapter 2: Routes", true) != null);
        ListView popup = Book.longPress(listed, "Chapter 2: Routes");
        // The popup's first item removes the bookmark.
        popup.performItemClick(popup.getChildAt(0), 0, 0);
        Book.back(reader, list);
        assertNull(find(Book.noBookmarks(reader), "Chapter 2: Routes", true));
        // Added, removed, added: no server call failed on the way.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
