package com.zenvinor.android.book;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.book.reader.nav.ReaderNavActivity;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;
import com.zenvinor.android.ui.book.reader.pages.Paginator;
import com.zenvinor.android.ui.book.reader.pages.ReaderAdapter;
import com.zenvinor.android.ui.book.reader.view.ReaderPageView;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reaching the book screens from the program's start, and playing the reader's page script. */
final class Book {
    static final String ID = "_ss_book:1001";
    static final String TRY_ID = "_ss_book:90001";
    private static final Set<Object> paginated = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Pattern ELEMENT = Pattern.compile("<(\\w+)[^>]* id=\"([0-9a-z][^\"]*)\"[^>]*>(.*?)</\\1>");

    private Book() {}

    /** Starts with a new stand-in server, signs in as jdoe, and opens the book's overview from its
     * card on Home, details loaded. */
    static BookOverviewActivity overview() {
        return overview(ID);
    }

    static BookOverviewActivity overview(String assetId) {
        TestApp.freshServer();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        TestApp.awaitValue("the book on Home", () -> TestApp.tile(home.getWindow().getDecorView(), assetId)).performClick();
        BookOverviewActivity overview = TestApp.next(home, BookOverviewActivity.class);
        TestApp.await("the book's details", () -> overview.findViewById(R.id.read).getVisibility() == View.VISIBLE);
        return overview;
    }

