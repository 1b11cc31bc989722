/*
 * Covers onboarding for "msmith", a user with no saved topics. It checks where the launcher sends
 * the user by the sign-in and onboarding flags, topic picking including search, and two server
 * failures. topic() finds a topic view by its id tag inside the topics container, so awaits can
 * poll it until the topic appears. TestApp.withoutServer and TestApp.withFailingSite run a block
 * while the server is unreachable or the site fails. After each step the Datastore flags, the
 * topic table and the started activities are checked.
 */
package com.zenvinor.android.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.topic.TopicColumns;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.onboarding.OnBoardingActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class OnBoardingTest {
    private static View topic(OnBoardingActivity a, String id) {
        ViewGroup container = a.findViewById(R.id.onboarding_topics_container);
        // Returns null both while the topics container is not yet inflated and when no topic view
        // carries the tag. Callers treat null as "not shown".
        return container == null ? null : container.findViewWithTag(id);
    }

    @Test
    public void userWithoutTopicsPicksThreeAndGoesHome() {
        QuickTourActivity tour = TestApp.signIn("msmith", "secret2");
        // With no saved topics, sign-in goes to onboarding instead of Home. The sign-in flag is
        // set while the onboarding flag is not.
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
        Datastore store = ((ZenvinorApp) tour.getApplication()).getDatastore();
        assertTrue(store.isSigninComplete());
        assertFalse(store.isOnBoardingComplete());

        // Signed in but not onboarded: the launcher goes to onboarding.
        OnBoardingActivity onboarding = TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(),
                OnBoardingActivity.class);
        onboarding.findViewById(R.id.onboarding_landing_start).performClick();
        TestApp.await("the topics", () -> topic(onboarding, "leadership") != null);
        TextView done = onboarding.findViewById(R.id.onboarding_topics_done);
        // Done stays disabled until three topics are picked. After "security" and "leadership" it
        // is still off, and "cloud" turns it on.
        assertFalse(done.isEnabled());
        // "wellness" is not among the topics first listed.
        assertNull(topic(onboarding, "wellness"));

        // Search starts at the third character and finds topics anywhere in the tree.
        EditText search = onboarding.findViewById(R.id.search_field);
        search.requestFocus();
        search.setText("se");
        // The always-true condition only lets pending work run. A search started by two characters
        // would have shown "security" by then, so its absence shows the two-character threshold.
        TestApp.await("idle", () -> true);
        assertNull(topic(onboarding, "security"));
        search.setText("sec");
        TestApp.await("the search result", () -> topic(onboarding, "security") != null);
        // A topic picked from the search results counts toward the three. Closing search with its
        // done button brings back the full list.
        topic(onboarding, "security").performClick();
        onboarding.findViewById(R.id.onboarding_topics_search_done).performClick();
        TestApp.await("the list again", () -> topic(onboarding, "leadership") != null);
        topic(onboarding, "leadership").performClick();
        assertFalse(done.isEnabled());
        topic(onboarding, "cloud").performClick();
        assertTrue(done.isEnabled());
        done.performClick();

        TestApp.await("home", () -> shadowOf(onboarding).peekNextStartedActivity() != null);
        assertTrue(store.isOnBoardingComplete());
        // The three picks are stored as exactly three topic rows once onboarding completes.
        try (Cursor topics = onboarding.getContentResolver().query(TopicColumns.CONTENT_URI, null, null, null, null)) {
            assertEquals(3, topics.getCount());
        }
        TestApp.next(onboarding, HomeActivity.class);
        assertTrue(onboarding.isFinishing());

        // Onboarded: the launcher goes home.
        assertNotNull(TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), HomeActivity.class));
    }

    @Test
    public void failedTopicFetchKeepsOnboardingOpen() throws Exception {
        OnBoardingActivity onboarding = TestApp.next(TestApp.signIn("msmith", "secret2"), OnBoardingActivity.class);
        Datastore store = ((ZenvinorApp) onboarding.getApplication()).getDatastore();
        // The network goes away: the proxy that leads to the server no longer answers.
        TestApp.withoutServer("http", () -> {
            // With the server unreachable, the fetch has ended once the container exists and the
            // progress indicator is hidden.
            onboarding.findViewById(R.id.onboarding_landing_start).performClick();
            TestApp.await("the failed fetch", () -> onboarding.findViewById(R.id.onboarding_topics_container) != null
                    && onboarding.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        });
        // A failed fetch leaves onboarding open, starts nothing and keeps the onboarding flag
        // false.
        assertFalse(onboarding.isFinishing());
        assertNull(shadowOf(onboarding).peekNextStartedActivity());
        assertFalse(store.isOnBoardingComplete());

        // The next launch tries again.
        OnBoardingActivity again = TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(),
                OnBoardingActivity.class);
        // On the next launch the fetch is tried again and succeeds, because the server is back
        // once withoutServer returns.
        again.findViewById(R.id.onboarding_landing_start).performClick();
        TestApp.await("the topics", () -> topic(again, "leadership") != null);
    }

    /** The site takes the topics but fails (503) to load home: the spinner ends and Done goes home. */
    @Test
    public void failedHomeLoadAfterPersonalizingShowsDone() throws Exception {
        OnBoardingActivity onboarding = TestApp.next(TestApp.signIn("msmith", "secret2"), OnBoardingActivity.class);
        onboarding.findViewById(R.id.onboarding_landing_start).performClick();
        TestApp.await("the topics", () -> topic(onboarding, "cloud") != null);
        // Exactly three topics are picked, which enables Done before the site starts failing.
        for (String id : new String[] {"leadership", "communication", "cloud"}) topic(onboarding, id).performClick();
        TestApp.withFailingSite(() -> {
            // The topics are sent, but Home fails to load. The wait ends when the personalizing
            // screen shows its done control, with the button bar visible and the spinner hidden.
            onboarding.findViewById(R.id.onboarding_topics_done).performClick();
            TestApp.await("the done button", () -> onboarding.findViewById(R.id.progress_done) != null
                    && onboarding.findViewById(R.id.progress_done).getVisibility() == View.VISIBLE);
        });
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.buttonBar).getVisibility());
        assertNotEquals(View.VISIBLE, onboarding.findViewById(R.id.progress).getVisibility());

        // Despite the failed load, this done button still goes to Home and finishes onboarding.
        onboarding.findViewById(R.id.onboarding_personalizing_done).performClick();
        TestApp.next(onboarding, HomeActivity.class);
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void offlineTopicFetchKeepsTheStoredLanguage() throws Exception {
        TestApp.freshServer();
        OnBoardingActivity onboarding = TestApp.next(TestApp.signIn("msmith", "secret2"), OnBoardingActivity.class);
        Datastore store = ((ZenvinorApp) onboarding.getApplication()).getDatastore();
        // "fr" is stored before the fetch runs offline. The failed fetch must leave the stored
        // language unchanged.
        store.saveContentLanguage("fr");
        TestApp.withoutServer("http", () -> {
            onboarding.findViewById(R.id.onboarding_landing_start).performClick();
            TestApp.await("the failed fetch", () -> onboarding.findViewById(R.id.onboarding_topics_container) != null
                    && onboarding.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        });
        assertEquals("fr", store.getContentLanguage());
    }
}
