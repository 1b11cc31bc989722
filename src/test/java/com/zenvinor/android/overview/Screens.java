package com.zenvinor.android.overview;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.interest.ViewInterestActivity;

import java.util.ArrayList;
import java.util.List;

/** Finding and clicking what a screen shows, for the overview, asset-bin and course tests. */
final class Screens {
    private Screens() {}

    /** Signs in as jdoe and follows Home's first "View all" (the Leadership topic) to its bins. */
    static ViewInterestActivity leadershipBins() {
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        TestApp.await("home's collections", () -> find(root(home), "View all") != null);
        click(root(home), "View all");
        ViewInterestActivity bins = TestApp.next(home, ViewInterestActivity.class);
        TestApp.await("the bins' assets", () -> find(root(bins), "Leading High-Performance Teams") != null);
        return bins;
    }

    /** Selects the tab with the given title and lets the pager settle on its page. */
    static void selectTab(Activity activity, String title) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                final int index = i;
                ViewPager pager = activity.findViewById(R.id.pager);
                TestApp.await("the " + title + " page", () -> pager.getCurrentItem() == index);
                return;
            }
        }
        fail("no tab " + title);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The view of the pager's current page (its fragment's view). */
    static View page(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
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

    /** The asset card (SingleAssetCollectionView) that shows the given title. */
    static View cardOf(View root, String title) {
        for (View v = find(root, title); v != null; v = (View) v.getParent()) {
            if (v instanceof SingleAssetCollectionView) return v;
        }
        fail("no card \"" + title + "\" in " + text(root));
        return null;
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