    /** Starts the app afresh in try-the-app mode and opens the bundled book's overview from Home. */
    static BookOverviewActivity tryOverview() {
        QuickTourActivity tour = TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), QuickTourActivity.class);
        tour.findViewById(R.id.tryApp).performClick();
        HomeActivity home = TestApp.next(tour, HomeActivity.class);
        View root = home.getWindow().getDecorView();
        TestApp.await("the bundled book on Home", () -> {
            for (RecyclerView list : lists(root)) list.scrollBy(0, 200);
            return TestApp.tile(root, TRY_ID) != null;
        });
        TestApp.tile(root, TRY_ID).performClick();
        BookOverviewActivity overview = TestApp.next(home, BookOverviewActivity.class);
        TestApp.await("the book's details", () -> overview.findViewById(R.id.read).getVisibility() == View.VISIBLE);
        return overview;
    }

    private static List<RecyclerView> lists(View v) {
        List<RecyclerView> out = new ArrayList<>();
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getLayoutManager() != null
                && ((RecyclerView) v).getLayoutManager().canScrollVertically()) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(lists(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Clicks Read (or Resume) on the overview and opens the reader it starts. */
    static ActivityController<ReaderActivity> read(BookOverviewActivity overview) {
        overview.findViewById(R.id.read).performClick();
        return TestApp.open(overview, ReaderActivity.class);
    }

    /** Runs the main looper until the condition holds, playing the page script on the way. */
    static void await(ReaderActivity reader, String what, BooleanSupplier condition) {
        TestApp.await(what, () -> {
            playPageScript(reader);
            return condition.getAsBoolean();
        });
    }

    /** Waits until the reader shows its pages and waits for nothing. */
    static void awaitReady(ReaderActivity reader) {
        await(reader, "the reader's pages", () -> reader.findViewById(R.id.reader_loading).getVisibility() == View.GONE
                && adapter(reader) != null && adapter(reader).getCount() > 0);
    }

    /**
     * The part of paginate.js: once the headless page holds a chunk, its Paginator gets the page
     * map, two elements a page, each page's blurb the text of its first element.
     */
    static void playPageScript(ReaderActivity reader) {
        WebView web = ((ReaderPageView) reader.findViewById(R.id.reader_headless_page)).getWebView();
        Object paginator = shadowOf(web).getJavascriptInterface("Paginator");
        if (!(paginator instanceof Paginator) || paginated.contains(paginator)
                || shadowOf(web).getLastLoadDataWithBaseURL() == null) return;
        paginated.add(paginator);
        List<String> ids = new ArrayList<>(), texts = new ArrayList<>();
        Matcher m = ELEMENT.matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        while (m.find()) {
            ids.add(m.group(2));
            texts.add(m.group(3).replaceAll("<[^>]*>", ""));
        }
        StringBuilder positions = new StringBuilder(), paras = new StringBuilder(), blurbs = new StringBuilder();
        for (int page = 0; page * 2 < ids.size(); page++) {
            String sep = page == 0 ? "" : ",";
            positions.append(sep).append(page * 320);
            paras.append(sep).append('[').append('"').append(ids.get(page * 2)).append('"');
            if (page * 2 + 1 < ids.size()) paras.append(",\"").append(ids.get(page * 2 + 1)).append('"');
            paras.append(']');
            blurbs.append(sep).append('"').append(texts.get(page * 2).replace("\"", "\\\"")).append('"');
        }
        ((Paginator) paginator).onJSPaginationFinished("{\"pagePositions\":[" + positions + "],\"pageParaIds\":["
                + paras + "],\"pageBlurbs\":[" + blurbs + "]}");
    }

    /** The pager the reader shows. */
    static ViewGroup pager(ReaderActivity reader) {
        View horizontal = reader.findViewById(R.id.reader_horz_pager);
        return (ViewGroup) (horizontal.getVisibility() == View.VISIBLE ? horizontal : reader.findViewById(R.id.reader_vert_pager));
    }

    static ReaderAdapter adapter(ReaderActivity reader) {
        View horizontal = reader.findViewById(R.id.reader_horz_pager);
        if (horizontal.getVisibility() == View.VISIBLE) return (ReaderAdapter) ((ViewPager) horizontal).getAdapter();
        return (ReaderAdapter) ((VerticalViewPager) reader.findViewById(R.id.reader_vert_pager)).getAdapter();
    }

    /** The page the reader shows now. */
    static PagedBookChunk page(ReaderActivity reader) {
        View horizontal = reader.findViewById(R.id.reader_horz_pager);
        int index = horizontal.getVisibility() == View.VISIBLE ? ((ViewPager) horizontal).getCurrentItem()
                : ((VerticalViewPager) reader.findViewById(R.id.reader_vert_pager)).getCurrentItem();
        return adapter(reader).getPageAtIndex(index);
    }

    /** Turns to the next page as a swipe does, and waits until the reader is ready there. */
    static PagedBookChunk nextPage(ReaderActivity reader) {
        View horizontal = reader.findViewById(R.id.reader_horz_pager);
        if (horizontal.getVisibility() == View.VISIBLE) {
            ((ViewPager) horizontal).setCurrentItem(((ViewPager) horizontal).getCurrentItem() + 1, false);
        } else {
            VerticalViewPager vertical = reader.findViewById(R.id.reader_vert_pager);
            vertical.setCurrentItem(vertical.getCurrentItem() + 1, false);
        }
        awaitReady(reader);
        return page(reader);
    }

    /** The page view the reader shows now. */
    static ReaderPageView pageView(ReaderActivity reader) {
        ViewGroup pager = pager(reader);
        PagedBookChunk page = page(reader);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getTag() instanceof PagedBookChunk && ((PagedBookChunk) child.getTag()).hashCode() == page.hashCode()) {
                return (ReaderPageView) child;
            }
        }
        throw new AssertionError("no view for " + page);
    }

    /** The HTML the page view shows. */
    static String html(ReaderPageView view) {
        return shadowOf(view.getWebView()).getLastLoadDataWithBaseURL().data;
    }

    /** Opens the contents (and bookmarks) from the reader's menu. */
    static ActivityController<ReaderNavActivity> contents(ReaderActivity reader) {
        shadowOf(reader).clickMenuItem(R.id.action_reader_contents);
        ActivityController<ReaderNavActivity> nav = TestApp.open(reader, ReaderNavActivity.class);
        TestApp.await("the contents", () -> TestApp.find(nav.get().getWindow().getDecorView(), "Chapter 1: ", true) != null);
        return nav;
    }

    /** Hands the finished contents screen's result back to the reader, as the system does. */
    static void back(ReaderActivity reader, ActivityController<ReaderNavActivity> nav) {
        if (!nav.get().isFinishing()) nav.get().onBackPressed();
        shadowOf(reader).receiveResult(nav.getIntent(), shadowOf(nav.get()).getResultCode(), shadowOf(nav.get()).getResultIntent());
        nav.pause().stop().destroy();
    }

    /** Opens the bookmarks tab of the contents, waits for the one that starts with `listed`, opens
     * the one that starts with `open`, and waits until the reader is ready there. */
    static void openBookmark(ReaderActivity reader, String listed, String open) {
        ActivityController<ReaderNavActivity> nav = contents(reader);
        View bookmarks = tab(nav.get(), 1);
        TestApp.await("the bookmarks", () -> TestApp.find(bookmarks, listed, true) != null);
        TestApp.click(bookmarks, open, true);
        back(reader, nav);
        awaitReady(reader);
    }

    /** Long-presses the list's entry that starts with the text and returns the menu it pops up. */
    static ListView longPress(View list, String text) {
        View item = TestApp.find(list, text, true);
        while (!item.isLongClickable()) item = (View) item.getParent();
        item.performLongClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
    }

    /** The bookmarks tab of a new contents screen, once it says there are none. */
    static View noBookmarks(ReaderActivity reader) {
        View none = tab(contents(reader).get(), 1);
        TestApp.await("no bookmarks", () -> TestApp.find(none, "No bookmarks yet", true) != null);
        return none;
    }

    /** The tab of the contents screen shown now (0 contents, 1 bookmarks), chosen first. */
    static View tab(ReaderNavActivity nav, int index) {
        ViewPager pager = nav.findViewById(R.id.pager);
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX() && child.getWidth() > 0) return child;
        }
        throw new AssertionError("no shown tab");
    }
}
