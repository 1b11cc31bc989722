package com.zenvinor.android.mylearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ViewSetTest {
    @Test
    public void aSetShowsItsSubSetsAndTitlesWithResumePositionsAndOpensThem() throws Exception {
        HomeActivity home = Screens.homeOnTab(2);
        // The reader left a resume position in the summary earlier.
        putResumeBookmark(home, "_ss_book:5001", "bookchunk", "ch02", "p3");
        TestApp.await("the sets", () -> Screens.text(Screens.page(home)).contains("Leadership Track"));
        Screens.click(Screens.page(home), "Leadership Track");
        SetContentActivity set = Screens.next(home, SetContentActivity.class);
        TestApp.await("the set", () -> Screens.text(Screens.page(set)).contains("Deep Dive"));
        List<String> text = TestApp.visibleText(set);
        System.out.println(text);

        // A title opens its overview as an assignment of this set, carrying the resume position.
        Screens.click(Screens.page(set), "Summary: The Effective Manager");
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(BaseOverviewActivity.REQUEST_ASSIGNMENT, started.requestCode);
        Intent overview = started.intent;
        assertEquals(BookOverviewActivity.class.getName(), overview.getComponent().getClassName());
        Assignment assignment = overview.getParcelableExtra(BaseOverviewActivity.ASSIGNMENT);
        System.out.println(assignment.getAsset().lastPosition);
        assertEquals("_ss_book:5001:ch02:p3", assignment.getAsset().lastPosition);

        // A sub-set opens in a set screen of its own.
        Screens.click(Screens.page(set), "Deep Dive");
        SetContentActivity child = Screens.next(set, SetContentActivity.class);
        TestApp.await("the sub-set", () -> Screens.text(Screens.page(child)).contains("Handling Difficult Conversations"));
        System.out.println(TestApp.visibleText(child));
    }

    static void putResumeBookmark(HomeActivity home, String assetId, String format, String chunk, String paragraph) throws Exception {
        String token = ((ZenvinorApp) home.getApplication()).getDatastore().getAuthToken();
        HttpURLConnection c = (HttpURLConnection) new URL("http://acme.skillport.com/skillportfe/rapi/learner/asset/"
                + assetId + "/bookmark?mediaFormat=" + format).openConnection();
        c.setRequestMethod("PUT");
        c.setRequestProperty("Authorization", token);
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("[{\"chunkId\":\"" + chunk + "\",\"paragraphId\":\"" + paragraph + "\",\"resume\":true}]").getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(c.getResponseCode() < 300);
    }
}
