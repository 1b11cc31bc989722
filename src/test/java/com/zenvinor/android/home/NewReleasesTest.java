/*
 * Checks how tapped push notifications are routed by broadcasting the push library's
 * notification-opened intent with a message bundle. A "NewInterest" or "NewContent" push starts
 * Home together with a new-releases screen, which the tests then build from the started intent and
 * inspect. A push with no type or an unknown type starts LaunchActivity, and after sign-out
 * nothing starts. openPush clears the starts recorded earlier, so nextStarted reads only what the
 * push itself started.
 */
package com.zenvinor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.urbanairship.push.PushManager;
import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.HomeViewModel;
import com.zenvinor.android.ui.home.home.recycler.HomeViewType;
import com.zenvinor.android.ui.newreleases.assets.NewAssetsActivity;
import com.zenvinor.android.ui.newreleases.topics.NewTopicsActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class NewReleasesTest {
    /** Each test starts from the server's data file (home topics are kept by the server). */
    @Before
    public void freshServer() {
        TestApp.freshServer();
    }

    /** A tapped push notification as the push library hands it to the app. */
    private static void openPush(String type) {
        // Without this, the Home start recorded by sign-in would still be queued and would be read
        // as if the push had started it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Bundle push = new Bundle();
        // A null type leaves the "type" key out entirely, which covers a push that carries no
        // type.
        if (type != null) push.putString("type", type);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushManager.ACTION_NOTIFICATION_OPENED)
                .putExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE, push)
                .putExtra(PushManager.EXTRA_NOTIFICATION_ID, 1));
        // The wait's condition is always true, so nothing here checks that the broadcast has been
        // handled.
        TestApp.await("the push handled", () -> true);
    }

    /**
     * Reads activity starts recorded on the application; once none remain it returns null, and the
     * sign-out check depends on that.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Rows without a view of that id are skipped, so a single list can be read twice: header_title
     * picks out the header row and title picks out the topic rows.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Calls awaitRows on each use and matches the display name exactly; the recents row has a null
     * name, and name.equals(null) is false, so it never matches.
     */
    private static boolean hasCollection(HomeActivity home, String name) {
        for (HomeViewModel m : TestApp.awaitRows(home).models) {
            if (m.type == HomeViewType.COLLECTION && name.equals(((TopicAssetList) m.data).topicDisplayName)) return true;
        }
        return false;
    }

    @Test
    public void newInterestPushOpensNewTopicsOverHomeAndAddSavesOne() {
        Intent toHome = shadowOf(TestApp.signIn("jdoe", "secret1")).getNextStartedActivity();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        TestApp.awaitRows(home.get());
        // Home is stopped before the push arrives and is restarted at the end to check for the
        // added topic.
        home.pause().stop();

        openPush("NewInterest");
        // Started as [home, new topics]; the newest start comes out first.
        Intent toTopics = nextStarted();
        assertEquals(NewTopicsActivity.class.getName(), toTopics.getComponent().getClassName());
        // The second start read is Home, the screen that sits under new topics.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        NewTopicsActivity topics = Robolectric.buildActivity(NewTopicsActivity.class, toTopics).setup().get();
        assertEquals(topics.getString(R.string.recommended_topics), topics.getSupportActionBar().getTitle());

        // The topics changed in the last week, under a header.
        RecyclerView list = topics.findViewById(R.id.recycler);
        // Three children are one header plus the two new topics.
        TestApp.await("the new topics", () -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("[" + topics.getString(R.string.recommended_topics) + "]", texts(list, R.id.header_title).toString());
        assertEquals("[Project Management, Security]", texts(list, R.id.title).toString());

        // Add Security, go back: home shows it.
        list.getChildAt(2).findViewById(R.id.add_button).performClick();
        // The wait after the tap has a condition that is always true.
        TestApp.await("the add", () -> true);
        topics.onBackPressed();
        // Restarts the stopped Home; the wait retries hasCollection, which reads Home's rows
        // afresh each time.
        home.restart().resume();
        TestApp.await("Security on home", () -> hasCollection(home.get(), "Security"));
    }

    @Test
    public void newContentPushOpensNewAssetsWithATabPerBin() {
        // The Home start recorded by sign-in is not read here, because openPush clears it.
        TestApp.signIn("jdoe", "secret1");
        openPush("NewContent");
        Intent toAssets = nextStarted();
        assertEquals(NewAssetsActivity.class.getName(), toAssets.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        NewAssetsActivity assets = Robolectric.buildActivity(NewAssetsActivity.class, toAssets).setup().get();

        // One tab for all and one per bin, in the order the bins first appear in the releases.
        TabLayout tabs = assets.findViewById(R.id.tabs);
        // Waits until there are more tabs than one, since the expected list has an All tab
        // followed by one tab per bin.
        TestApp.await("the new releases", () -> tabs.getTabCount() > 1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals("[All, Books, Videos, Business Impact, Audiobooks, Courses]", titles.toString());
        List<String> text = TestApp.visibleText(assets);
        for (String title : new String[] {"Practical Project Planning", "Agile in Five Minutes",
                "Handling Difficult Conversations", "Negotiation Essentials", "Introduction to Python"}) {
            // Passing the title as the message names the asset that is missing if the check fails.
            assertTrue(title, text.contains(title));
        }
    }

    /** Pushes the app does not know get the library's default handling (the app is opened);
     * while no one is signed in pushes are dropped. */
    @Test
    public void unknownPushOpensTheAppAndPushesAreDroppedWhenSignedOut() {
        TestApp.signIn("jdoe", "secret1");
        // A push with no type, then one with an unrecognised type, must both start LaunchActivity.
        openPush(null);
        assertEquals(LaunchActivity.class.getName(), nextStarted().getComponent().getClassName());
        openPush("Other");
        assertEquals(LaunchActivity.class.getName(), nextStarted().getComponent().getClassName());

        ((ZenvinorApp) RuntimeEnvironment.getApplication()).getDatastore().signOut(RuntimeEnvironment.getApplication());
        // A known type is sent after signOut, so the null check shows the push was dropped rather
        // than unrecognised.
        openPush("NewInterest");
        assertNull(nextStarted());
    }
}
