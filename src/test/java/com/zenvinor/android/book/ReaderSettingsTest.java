/*
 * Exercises the reader settings dialog: each text, layout or theme change must repaginate the open
 * chunk, keep the reader on the paragraph it showed, and be stored so a fresh reader uses it.
 * Results are read from the page view's HTML (font size, line height, alignment, font, dark
 * stylesheet). The place is read as chunk id plus paragraph id, because page numbers change with
 * repagination. Brightness is driven by synthetic touches on the seek bar, with the WRITE_SETTINGS
 * app op either left at default or allowed, giving either a window-only brightness or the system
 * setting. Persistence is checked by destroying the reader and dropping the cached Datastore
 * before opening a new reader.
 */
package com.zenvinor.android.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ReaderSettingsTest {
    /**
     * Uses the paragraph id rather than the page marker, since repagination renumbers pages but
     * keeps paragraphs; for example "101:101_p2".
     */
    private static String place(ReaderActivity reader) {
        PagedBookChunk page = Book.page(reader);
        return page.getExtChunkId() + ":" + page.getParaId();
    }

    @Test
    public void settingsRepaginateOnTheSameParagraphAndAreKept() throws Exception {
        BookOverviewActivity overview = Book.overview();
        ActivityController<ReaderActivity> controller = Book.read(overview);
        ReaderActivity reader = controller.get();
        Book.awaitReady(reader);
        Book.nextPage(reader);
        // The default 16px text size is checked on the second page so that the later changes are
        // measured against it.
        assertTrue(Book.html(Book.pageView(reader)).contains("font-size: 16px"));

        shadowOf(reader).clickMenuItem(R.id.action_reader_settings);
        // Runs the queued main-thread work so the dialog fragment is attached and has a view
        // before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) reader.getFragmentManager().findFragmentByTag("ReaderActivity.settings")).getView();

        // Each change repaginates the chunk and reopens the reader on the paragraph it showed.
        dialog.findViewById(R.id.increase_text_size_button).performClick();
        Book.awaitReady(reader);
        // One step up moves the text from 16px to 18px; the chunk reflows, yet the reader stays on
        // paragraph 101_p2.
        assertEquals("101:101_p2", place(reader));
        assertTrue(Book.html(Book.pageView(reader)).contains("font-size: 18px"));
        dialog.findViewById(R.id.increase_line_spacing_button).performClick();
        Book.awaitReady(reader);
        // One line-spacing step gives a line height of 28px in the page HTML.
        assertTrue(Book.html(Book.pageView(reader)).contains("line-height: 28px"));
        // A spinner tells its listener of the selected view as a device does.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ((Spinner) dialog.findViewById(R.id.text_align_spinner)).setSelection(1);
        // Polls until the page HTML carries the new alignment, since the change reaches the page
        // only after the spinner's listener runs.
        Book.await(reader, "justified text", () -> Book.html(Book.pageView(reader)).contains("text-align: justify"));
        ((Spinner) dialog.findViewById(R.id.font_spinner)).setSelection(1);
        // The second font is not named in the test; it only needs the default font-family to be
        // gone, and reads the chosen name back from the spinner below.
        Book.await(reader, "the other font", () -> !Book.html(Book.pageView(reader)).contains("font-family: Open Sans"));
        // Cleared right after the two spinner changes so the system property does not carry over
        // into other tests in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Includes the trailing semicolon, so it matches only the whole declaration in the page
        // HTML.
        String font = "font-family: " + ((Spinner) dialog.findViewById(R.id.font_spinner)).getSelectedItem() + ";";
        dialog.findViewById(R.id.dark_style_toggle).performClick();
        Book.await(reader, "the dark theme", () -> Book.html(Book.pageView(reader)).contains("styles/dark.css"));
        assertEquals("101:101_p2", place(reader));
        String html = Book.html(Book.pageView(reader));
        // Earlier settings survive later ones: alignment and font are still in the HTML after the
        // theme switch.
        assertTrue(html, html.contains("text-align: justify") && html.contains(font));

        // The vertical pager takes over the same page.
        dialog.findViewById(R.id.vertical_toggle).performClick();
        Book.awaitReady(reader);
        // The horizontal pager is GONE, not just hidden, once the vertical one is in use.
        assertEquals(View.GONE, reader.findViewById(R.id.reader_horz_pager).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.reader_vert_pager).getVisibility());
        assertEquals("101:101_p2", place(reader));

        // Brightness follows the bar at once and is kept when the finger lifts. The app holds no
        // WRITE_SETTINGS, so, as on a device, only the reader's window changes.
        AppOpsManager appOps = (AppOpsManager) reader.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), reader.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // The bar's start is the least brightness, 10 percent.
        drag(dialog.findViewById(R.id.brightness_bar), 0f);
        // Window brightness is a fraction from 0 to 1, so 10 percent reads as 0.1.
        assertEquals(0.1f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        // A new process reads them back from the Datastore.
        controller.pause().stop().destroy();
        Field store = PersistenceModule.class.getDeclaredField("store");
        store.setAccessible(true);
        // Nulling the static field drops the cached Datastore, so the next reader has to build a
        // new one and can see only what was persisted.
        store.set(null, null);
        TestApp.await("Resume", () -> TestApp.visibleText(overview).contains("Resume"));
        ReaderActivity again = Book.read(overview).get();
        Book.awaitReady(again);
        assertEquals(View.VISIBLE, again.findViewById(R.id.reader_vert_pager).getVisibility());
        html = Book.html(Book.pageView(again));
        assertTrue(html, html.contains("font-size: 18px") && html.contains("line-height: 28px") && html.contains(font)
                && html.contains("text-align: justify") && html.contains("styles/dark.css"));
        // The new reader also applies the kept brightness to its own window.
        assertEquals(0.1f, again.getWindow().getAttributes().screenBrightness, 0.001f);
        shadowOf(again).clickMenuItem(R.id.action_reader_settings);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ((DialogFragment) again.getFragmentManager().findFragmentByTag("ReaderActivity.settings")).getView();
        // The bar reopens at progress 0, its start, matching the 0.1 brightness that was kept.
        assertEquals(0, ((SeekBar) dialog.findViewById(R.id.brightness_bar)).getProgress());
    }

    @Test
    public void withWriteSettingsTheFullBarGivesTheScreenFullBrightness() {
        ReaderActivity reader = Book.read(Book.overview()).get();
        Book.awaitReady(reader);
        shadowOf(reader).clickMenuItem(R.id.action_reader_settings);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) reader.getFragmentManager().findFragmentByTag("ReaderActivity.settings")).getView();
        // Holding WRITE_SETTINGS, the bar sets the system's brightness, which runs from 0 to 255.
        AppOpsManager appOps = (AppOpsManager) reader.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ALLOWED grants the op, which moves the bar's effect from the window to the system
        // setting.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), reader.getPackageName(), AppOpsManager.MODE_ALLOWED);
        drag(dialog.findViewById(R.id.brightness_bar), 1f);
        // Dragging to the bar's end writes the top of the 0 to 255 range; the -1 default makes a
        // missing setting fail the check.
        assertEquals(255, Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    /**
     * Simulates a finger drag on the bar: a press at its middle, a move to the target and a lift
     * there, 50 ms apart, so the bar sees a touch start, a change and an end of tracking.
     */
    private static void drag(SeekBar bar, float to) {
        long t = SystemClock.uptimeMillis();
        // The target x stays inside the padding: to = 0 gives paddingLeft and to = 1 gives width
        // minus paddingRight. For a width of 200 with 10 padding on each side, to = 0.5 gives x =
        // 10 + 0.5 * 180 = 100.
        float y = bar.getHeight() / 2f, x = bar.getPaddingLeft() + to * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }
}
