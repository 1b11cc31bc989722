/*
 * Course tests open a course's overview from the Business Impact tab of the Leadership bins, then
 * drive CoursePlayerActivity. The player is built from the intent the overview starts, or taken
 * with TestApp.next. followLink copies what a WebView does with a link, calling the player's
 * WebViewClient directly, and connect switches the shadowed active network and broadcasts the
 * change. The checks cover recent and progress rows, the URL and header the player loads, keeping
 * the player across rotation, link handling, the mobile-data dialog, and a refused course
 * location.
 */
package com.zenvinor.android.overview;

import static com.zenvinor.android.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.progress.ProgressSelection;
import com.zenvinor.android.persistence.provider.recent.RecentSelection;
import com.zenvinor.android.ui.common.WebViewActivity;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.courses.CoursePlayerActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.ui.settings.SettingsPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class CourseTest {
    /**
     * The course's id; recent and progress rows are looked up by it, and the loaded URL uses its
     * folder form "_ss_businessimpact-6001".
     */
    private static final String COURSE = "_ss_businessimpact:6001";

    /** Opens the Business Impact tab of jdoe's Leadership bins and its course's overview. */
    private static CourseOverviewActivity openCourse() {
        return openCourse(Screens.leadershipBins());
    }

    /** Opens the Business Impact tab of the Leadership bins and its course's overview. */
    private static CourseOverviewActivity openCourse(ViewInterestActivity bins) {
        Screens.selectTab(bins, "Business Impact");
        click(Screens.page(bins), "Handling Difficult Conversations");
        CourseOverviewActivity course = TestApp.next(bins, CourseOverviewActivity.class);
        // Both the related assets and a shown Begin button are awaited, so the screen is fully
        // loaded before any check.
        TestApp.await("the course's details", () -> course.model.relatedAssets != null
                && course.findViewById(R.id.begin).isShown());
        return course;
    }

    private static WebView webView(CoursePlayerActivity player) {
        // The WebView is the first child of the container, so it is found there rather than by an
        // id.
        return (WebView) ((ViewGroup) player.findViewById(R.id.webview_container)).getChildAt(0);
    }

    /** What a WebView does with a link its page follows: asks the client, and loads it unless the
     * client took it (loading reports it to onLoadResource). */
    private static void followLink(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // If shouldOverrideUrlLoading returns true, the client took the link, as with the content
        // links below, and no load is reported.
        if (!client.shouldOverrideUrlLoading(web, url)) client.onLoadResource(web, url);
    }

    @Test
    public void beginAddsToRecentsAndPlaysTheCourseUntilItsCloseLink() {
        CourseOverviewActivity course = openCourse();
        List<String> text = TestApp.visibleText(course);
        assertTrue(text.toString(), text.containsAll(Arrays.asList("Handling Difficult Conversations",
                "Contoso Learning", "A short scenario on giving hard feedback with care.", "Related")));
        TextView begin = course.findViewById(R.id.begin);
        assertEquals(course.getString(R.string.begin), begin.getText().toString());

        begin.performClick();
        // After the click the button reads Resume, and the course has exactly one recent row and
        // one progress row for the user.
        assertEquals(course.getString(R.string.resume), begin.getText().toString());
        assertEquals(1, count(new RecentSelection().assetid(COURSE).and().user("jdoe").query(course.getContentResolver())));
        assertEquals(1, count(new ProgressSelection().assetid(COURSE).and().user("jdoe").query(course.getContentResolver())));

        // The player loads the course's contentLocation with its Authorization header.
        ActivityController<CoursePlayerActivity> controller = Robolectric.buildActivity(CoursePlayerActivity.class,
                shadowOf(course).getNextStartedActivity()).setup();
        // The player is built from the intent the overview started, so it gets that same extra
        // data.
        CoursePlayerActivity player = controller.get();
        WebView web = webView(player);
        TestApp.await("the course page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .endsWith("/_ss_businessimpact-6001/course.html?objname=course.html"));
        // The header value is only checked for its "content-" prefix.
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization").startsWith("content-"));
        assertEquals("Handling Difficult Conversations", player.getSupportActionBar().getTitle());

        // Turning the phone keeps the player and its page (configChanges): the same WebView is shown again.
        Configuration landscape = new Configuration(player.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The change is applied to the running controller; assertSame shows the same activity and
        // WebView were kept, with nothing recreated.
        controller.configurationChange(landscape);
        assertSame(player, controller.get());
        assertSame(web, webView(player));

        // Other skillsoftcontent:// links open as web pages; the close link ends the course.
        followLink(web, "skillsoftcontent://help.example.com/glossary.html");
        WebViewActivity page = TestApp.next(player, WebViewActivity.class);
        assertEquals("http://help.example.com/glossary.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertFalse(player.isFinishing());
        followLink(web, "skillsoftcontent://close");
        // The close link finishes the player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void onMobileDataWithoutTheSyncSettingThePlayerStopsAndOffersSettings() {
        CourseOverviewActivity course = openCourse();
        course.findViewById(R.id.begin).performClick();
        CoursePlayerActivity player = TestApp.next(course, CoursePlayerActivity.class);
        Datastore store = ((ZenvinorApp) player.getApplication()).getDatastore();

        // Wi-Fi, and mobile data with the sync setting on, stream on.
        connect(player, ConnectivityManager.TYPE_WIFI);
        store.setOfflineSyncState(true);
        // With the sync setting on, mobile data shows no dialog.
        connect(player, ConnectivityManager.TYPE_MOBILE);
        assertNull(ShadowDialog.getLatestDialog());
        connect(player, ConnectivityManager.TYPE_WIFI);

        store.setOfflineSyncState(false);
        // With the setting off, the switch to mobile data raises the streaming-disabled dialog.
        connect(player, ConnectivityManager.TYPE_MOBILE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(player.getString(R.string.streaming_disabled_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts the preferences screen and finishes the player.
        TestApp.await("settings", () -> player.isFinishing());
        assertEquals(SettingsPreferenceActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCourseTheSiteRefusesShowsWhyThePlayerStaysEmpty() {
        // msmith has the course bins but no entitlement to them: the course's location is refused (403).
        TestApp.freshServer();
        // A user from the My Learning tests who has the course bins but whose course location the
        // site refuses.
        HomeActivity home = com.zenvinor.android.mylearning.Screens.newUserHomeOnTab(0);
        CourseOverviewActivity course = openCourse(Screens.leadershipBins(home));
        course.findViewById(R.id.begin).performClick();
        CoursePlayerActivity player = TestApp.next(course, CoursePlayerActivity.class);
        // The refusal is shown as a toast with the status line, and the player's WebView never
        // loads a URL.
        TestApp.await("the error's message", () -> "403 Forbidden".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(webView(player)).getLastLoadedUrl());
    }

    /** The device's active network becomes the given type, and the system says so. */
    private static void connect(CoursePlayerActivity player, int type) {
        ConnectivityManager manager = (ConnectivityManager) player.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Only the active network info is replaced; the broadcast below is what tells the player
        // that it changed.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.await("the broadcast", () -> true);
    }

    private static int count(android.database.Cursor cursor) {
        // The cursor is closed after counting, so a query whose cursor is never kept does not
        // leave it open.
        int n = cursor.getCount();
        cursor.close();
        return n;
    }
}
