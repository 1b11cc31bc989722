/*
 * Checks the reader's contents and bookmarks screen: a tapped contents row or bookmark reopens the
 * reader at that place, and a bookmark added from a page can be removed from the page or from the
 * list. Each test opens the reader through the overview and opens the contents screen over it. It
 * taps a row in one of its tabs, 0 for contents and 1 for bookmarks, then returns with Book.back
 * and waits for the reader before reading its place. Places compare both chunk and page, so a jump
 * that reaches the right chunk on the wrong page still fails.
 */
package com.zenvinor.android.book;

import static com.zenvinor.android.TestApp.click;
import static com.zenvinor.android.TestApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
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
public class ReaderNavTest {
    /**
     * Joins the external chunk id and the page marker of the page on screen; "102:0" is the first
     * page of chunk 102.
     */
    private static String place(ReaderActivity reader) {
        PagedBookChunk page = Book.page(reader);
        return page.getExtChunkId() + ":" + page.getPageMarker();
    }

    @Test
    public void contentsOpenTheReaderAtTheRowTapped() {
        ReaderActivity reader = Book.read(Book.overview()).get();
        // The first Read shows the contents over the reader.
        ActivityController<ReaderNavActivity> nav = TestApp.open(reader, ReaderNavActivity.class);
        // The contents list fills in asynchronously, so the click waits until the chapter row is
        // visible.
        TestApp.await("the contents", () -> TestApp.visibleText(nav.get()).contains("Chapter 2: Building Trust"));
        click(Book.tab(nav.get(), 0), "Chapter 2: Building Trust", true);
        Book.back(reader, nav);
        Book.awaitReady(reader);
        assertEquals("102:0", place(reader));

        // A section of the first chapter, then the part (its first chapter).
        ActivityController<ReaderNavActivity> again = Book.contents(reader);
        click(Book.tab(again.get(), 0), "The Cost of Poor Teamwork", true);
        Book.back(reader, again);
        Book.awaitReady(reader);
        // A section inside the first chapter opens at that chapter's first page, 101:0.
        assertEquals("101:0", place(reader));
        // Moves off 101:0 first, so the later return to 101:0 can only come from the part row and
        // not from the reader staying put.
        Book.nextPage(reader);
        ActivityController<ReaderNavActivity> part = Book.contents(reader);
        click(Book.tab(part.get(), 0), "Leading High-Performance Teams", true);
        Book.back(reader, part);
        Book.awaitReady(reader);
        assertEquals("101:0", place(reader));
    }

    @Test
    public void bookmarksAreAddedListedOpenedAndRemoved() {
        ReaderActivity reader = Book.read(Book.overview()).get();
        Book.awaitReady(reader);
        // The first bookmark goes on the second page, 101:1.
        Book.nextPage(reader);
        reader.findViewById(R.id.bookmark_touch_box).performClick();
        TestApp.await("the bookmark saved", () -> "Bookmark added".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.await("the page's bookmark icon", () -> Book.pageView(reader).getBookmark().getVisibility() == View.VISIBLE);
        // Three more turns put the second bookmark on a different page.
        for (int i = 0; i < 3; i++) Book.nextPage(reader);
        reader.findViewById(R.id.bookmark_touch_box).performClick();
        // Both toasts read "Bookmark added", so the count of two, not the text, is what shows the
        // second save.
        TestApp.await("the second bookmark", () -> ShadowToast.shownToastCount() == 2);

        // The list names each by its page's first words; a tap opens the reader there.
        Book.openBookmark(reader, "Listening First", "Teams that work well learn faster");
        assertEquals("101:1", place(reader));

        // The page's box removes its bookmark; a long press in the list removes the other.
        reader.findViewById(R.id.bookmark_touch_box).performClick();
        TestApp.await("the bookmark removed", () -> "Bookmark removed".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.await("no icon", () -> Book.pageView(reader).getBookmark().getVisibility() != View.VISIBLE);
        ActivityController<ReaderNavActivity> list = Book.contents(reader);
        View listed = Book.tab(list.get(), 1);
        // The page's box removed only the opened page's bookmark, so "Listening First" is the
        // entry left to remove from the list.
        TestApp.await("one bookmark", () -> find(listed, "Listening First", true) != null);
        assertNull(find(listed, "Teams that work well", true));
        ListView popup = Book.longPress(listed, "Listening First");
        // The popup's first entry is the remove action, which is why item 0 is clicked next.
        assertEquals("Remove bookmark", String.valueOf(popup.getAdapter().getItem(0)));
        popup.performItemClick(popup.getChildAt(0), 0, 0);
        TestApp.await("the list empty", () -> find(listed, "Listening First", true) == null);
        Book.back(reader, list);
        // After the list removal and the return to the reader, the reader's bookmark view no
        // longer lists the entry either.
        assertNull(find(Book.noBookmarks(reader), "Listening First", true));
    }
}
