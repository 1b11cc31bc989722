package com.zenvinor.android.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.JsonParser;
import com.squareup.okhttp.ConnectionPool;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.recent.RecentContentValues;
import com.zenvinor.android.persistence.provider.recent.RecentSelection;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.ui.onboarding.OnBoardingActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Deep links as a browser hands them to the app: the manifest's VIEW filter picks DeepLinkActivity;
 * the link's https site reaches the stand-in server through its TLS front (TestApp.https()). */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class DeepLinkTest {

    @Test
    public void linksWithTokenOpenHomeAndTheAssetOrTheInterest() {
        TestApp.https();
        String token = token("jdoe", "secret1");
        assertEquals(List.of(HomeActivity.class.getName(), BookOverviewActivity.class.getName(), "_ss_book:1001"),
                follow("https://acme.skillport.com/skillport/link?token=" + token + "&assetid=_ss_book:1001"));
        Datastore store = ((ZenvinorApp) RuntimeEnvironment.getApplication()).getDatastore();
        assertEquals(token, store.getAuthToken());
        assertEquals("https://acme.skillport.com/skillportfe/rapi/learner/", store.getSkillportUrl());
        assertTrue(store.isSigninComplete() && store.isOnBoardingComplete());

        // Signed in now: the other forms of an asset link, by type path and by course name.
        assertEquals(List.of(HomeActivity.class.getName(), AudioBookActivity.class.getName(), "_ss_book:2001"),
                follow("https://acme.skillport.com/skillport/link?path=/audio_books/2001"));
        assertEquals(List.of(HomeActivity.class.getName(), CourseOverviewActivity.class.getName(), "_ss_cca:4001"),
                follow("https://acme.skillport.com/skillport/link?courseName=4001&mediaformat=course"));

        // A link to an interest of the same site opens it over Home.
        Activity link = open("https://acme.skillport.com/skillport/link?token=" + token + "&interest=leadership");
        TestApp.await("home and the interest", link::isFinishing);
        List<Intent> started = started(link);
        assertEquals(List.of(HomeActivity.class.getName(), ViewInterestActivity.class.getName()), names(started));
        Topic topic = started.get(1).getExtras().getParcelable("TOPIC");
        assertEquals("leadership", topic.id);
    }

    @Test
    public void linkWithoutTokenGoesToTheQuickTourKeepingTheLink() {
        TestApp.https();
        String url = "https://acme.skillport.com/skillport/link?assetid=_ss_video:3001";
        Activity link = open(url);
        assertTrue("the spinner screen is left behind", link.isFinishing());
        QuickTourActivity tour = TestApp.next(link, QuickTourActivity.class);
        assertEquals(Uri.parse(url), tour.getDeepLinkUri());

        // Signing in there follows the link.
        TestApp.submitSignIn(tour, "jdoe", "secret1");
        TestApp.await("the link again", tour::isFinishing);
        DeepLinkActivity again = TestApp.next(tour, DeepLinkActivity.class);
        assertEquals(Uri.parse(url), again.getIntent().getData());
        TestApp.await("home and the overview", again::isFinishing);
        assertEquals(List.of(HomeActivity.class.getName(), VideoOverviewActivity.class.getName()), names(started(again)));
    }

    @Test
    public void linkToAnotherSiteSignsOutFirst() {
        TestApp.https();
        Activity link = open("https://acme.skillport.com/skillport/link?token=" + token("jdoe", "secret1")
                + "&assetid=_ss_book:1001");
        TestApp.await("the first link", link::isFinishing);
        started(link);
        ContentResolver resolver = link.getContentResolver();
        new RecentContentValues().putAssetid("_ss_book:1001").putUser("Jane Doe").insert(resolver);

        // With a token of the other site: the old session's data goes, the new one is used.
        String token = token("jdoe", "secret1");
        link = open("https://sso.skillport.com/skillport/link?token=" + token + "&assetid=_ss_video:3001");
        TestApp.await("the other site's link", link::isFinishing);
        Datastore store = store(link);
        assertEquals(token, store.getAuthToken());
        assertEquals("https://sso.skillport.com/skillportfe/rapi/learner/", store.getSkillportUrl());
        try (Cursor recents = new RecentSelection().query(resolver)) {
            assertEquals(0, recents.getCount());
        }
        assertEquals(List.of(HomeActivity.class.getName(), VideoOverviewActivity.class.getName()), names(started(link)));

        // Without a token: signed out, and the quick tour keeps the link to sign in to that site.
        String url = "https://acme.skillport.com/skillport/link?assetid=_ss_book:1001";
        link = open(url);
        assertNull(store.getAuthToken());
        assertTrue(link.isFinishing());
        assertEquals(Uri.parse(url), TestApp.next(link, QuickTourActivity.class).getDeepLinkUri());
    }

    @Test
    public void linkForUserWithoutTopicsOnboardsAndStaysSignedIn() {
        TestApp.https();
        String url = "https://acme.skillport.com/skillport/link?token=" + token("msmith", "secret2")
                + "&assetid=_ss_book:1001";
        Activity link = open(url);
        TestApp.await("onboarding", () -> shadowOf(link).peekNextStartedActivity() != null);
        assertTrue("the spinner screen is left behind", link.isFinishing());
        Intent onboarding = shadowOf(link).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), onboarding.getComponent().getClassName());
        assertEquals(Uri.parse(url), onboarding.getData());

        // The next start of the app resumes onboarding instead of asking to sign in again.
        TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), OnBoardingActivity.class);
    }

    /** Signed in, a type path without its leading slash has too few parts for a type and an id: the
     * launcher opens. */
    @Test
    public void pathWithoutItsLeadingSlashRoutesToTheLauncher() {
        TestApp.https();
        follow("https://acme.skillport.com/skillport/link?token=" + token("jdoe", "secret1") + "&assetid=_ss_book:1001");
        Activity link = open("https://acme.skillport.com/skillport/link?path=books/1001");
        assertEquals(List.of(LaunchActivity.class.getName()), names(started(link)));
    }

    /** The network goes away once the user's profile has come: the failed topic fetch routes to the
     * launcher once. */
    @Test
    public void failedTopicFetchRoutesToTheLauncherOnce() throws Exception {
        TestApp.https();
        String url = "https://acme.skillport.com/skillport/link?token=" + token("jdoe", "secret1") + "&assetid=_ss_book:1001";
        ConnectionPool pool = ConnectionPool.getDefault();
        pool.evictAll();
        ActivityController<DeepLinkActivity> screen = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).create();
        // The profile has come once its connection is back in the pool; the main looper has not run its answer yet.
        while (pool.getIdleConnectionCount() == 0) Thread.sleep(5);
        Activity link = screen.get();
        TestApp.withoutServer("https", () -> {
            screen.start().resume();
            TestApp.await("the launcher", () -> shadowOf(link).peekNextStartedActivity() != null);
            long end = System.currentTimeMillis() + 3000;
            TestApp.await("a second route, if any", () -> System.currentTimeMillis() > end);
        });
        assertEquals(List.of(LaunchActivity.class.getName()), names(started(link)));
    }

    /** Opens an asset link; gives the activities it starts and the asset the last one shows. */
    private static List<String> follow(String url) {
        Activity link = open(url);
        TestApp.await("the asset of " + url, link::isFinishing);
        List<Intent> started = started(link);
        List<String> out = names(started);
        out.add(((AssetDetailViewModel) started.get(started.size() - 1).getParcelableExtra("com.zenvinor.android.ASSET")).id);
        return out;
    }

    /** Gets a session token from the server as the site would put it in a link. */
    public static String token(String user, String password) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestApp.server().port()
                    + "/skillportfe/rapi/learner/auth/login").openConnection(Proxy.NO_PROXY);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("username=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
            }
            String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonObject().get("authToken").getAsString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Opens the link as a browser does: the system resolves it through the manifest's filters. */
    public static Activity open(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DeepLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        return Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
    }

    /** The activities the given one started, oldest first. */
    public static List<Intent> started(Activity activity) {
        List<Intent> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) out.add(0, i);
        return out;
    }

    static List<String> names(List<Intent> intents) {
        List<String> out = new ArrayList<>();
        for (Intent i : intents) out.add(i.getComponent().getClassName());
        return out;
    }

    static Datastore store(Activity activity) {
        return ((ZenvinorApp) activity.getApplication()).getDatastore();
    }
}
