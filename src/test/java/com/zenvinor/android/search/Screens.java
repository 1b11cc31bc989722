package com.zenvinor.android.search;

import static com.zenvinor.android.TestApp.text;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.search.SearchContainerFragment;
import com.zenvinor.android.util.TopicUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps shared by the search and interest tests: home after sign-in, the search item, pages and rows. */
final class Screens {
    private Screens() {}

    /** Home for jdoe, once its topic hierarchy is stored and its rows are loaded. The window is in
     * touch mode, as for a user who taps the screen (outside it Android hands focus to the first
     * focusable view, here the search field, which then swaps the results for recent queries). */
    static HomeActivity home() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        TestApp.await("the topic hierarchy", () -> store(home).getTopicHierarchy() != null);
        TestApp.awaitRows(home);
        return home;
    }

    static Datastore store(Activity activity) {
        return ((ZenvinorApp) activity.getApplication()).getDatastore();
    }

    static MenuItem menuItem(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return TestApp.awaitValue("the menu", () -> toolbar.getMenu().findItem(id));
    }

    /** The ids of the user's home topics as the stand-in server holds them now. */
    static List<String> serverTopicIds(Context signedIn) {
        List<String> ids = new ArrayList<>();
        for (JsonElement t : JsonParser.parseString(TestApp.site(signedIn, "GET", "topic/home?contentLang=en", null))
                .getAsJsonObject().getAsJsonArray("homeTopics")) {
            ids.add(t.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /** Whether the app's own `topic` table holds the topic in English. */
    static boolean savedLocally(Context context, String id) {
        return TopicUtils.isSavedTopic(context,
                new Topic(id, id, "en"));
    }

    /** The shown row whose texts include the text. */
    static View row(RecyclerView recycler, String text) {
        return TestApp.awaitValue("the row " + text, () -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (text(recycler.getChildAt(i)).contains(text)) return recycler.getChildAt(i);
            }
            return null;
        });
    }

    /** The activity that the given one started, as TestApp.next builds it, with frames due at
     * once while it comes up (on a device its first frame comes before the server's answer,
     * while Robolectric's clock stands still as long as the server takes). */
    static <T extends Activity> T nextWithFrames(Activity from, Class<T> expected) {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        try {
            return TestApp.next(from, expected);
        } finally {
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(15));
        }
    }

    /** The shown view under root whose texts include the text and that has a view with the id. */
    static View find(View root, String text, int id) {
        return TestApp.awaitValue(text, () -> findOrNull(root, text, id));
    }

    private static View findOrNull(View view, String text, int id) {
        if (!view.isShown() || !(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View inner = findOrNull(group.getChildAt(i), text, id);
            if (inner != null) return inner;
        }
        return view.findViewById(id) != null && text(view).contains(text) ? view : null;
    }

    /** Expands Home's search item and returns its search view. */
    static SearchView openSearch(HomeActivity home) {
        MenuItem item = menuItem(home, R.id.action_search);
        item.expandActionView();
        TestApp.await("the search field", () -> true);
        return (SearchView) item.getActionView();
    }

    /** Searches for the query from Home's search item and returns the pager of its results. */
    static ViewPager search(HomeActivity home, String query) {
        openSearch(home).setQuery(query, true);
        TestApp.await("the search tabs", () -> content(home) instanceof SearchContainerFragment);
        return content(home).getView().findViewById(R.id.pager);
    }

    static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The page view of the pager at the position, once the pager has made it. */
    static View page(ViewPager pager, int position) {
        return TestApp.awaitValue("page " + position, () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (Math.round(child.getLeft() / (float) Math.max(1, pager.getWidth())) == position
                        && child.findViewById(R.id.recycler) != null) {
                    return child;
                }
            }
            return null;
        });
    }

    /** The titles of the tabs under the view. */
    static List<String> tabTitles(View root) {
        TabLayout tabs = root.findViewById(R.id.tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(tabs.getTabAt(i).getText().toString());
        return out;
    }

    /** Scrolls to the last row so that it binds, and lets the app answer. */
    static void scrollToEnd(RecyclerView recycler) {
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        TestApp.await("layout", () -> !recycler.isLayoutRequested());
    }

    /** The texts of each row the recycler shows now, in order. */
    static List<String> shownRows(RecyclerView recycler) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            out.add(String.join(" / ", text(recycler.getChildAt(i))));
        }
        return out;
    }
}
