package com.zenvinor.android.overview;

import static com.zenvinor.android.TestApp.click;
import static com.zenvinor.android.TestApp.find;
import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.interest.ViewInterestActivity;

/** Reaching the bins, tabs and cards, for the overview, asset-bin and course tests. */
final class Screens {
    private Screens() {}

    /** Signs in as jdoe and follows Home's first "View all" (the Leadership topic) to its bins. */
    static ViewInterestActivity leadershipBins() {
        return leadershipBins(TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class));
    }

    /** Follows the given Home's first "View all" (the Leadership topic) to its bins. */
    static ViewInterestActivity leadershipBins(HomeActivity home) {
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

    /** The asset card (SingleAssetCollectionView) that shows the given title. */
    static View cardOf(View root, String title) {
        for (View v = find(root, title); v != null; v = (View) v.getParent()) {
            if (v instanceof SingleAssetCollectionView) return v;
        }
        fail("no card \"" + title + "\" in " + text(root));
        return null;
    }
}
