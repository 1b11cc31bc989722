/*
 * Checks that reordering Home's topics on the arrange screen reaches Home. It signs in, reads
 * Home's collection order, and goes Home, then settings, then arrange. There it drags the first
 * topic down by its handle with synthetic touch events, checks that the new order survives
 * recreate, leaves with back, and waits for Home to list its collections in the new order.
 * collections reads the order from Home's adapter models; titles reads it from the arrange list's
 * rows as they are drawn.
 */
package com.zenvinor.android.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.arrange.ArrangeActivity;
import com.zenvinor.android.ui.home.home.recycler.HomeAdapter;
import com.zenvinor.android.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ArrangeTest {
    /** Each test starts from the server's data file (home topics are kept by the server). */
    @Before
    public void freshServer() {
        TestApp.freshServer();
    }

    /**
     * Keeps only the rows that Home.describe labels as collections and strips the 11-character
     * "COLLECTION " prefix, so "COLLECTION Leadership" gives "Leadership"; a recents row would
     * give "recents".
     */
    private static List<String> collections(HomeAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String row = Home.describe(adapter.models.get(i));
            if (row.startsWith("COLLECTION ")) out.add(row.substring(11));
        }
        return out;
    }

    /** The topic titles of the shown rows, top to bottom. */
    private static List<String> titles(RecyclerView recycler) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        // Sorting by getY orders the rows by where they are drawn rather than by child index.
        rows.sort((a, b) -> Float.compare(a.getY(), b.getY()));
        List<String> out = new ArrayList<>();
        // Every row must contain a topic_title TextView, or the cast and the getText call fail.
        for (View row : rows) out.add(((TextView) row.findViewById(R.id.topic_title)).getText().toString());
        return out;
    }

    /**
     * Sends one MotionEvent whose down time and event time are both now, with meta state 0, and
     * recycles it after dispatch because obtain hands out pooled events; the wait that follows has
     * a condition that is always true.
     */
    private static void touch(RecyclerView recycler, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        recycler.dispatchTouchEvent(event);
        event.recycle();
        TestApp.await("the touch handled", () -> true);
    }

    @Test
    public void draggingATopicAndLeavingPostsTheNewOrderAndHomeReloadsInIt() {
        Intent toHome = shadowOf(TestApp.signIn("jdoe", "secret1")).getNextStartedActivity();
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        HomeActivity home = homeController.get();
        assertEquals("[Leadership, Communication, Cloud Computing]", collections(TestApp.awaitRows(home)).toString());

        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        // Home is paused and stopped by hand while settings is in front; it is restarted at the
        // end of the test.
        homeController.pause().stop();
        SettingsActivity settings = TestApp.next(home, SettingsActivity.class);
        settings.findViewById(R.id.interests_arrange_container).performClick();
        ActivityController<ArrangeActivity> screen = Robolectric.buildActivity(ArrangeActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        ArrangeActivity arrange = screen.get();

        RecyclerView recycler = arrange.findViewById(R.id.recycler);
        // Three children match the three collections Home showed.
        TestApp.await("the home topics", () -> recycler.getAdapter() != null && recycler.getChildCount() == 3);
        assertEquals("[Leadership, Communication, Cloud Computing]", titles(recycler).toString());

        // Drag Leadership by its handle below Communication.
        View first = recycler.getChildAt(0);
        View handle = first.findViewById(R.id.handle);
        // x is the handle's horizontal centre measured from its parent's left edge, and y is the
        // first row's vertical centre in the list.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        // Six moves of a quarter row each come to 1.5 rows; for a 100-pixel row, the drag starts
        // at 50 and moves 25 at a time to 200, the border between the second and third rows, so
        // Leadership passes Communication but not Cloud Computing.
        float step = first.getHeight() / 4f;
        touch(recycler, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 6; i++) touch(recycler, MotionEvent.ACTION_MOVE, x, y + i * step);
        touch(recycler, MotionEvent.ACTION_UP, x, y + 6 * step);
        TestApp.await("the drop", () -> true);
        assertEquals("[Communication, Leadership, Cloud Computing]", titles(recycler).toString());

        // Turning the device keeps the new order.
        screen.recreate();
        // recreate replaces the activity, so the new instance and its recycler are fetched again;
        // the old references would point at the discarded screen.
        ArrangeActivity turned = screen.get();
        RecyclerView after = turned.findViewById(R.id.recycler);
        TestApp.await("the topics again", () -> after.getChildCount() == 3);
        assertEquals("[Communication, Leadership, Cloud Computing]", titles(after).toString());

        turned.onBackPressed();
        // Waiting on isFinishing confirms that back actually closed the arrange screen before Home
        // is brought back.
        TestApp.await("the order saved", turned::isFinishing);

        // Restarts the Home that was stopped before settings; awaitRows sits inside the condition,
        // so every retry reads the adapter afresh.
        homeController.restart().resume();
        TestApp.await("home in the new order", () ->
                collections(TestApp.awaitRows(home)).toString().equals("[Communication, Leadership, Cloud Computing]"));
    }
}
