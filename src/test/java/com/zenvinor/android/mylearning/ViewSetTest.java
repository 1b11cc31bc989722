package com.zenvinor.android.mylearning;

import static com.zenvinor.android.TestApp.click;
import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A set's screen: its sub-sets and titles by bin, and where they lead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, qualifiers = "w360dp-h1000dp")
public class ViewSetTest {
    @Test
    public void aSetShowsItsSubSetsAndTitlesByBinAndOpensThem() throws Exception {
        HomeActivity home = Screens.homeOnTab(2);
        // The reader left a resume position in the summary earlier.
        TestApp.site(home, "PUT", "asset/_ss_book:5001/bookmark?mediaFormat=bookchunk",
                "[{\"chunkId\":\"ch02\",\"paragraphId\":\"p3\",\"resume\":true}]");
        SetContentActivity set = Screens.openSet(home, "Leadership Track", "Deep Dive");

        // One tab per bin of its titles; "All" lists the sub-sets, then every title.
        assertEquals(Arrays.asList("All", "Summaries", "Audiobooks"), tabs(set));
        List<String> all = text(Screens.page(set));
        assertEquals(Arrays.asList("Sub-sets", "Deep Dive", "All content", "Summary: The Effective Manager"), all.subList(0, 4));
        assertTrue(all.contains("Negotiation Essentials"));
        ((ViewPager) set.findViewById(R.id.pager)).setCurrentItem(2, false);
        TestApp.await("the audiobooks", () -> text(Screens.page(set)).contains("Negotiation Essentials"));
        assertFalse(text(Screens.page(set)).contains("Summary: The Effective Manager"));
        assertFalse(text(Screens.page(set)).contains("Deep Dive"));
        ((ViewPager) set.findViewById(R.id.pager)).setCurrentItem(0, false);

        // A title opens its overview as an assignment of this set, carrying the resume position.
        click(Screens.page(set), "Summary: The Effective Manager");
        ShadowActivity.IntentForResult started = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(BaseOverviewActivity.REQUEST_ASSIGNMENT, started.requestCode);
        Intent overview = started.intent;
        assertEquals(BookOverviewActivity.class.getName(), overview.getComponent().getClassName());
        Assignment assignment = overview.getParcelableExtra(BaseOverviewActivity.ASSIGNMENT);
        assertEquals("_ss_book:5001:ch02:p3", assignment.getAsset().lastPosition);
        assertEquals("Leadership Track", ((MyLearningSet) overview.getParcelableExtra(BaseOverviewActivity.PARENT_SET)).getTitle());
        shadowOf(set).getNextStartedActivity();

        // A sub-set opens in a set screen of its own.
        SetContentActivity child = Screens.openSet(set, "Deep Dive", "Handling Difficult Conversations");
        assertEquals("Deep Dive", child.getSupportActionBar().getTitle());
        // Its computer-only title stays hidden while the setting to show such titles is off.
        assertFalse(text(Screens.page(child)).contains("Introduction to Python"));
        // With the setting on it shows, and its overview says it can't be taken on this device.
        ((ZenvinorApp) set.getApplication()).getDatastore().setNonMobileContentEnabled(true);
        SetContentActivity shown = Screens.openSet(set, "Deep Dive", "Introduction to Python");
        click(Screens.page(shown), "Introduction to Python");
        CourseOverviewActivity course = TestApp.next(shown, CourseOverviewActivity.class);
        TestApp.await("the course", () -> ((TextView) course.findViewById(R.id.begin)).getText().toString()
                .equals(course.getString(R.string.asset_unavailable)));
    }

    private static List<String> tabs(SetContentActivity set) {
        TabLayout tabs = set.findViewById(R.id.tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }
}
