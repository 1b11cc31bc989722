/*
 * Drives the reader through paging, leaving and resuming, restoring from a parcelled saved state,
 * and recreation before the first page. It also covers the calls its page receives through the
 * JavaScript bridge and the web view client. Each test opens the reader through the book overview,
 * waits with Book.awaitReady, and reads the place from the page Book.page returns: the external
 * chunk id, the page marker and, where a restore matters, the paragraph id. The place left behind
 * is checked through the LOCATION extra of the next Read, the overview model's lastPosition, and
 * the page the reopened reader shows.
 */
package com.zenvinor.android.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.book.reader.ReaderImageActivity;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ReaderTest {
    @Test
    public void readsPageByPageAcrossChunksAndResumesWhereLeft() {
        BookOverviewActivity overview = Book.overview();
        ActivityController<ReaderActivity> controller = Book.read(overview);
        ReaderActivity reader = controller.get();
        Book.awaitReady(reader);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.reader_horz_pager).getVisibility());
        PagedBookChunk page = Book.page(reader);
        // A fresh book opens on page 0 of chunk 101, in the horizontal pager.
        assertEquals("101 page 0", page.getExtChunkId() + " page " + page.getPageMarker());

        // Swiping on turns the pages of 101 (3), 102 (4) and 103 (2), each chunk loading as
        // its neighbour is reached; the last page turns no further.
        StringBuilder pages = new StringBuilder(page.getExtChunkId() + ":" + page.getPageMarker());
        // The book has nine pages, so eight turns reach the end; the ninth turn repeats 103:1,
        // showing that the last page stops the pager.
        for (int i = 0; i < 9; i++) {
            page = Book.nextPage(reader);
            pages.append(' ').append(page.getExtChunkId()).append(':').append(page.getPageMarker());
        }
        assertEquals("101:0 101:1 101:2 102:0 102:1 102:2 102:3 103:0 103:1 103:1", pages.toString());

        // Leaving saves the place on the server and in the progress table; Resume reopens there.
        controller.pause().stop().destroy();
        TestApp.await("Resume", () -> TestApp.visibleText(overview).contains("Resume"));
        ActivityController<ReaderActivity> again = Book.read(overview);
        // The location joins asset id, chunk id and paragraph id, so "_ss_book:1001:103:103_p2"
        // points into chunk 103, and the reopened reader lands on page 1 of that chunk.
        assertEquals("_ss_book:1001:103:103_p2", again.getIntent().getStringExtra("com.zenvinor.android.LOCATION"));
        Book.awaitReady(again.get());
        page = Book.page(again.get());
        assertEquals("103 page 1", page.getExtChunkId() + " page " + page.getPageMarker());
    }

    @Test
    public void aOnePageChunkTurnsOntoTheFirstPageOfTheNext() {
        // The summary's chunks 501 (2 pages), 502 (1) and 503 (2).
        ReaderActivity reader = Book.read(Book.overview("_ss_book:5001")).get();
        Book.awaitReady(reader);
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            PagedBookChunk page = Book.nextPage(reader);
            pages.append(page.getExtChunkId()).append(':').append(page.getPageMarker()).append(' ');
        }
        // Chunk 502 has a single page, so the turn after 502:0 lands on 503:0.
        assertEquals("501:1 502:0 503:0 ", pages.toString());
    }

    @Test
    public void aReaderRestoredAfterItsProcessEndedKeepsItsPlace() {
        BookOverviewActivity overview = Book.overview();
        ActivityController<ReaderActivity> controller = Book.read(overview);
        Book.awaitReady(controller.get());
        Book.nextPage(controller.get());
        Book.nextPage(controller.get());

        // The system keeps the saved state as a parcel and hands it to the reader it starts anew;
        // the page and the cached chunks come back from it, the next chunk from that cache.
        Bundle saved = new Bundle();
        // saveInstanceState runs between stop and destroy and fills the bundle the new reader
        // receives.
        controller.pause().stop().saveInstanceState(saved).destroy();
        Parcel parcel = Parcel.obtain();
        // Writing the bundle through a Parcel and reading it back makes every saved value go
        // through real marshalling, instead of the live objects being handed over.
        saved.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 so createFromParcel reads from the start of the
        // written data.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Sets the reader's class loader on the bundle so the app's own Parcelable types in it can
        // be unmarshalled.
        restored.setClassLoader(ReaderActivity.class.getClassLoader());
        // The new reader gets the old intent plus the restored bundle, the same pair a restarted
        // activity receives.
        controller = Robolectric.buildActivity(ReaderActivity.class, controller.getIntent()).setup(restored);
        ReaderActivity reader = controller.get();
        Book.awaitReady(reader);
        PagedBookChunk page = Book.page(reader);
        // Two turns from 101:0 left the reader on 101:2, whose paragraph is 101_p3, and the
        // restore returns exactly there.
        assertEquals("101 page 2 101_p3", page.getExtChunkId() + " page " + page.getPageMarker() + " " + page.getParaId());
        page = Book.nextPage(reader);
        assertEquals("102 page 0 102_h1", page.getExtChunkId() + " page " + page.getPageMarker() + " " + page.getParaId());

        controller.pause().stop().destroy();
        // The overview model is updated asynchronously after destroy, so the test polls until
        // lastPosition names chunk 102 and paragraph 102_h1.
        TestApp.await("the place in 102", () -> "_ss_book:1001:102:102_h1".equals(overview.model.lastPosition));
    }

    @Test
    public void aTapTogglesTheToolbarAndAnImageOpensFullScreen() {
        BookOverviewActivity overview = Book.overview();
        ReaderActivity reader = Book.read(overview).get();
        Book.awaitReady(reader);
        // handleLinks.js reports a tap on the page, or on an image with its src.
        ReaderWebView page = Book.pageView(reader).getWebView();
        View toolbar = reader.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        ((ReaderWebView) shadowOf(page).getJavascriptInterface("ReaderClickListener")).onReaderClick();
        TestApp.await("the toolbar hidden", () -> toolbar.getVisibility() == View.GONE);
        ((ReaderWebView) shadowOf(page).getJavascriptInterface("ReaderClickListener")).onReaderClick();
        TestApp.await("the toolbar shown", () -> toolbar.getVisibility() == View.VISIBLE);

        shadowOf(reader).getNextStartedActivity(); // the contents the first Read opened
        ((ReaderWebView) shadowOf(page).getJavascriptInterface("ReaderImageClickListener")).onReaderImageClick(overview.model.imageUrl);
        TestApp.await("the image screen", () -> shadowOf(reader).peekNextStartedActivity() != null);
        ReaderImageActivity image = TestApp.open(reader, ReaderImageActivity.class).get();
        // The full-screen view counts as loaded once it holds a BitmapDrawable.
        TestApp.await("the image", () -> ((ImageView) image.findViewById(R.id.reader_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aReaderTurnedBeforeItsFirstPageCameStillOpensTheBook() {
        // Turned (recreated) while the first chunk was still on its way: no page is saved yet.
        ActivityController<ReaderActivity> controller = Book.read(Book.overview());
        // recreate runs before awaitReady, so the activity is torn down and rebuilt while the
        // first chunk is still loading and no place has been saved.
        controller.recreate();
        Book.awaitReady(controller.get());
        PagedBookChunk page = Book.page(controller.get());
        // With no saved page, the rebuilt reader starts at the beginning of the book.
        assertEquals("101 page 0", page.getExtChunkId() + " page " + page.getPageMarker());
    }

    @Test
    public void aTelephoneLinkInAPageOpensOutsideTheReader() {
        ReaderActivity reader = Book.read(Book.overview()).get();
        Book.awaitReady(reader);
        shadowOf(reader).getNextStartedActivity(); // the contents the first Read opened
        ReaderWebView page = Book.pageView(reader).getWebView();
        // Returning true means the web view does not load the link itself; the reader starts an
        // activity carrying the tel URI instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:5550100"));
        assertEquals(Uri.parse("tel:5550100"), shadowOf(reader).getNextStartedActivity().getData());
    }
}
