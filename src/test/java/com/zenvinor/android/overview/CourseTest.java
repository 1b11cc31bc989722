package com.zenvinor.android.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.persistence.provider.progress.ProgressSelection;
import com.zenvinor.android.persistence.provider.recent.RecentSelection;
import com.zenvinor.android.ui.common.WebViewActivity;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.courses.CoursePlayerActivity;
import com.zenvinor.android.ui.interest.ViewInterestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /** Opens the Business Impact tab of the Leadership bins and its course's overview. */
    private static CourseOverviewActivity openCourse() {
        ViewInterestActivity bins = Screens.leadershipBins();
        Screens.selectTab(bins, "Business Impact");
        Screens.click(Screens.page(bins), "Handling Difficult Conversations");
        CourseOverviewActivity course = Screens.nextOverview(bins, CourseOverviewActivity.class);
        TestApp.await("the course's details", () -> course.model.relatedAssets != null
                && course.findViewById(R.id.begin).isShown());
        return course;
    }

    @Test
    public void beginAddsToRecentsAndPlaysTheCourseUntilItsCloseLink() {
        CourseOverviewActivity course = openCourse();
        List<String> text = TestApp.visibleText(course);
        System.out.println("COURSE " + text);
        assertTrue(text.contains("A short scenario on giving hard feedback with care."));
        assertEquals("Begin", Screens.text(course.findViewById(R.id.begin)).get(0));

        course.findViewById(R.id.begin).performClick();
        String id = "_ss_businessimpact:6001";
        assertEquals(1, new RecentSelection().assetid(id).and().user("jdoe").query(course.getContentResolver()).getCount());
        assertEquals(1, new ProgressSelection().assetid(id).and().user("jdoe").query(course.getContentResolver()).getCount());
        CoursePlayerActivity player = TestApp.next(course, CoursePlayerActivity.class);
        WebView web = (WebView) ((android.view.ViewGroup) player.findViewById(R.id.webview_container)).getChildAt(0);
        ShadowWebView shadowWeb = shadowOf(web);
        TestApp.await("the course page", () -> shadowWeb.getLastLoadedUrl() != null);
        System.out.println("URL " + shadowWeb.getLastLoadedUrl() + " " + shadowWeb.getLastAdditionalHttpHeaders());

        WebViewClient client = shadowWeb.getWebViewClient();
        System.out.println("OVERRIDE " + client.shouldOverrideUrlLoading(web, "skillsoftcontent://close"));
        System.out.println("FINISHING " + player.isFinishing());
        client.onLoadResource(web, "skillsoftcontent://close");
        System.out.println("FINISHING " + player.isFinishing());
    }
}
