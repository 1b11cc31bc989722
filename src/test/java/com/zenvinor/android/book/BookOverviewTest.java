/*
 * Drives the book overview screen under Robolectric and checks what it shows and which screen each
 * button starts. Each test builds the overview through Book and clicks a button. It then reads the
 * intent the clicked screen recorded, or opens the started activity through TestApp. The offline
 * test stops the shared server and turns offline mode on through the dialog, so its finally block
 * puts both back for the tests that follow.
 */
package com.zenvinor.android.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.book.reader.nav.ReaderNavActivity;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.util.ApiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class BookOverviewTest {
    @Test
    public void overviewShowsTheBookAndReadOpensItsContents() {
        BookOverviewActivity overview = Book.overview();
        List<String> text = TestApp.visibleText(overview);
        assertTrue(text.toString(), text.contains("Leading High-Performance Teams"));
        assertTrue(text.toString(), text.contains("Dana Reyes"));
        assertTrue(text.toString(), text.contains("Read"));
        // The cover loads asynchronously, so the test polls until the image view holds a drawable
        // instead of checking right after creation.
        TestApp.await("the cover", () -> ((ImageView) overview.findViewById(R.id.assetImage)).getDrawable() != null);
        // This book has no audio, so the audiobook button is INVISIBLE rather than shown.
        assertEquals(View.INVISIBLE, overview.findViewById(R.id.audiobook).getVisibility());

        // A book never opened starts at its table of contents, the first chapter loading behind.
        overview.findViewById(R.id.read).performClick();
        // peek reads the started intent without taking it off Robolectric's queue of started
        // activities.
        Intent reader = shadowOf(overview).peekNextStartedActivity();
        assertTrue(reader.getBooleanExtra("com.zenvinor.android.OPEN_TOC", false));
        ReaderActivity opened = TestApp.open(overview, ReaderActivity.class).get();
        // The reader, not the overview, starts the contents screen once it is created with the
        // OPEN_TOC extra.
        assertEquals(ReaderNavActivity.class.getName(),
                shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        Book.awaitReady(opened);
        assertEquals("101", Book.page(opened).getExtChunkId());
    }

    @Test
    public void aSummaryWithAudioOffersItsAudiobook() {
        // Asset 5001 is a summary with audio, so the same button is visible here.
        BookOverviewActivity overview = Book.overview("_ss_book:5001");
        assertEquals(View.VISIBLE, overview.findViewById(R.id.audiobook).getVisibility());
        overview.findViewById(R.id.audiobook).performClick();
        // Opening the audiobook finishes the overview, so the audiobook's Book button has to start
        // a new overview rather than return to this one.
        assertTrue(overview.isFinishing());
        // The audiobook's Book button leads back to the book.
        AudioBookActivity audio = TestApp.next(overview, AudioBookActivity.class);
        TestApp.await("the book button", () -> audio.findViewById(R.id.book).getVisibility() == View.VISIBLE);
        audio.findViewById(R.id.book).performClick();
        assertEquals(BookOverviewActivity.class.getName(),
                shadowOf(audio).getNextStartedActivity().getComponent().getClassName());
        assertTrue(audio.isFinishing());
    }
    @Test
    public void readIsUnavailableOnceTheAppWentOffline() {
        BookOverviewActivity overview = Book.overview();
        try {
            // The network goes away while the reader loads: its offline dialog, "stay offline".
            TestApp.server().stop();
            ReaderActivity reader = Book.read(overview).get();
            TestApp.await("the offline dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.stay_offline_button).performClick();
            assertTrue(reader.isFinishing());
            assertEquals(BaseActivity.RESULT_NETWORK_ERROR, shadowOf(reader).getResultCode());

            // Takes the earlier reader intent off the queue so the null check below sees only what
            // the second Read click starts.
            shadowOf(overview).getNextStartedActivity();
            overview.findViewById(R.id.read).performClick();
            // With offline mode on, Read starts no activity at all.
            assertNull(shadowOf(overview).getNextStartedActivity());
        } finally {
            // Offline mode is static app state and the server is shared, so both are restored even
            // when an assertion fails; otherwise later tests would start offline with no server.
            ApiUtils.setOfflineMode(false);
            TestApp.freshServer();
        }
    }
}
