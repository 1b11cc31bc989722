package com.zenvinor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.HomeViewModel;
import com.zenvinor.android.ui.home.home.recycler.HomeAdapter;
import com.zenvinor.android.ui.home.home.recycler.HomeViewType;
import com.zenvinor.android.ui.home.home.recycler.dynamic.DynamicInsertType;
import com.zenvinor.android.ui.home.home.recycler.dynamic.DynamicInsertViewModel;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class SuggestionCardTest {
    /** Each test starts from the server's data file (home topics are kept by the server). */
    @Before
    public void freshServer() {
        TestApp.freshServer();
    }

    private static boolean hasCollection(HomeAdapter adapter, String name) {
        for (HomeViewModel m : adapter.models) {
            if (m.type == HomeViewType.COLLECTION && name.equals(((TopicAssetList) m.data).topicDisplayName)) return true;
        }
        return false;
    }

    private static boolean hasCard(HomeAdapter adapter) {
        for (HomeViewModel m : adapter.models) if (m.type == HomeViewType.DYNAMIC_CARD) return true;
        return false;
    }

    /** jdoe's home on the 20th start of the program, which suggests a topic the user does not have. */
    private static HomeActivity homeWithSuggestion() {
        QuickTourActivity tour = TestApp.signIn("jdoe", "secret1");
        // Without Communication every topic the home can suggest (a sibling of Leadership or of
        // Cloud Computing) is one the user does not have yet.
        TestApp.site(tour, "DELETE", "topic/home?contentLang=en&topicId=communication", null);
        LaunchActivity launch = null;
        for (int i = 2; i <= 20; i++) launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        return TestApp.next(launch, HomeActivity.class);
    }

    /** Every 20th start of the program the home suggests a topic beside one of the user's. */
    @Test
    public void addingTheSuggestedTopicPutsItOnHomeAndClearRemovesTheCard() {
        HomeActivity home = homeWithSuggestion();
        HomeAdapter adapter = TestApp.awaitRows(home);

        assertEquals(HomeViewType.DYNAMIC_CARD, adapter.models.get(0).type);
        DynamicInsertViewModel card = (DynamicInsertViewModel) adapter.models.get(0).data;
        assertEquals(DynamicInsertType.RECOMMENDED_TOPIC, card.type);
        String suggested = card.topic.displayName;
        assertFalse(hasCollection(adapter, suggested));
        assertTrue(TestApp.visibleText(home).toString(), TestApp.visibleText(home).toString().contains(suggested));

        // Add: the card goes and the home reloads with the topic saved on the server.
        Home.row(home, 0).findViewById(R.id.primaryButton).performClick();
        TestApp.await("the suggested topic on home", () -> hasCollection(TestApp.awaitRows(home), suggested));

        // The reloaded home on this 20th start suggests again; clear removes that card.
        adapter = TestApp.awaitRows(home);
        assertEquals(HomeViewType.DYNAMIC_CARD, adapter.models.get(0).type);
        int rows = adapter.getItemCount();
        Home.row(home, 0).findViewById(R.id.clear).performClick();
        TestApp.await("the card removed", () -> !hasCard(TestApp.awaitRows(home)));
        assertEquals(rows - 1, TestApp.awaitRows(home).getItemCount());
        assertEquals(HomeViewType.COLLECTION, TestApp.awaitRows(home).models.get(0).type);
    }

    /** Add while the network is gone: the post fails, so the card stays and home keeps its topics. */
    @Test
    public void addingTheSuggestedTopicWithoutNetworkKeepsTheCard() throws Exception {
        HomeActivity home = homeWithSuggestion();
        HomeAdapter adapter = TestApp.awaitRows(home);
        String suggested = ((DynamicInsertViewModel) adapter.models.get(0).data).topic.displayName;
        int rows = adapter.getItemCount();

        TestApp.withoutServer("http", () -> {
            Home.row(home, 0).findViewById(R.id.primaryButton).performClick();
            long end = System.currentTimeMillis() + 2000;
            TestApp.await("the post to fail", () -> System.currentTimeMillis() > end);
        });
        assertTrue("the card was dismissed", hasCard(adapter));
        assertEquals(HomeViewType.DYNAMIC_CARD, adapter.models.get(0).type);
        assertEquals(rows, adapter.getItemCount());
        assertFalse(hasCollection(adapter, suggested));
    }

    /** A home topic the site no longer has shows its card on each home until the user drops the topic. */
    @Test
    public void aTopicGoneFromTheSiteShowsItsCardUntilTheUserDropsIt() {
        QuickTourActivity tour = TestApp.signIn("jdoe", "secret1");
        TestApp.site(tour, "POST", "topic/home?contentLang=en", "[{\"id\":\"retired\",\"displayName\":\"Retired\"}]");
        HomeAdapter adapter = TestApp.awaitRows(TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), HomeActivity.class));
        assertEquals(DynamicInsertType.REMOVED_TOPIC, ((DynamicInsertViewModel) adapter.models.get(0).data).type);

        TestApp.site(tour, "DELETE", "topic/home?contentLang=en&topicId=retired", null);
        adapter = TestApp.awaitRows(TestApp.next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), HomeActivity.class));
        assertFalse(hasCard(adapter));
    }
}
