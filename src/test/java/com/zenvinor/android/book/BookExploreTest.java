package com.zenvinor.android.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.book.reader.nav.ReaderNavActivity;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookExploreTest {
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
    static void clickText(Activity a, String text) {
        for (View v = find(a.getWindow().getDecorView(), text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) { v.performClick(); return; }
        }
        throw new AssertionError("no " + text + " in " + TestApp.visibleText(a));
    }

    static void back(ReaderActivity r, ActivityController<ReaderNavActivity> nc) {
        ReaderNavActivity nav = nc.get();
        System.out.println("NAV RESULT " + shadowOf(nav).getResultCode() + " " + shadowOf(nav).getResultIntent() + " finishing " + nav.isFinishing());
        shadowOf(r).receiveResult(nc.getIntent(), shadowOf(nav).getResultCode(), shadowOf(nav).getResultIntent());
        nc.pause().stop().destroy();
    }

    @Test
    public void explore() {
        BookOverviewActivity ov = Book.overview();
        ActivityController<ReaderActivity> rc = Book.read(ov);
        ReaderActivity r = rc.get();
        ActivityController<ReaderNavActivity> nc = Book.open(r, ReaderNavActivity.class);
        TestApp.await("toc", () -> TestApp.visibleText(nc.get()).contains("Chapter 2: Building Trust"));
        System.out.println("TOC " + TestApp.visibleText(nc.get()));
        clickText(nc.get(), "Listening First");
        back(r, nc);
        Book.awaitReady(r);
        PagedBookChunk p = Book.page(r);
        System.out.println("PAGE " + p + " ext " + p.getExtChunkId() + " para " + p.getParaId());
        Book.nextPage(r);
        r.findViewById(R.id.bookmark_touch_box).performClick();
        TestApp.await("bookmark added", () -> TestApp.visibleText(r).size() > 0 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TestApp.await("icon", () -> { View pv = Book.pager(r).getChildAt(0); return false || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null; });
        shadowOf(r).clickMenuItem(R.id.action_reader_contents);
        ActivityController<ReaderNavActivity> nc2 = Book.open(r, ReaderNavActivity.class);
        ((android.support.v4.view.ViewPager) nc2.get().findViewById(R.id.pager)).setCurrentItem(1);
        TestApp.await("bookmarks", () -> { System.out.println("BM " + TestApp.visibleText(nc2.get())); return TestApp.visibleText(nc2.get()).size() > 4; });
        System.out.println("BMS " + TestApp.visibleText(nc2.get()));
    }
}
