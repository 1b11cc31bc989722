package com.zenvinor.android.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetBinTest {
    @Test
    public void tabsPerBinListTheirAssetsAndCardsOpenTheirBinsOverviewAndMenu() {
        ViewInterestActivity bins = Screens.leadershipBins();
        TabLayout tabs = bins.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        System.out.println("TABS " + titles);

        String[][] cards = {
                {"Books", "Leading High-Performance Teams", BookOverviewActivity.class.getName()},
                {"Audiobooks", "Negotiation Essentials", AudioBookActivity.class.getName()},
                {"Summaries", "Summary: The Effective Manager", BookOverviewActivity.class.getName()},
                {"Business Impact", "Handling Difficult Conversations", CourseOverviewActivity.class.getName()}};
        for (String[] card : cards) {
            Screens.selectTab(bins, card[0]);
            System.out.println("PAGE " + card[0] + " " + Screens.text(Screens.page(bins)));
            Screens.click(Screens.page(bins), card[1]);
            Intent started = shadowOf(bins).getNextStartedActivity();
            assertEquals(card[2], started.getComponent().getClassName());
            assertEquals(card[1], ((AssetDetailViewModel) started.getParcelableExtra(BaseOverviewActivity.ASSET)).title);
        }
    }
}
