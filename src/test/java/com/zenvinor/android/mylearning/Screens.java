package com.zenvinor.android.mylearning;

import static org.junit.Assert.fail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/** Finding and clicking what a screen shows, for the My Learning tests. */
final class Screens {
    private Screens() {}

    /** Signs in as jdoe and opens Home on the given tab (1 My Assigned, 2 My Learning). */
    static HomeActivity homeOnTab(int tab) {
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(tab, false);
        return home;
    }

    /** The page of the home pager (or of a set screen) that is shown now. */
    static View page(android.app.Activity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX() && child.getWidth() > 0) return child;
        }
        return pager;
    }

    /** Drags the row holding the text by its drag handle onto the row holding the other text,
     * with the touch events a finger sends, and lets the drop settle. */
    static void drag(android.support.v7.widget.RecyclerView list, int handleId, String row, String onto) {
        View from = rowOf(list, row), to = rowOf(list, onto);
        View handle = from.findViewById(handleId);
        int[] at = new int[2], listAt = new int[2], toAt = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        to.getLocationInWindow(toAt);
        float x = at[0] - listAt[0] + handle.getWidth() / 2f, y = at[1] - listAt[1] + handle.getHeight() / 2f;
        float endY = toAt[1] - listAt[1] + to.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y + (endY - y) * i / 10, 0));
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, endY, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The direct child of the list that shows the text. */
    static View rowOf(android.view.ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        fail("no row \"" + text + "\" in " + text(list));
        return null;
    }

    /** Hands the finished child's result back to the activity that started it, as Android does. */
    static void returnResult(android.app.Activity from, android.app.Activity child) {
        if (!child.isFinishing()) fail(child.getClass().getSimpleName() + " did not finish");
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(child);
        org.robolectric.Shadows.shadowOf(from).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The text of every shown TextView under the view, in layout order. */
    static List<String> text(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Clicks the shown text's nearest ancestor (or itself) that listens for clicks. */
    static void click(View root, String text) {
        View found = find(root, text);
        if (found == null) fail("no \"" + text + "\" in " + text(root));
        for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        fail("nothing clickable holds \"" + text + "\"");
    }

    static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
