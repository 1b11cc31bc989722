/*
 * A single test drives the bins screen of the Leadership topic. It checks the tab names in order,
 * and for each bin's tab checks the one card it lists and what a click on that card starts. Then
 * it uses a card's menu to add the asset to a My Learning set and checks the toast and the result
 * code of the location picker. The titles helper collects card titles by walking the tab's view
 * tree.
 */
package com.zenvinor.android.overview;

import static com.zenvinor.android.TestApp.click;
import static com.zenvinor.android.TestApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fresh application for each test, so no earlier sign-in or stored data carries over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class AssetBinTest {
    @Test
    public void tabsPerBinListTheirAssetsAndCardsOpenTheirBinsOverviewAndMenu() {
        TestApp.freshServer();
        ViewInterestActivity bins = Screens.leadershipBins();
        // The tabs: all, then each bin the topic has assets in.
        TabLayout tabs = bins.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        // "All" comes first, then the bins in this order; a bin with no assets for the topic would
        // have no tab.
        assertEquals(Arrays.asList("All", "Books", "Audiobooks", "Summaries", "Business Impact"), titles);

        // Each row holds a tab, the one card title that tab lists, and the overview class a click
        // on that card must start.
        String[][] cards = {
                {"Books", "Leading High-Performance Teams", BookOverviewActivity.class.getName()},
                {"Audiobooks", "Negotiation Essentials", AudioBookActivity.class.getName()},
                {"Summaries", "Summary: The Effective Manager", BookOverviewActivity.class.getName()},
                {"Business Impact", "Handling Difficult Conversations", CourseOverviewActivity.class.getName()}};
        for (String[] card : cards) {
            Screens.selectTab(bins, card[0]);
            // Each tab lists the topic's assets of its bin, and a card opens its bin's overview.
            assertEquals(Arrays.asList(card[1]), titles(Screens.page(bins)));
            click(Screens.page(bins), card[1]);
            // Only the started intent is read, and no activity is built from it, so the bins
            // screen stays in front for the next row.
            Intent started = shadowOf(bins).getNextStartedActivity();
            assertEquals(card[2], started.getComponent().getClassName());
            // The overview receives the asset as an AssetDetailViewModel under
            // BaseOverviewActivity.ASSET.
            assertEquals(card[1], ((AssetDetailViewModel) started.getParcelableExtra(BaseOverviewActivity.ASSET)).title);
        }

        // The card's menu adds the asset to a My Learning set.
        Screens.cardOf(Screens.page(bins), "Handling Difficult Conversations").findViewById(R.id.asset_menu).performClick();
        ChangeMyLearningLocationActivity location = TestApp.next(bins, ChangeMyLearningLocationActivity.class);
        // The picker loads the user's sets before they can be chosen, so the test waits for the
        // set's name to appear.
        TestApp.await("the sets", () -> find(Screens.root(location), "Leadership Track") != null);
        assertTrue(TestApp.visibleText(location).contains(location.getString(R.string.add_to_my_learning)));
        click(Screens.root(location), "Leadership Track");
        location.findViewById(R.id.done_button).performClick();
        // Done adds the asset to the set and then finishes the picker; the toast and the result
        // code are read after that.
        TestApp.await("the assignment", () -> location.isFinishing());
        assertEquals(location.getString(R.string.added_to_my_learning), ShadowToast.getTextOfLatestToast());
        assertEquals(4605, shadowOf(location).getResultCode());
    }

    /** The titles of the asset cards under the view. */
    private static List<String> titles(View view) {
        List<String> out = new ArrayList<>();
        // A card's title is read from its own title view, and the walk does not go below a card,
        // so only card titles are collected.
        if (view instanceof SingleAssetCollectionView) {
            out.add(((TextView) view.findViewById(R.id.title)).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Depth-first in child order, so the titles come out in screen order; a view that is
            // not a group adds nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(titles(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
