/*
 * Checks that the top-level sets can be reordered from Settings. Each test adds a set named
 * "Weekend Reading" through the server, opens Settings from Home, and taps the sets row to reach
 * the arrange screen. There it drags "Leadership Track" below "Weekend Reading" and waits until
 * the datastore marks its stored tree invalid. One test then returns to Home and waits for the new
 * order. The other recreates the arrange screen and checks that the order survives.
 */
package com.zenvinor.android.mylearning;

import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.manage.ArrangeMyLearningActivity;
import com.zenvinor.android.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Reordering the top-level sets from Settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ArrangeSetsTest {
    @Test
    public void aTopLevelSetIsDraggedBelowAnotherAndHomeShowsTheNewOrder() {
        // Home opens on its third tab, the page holding the user's sets, which the helper below
        // reads.
        HomeActivity home = Screens.homeOnTab(2);
        SettingsActivity settings = arrangeFromSettings(home);
        ArrangeMyLearningActivity arrange = TestApp.next(settings, ArrangeMyLearningActivity.class);
        assertEquals(arrange.getString(R.string.arrange_my_learning), arrange.getSupportActionBar().getTitle());
        RecyclerView list = arrange.findViewById(R.id.recycler);
        TestApp.await("the sets to arrange", () -> text(list).contains("Weekend Reading"));
        assertTrue(text(list).contains("General"));
        Screens.drag(list, R.id.drag_handle, "Leadership Track", "Weekend Reading");
        List<String> arranged = text(list);
        // The drag must reorder the list at once, before anything is sent.
        assertTrue(arranged.indexOf("Weekend Reading") < arranged.indexOf("Leadership Track"));

        // The drop is sent at once; the stored tree is then out of date.
        TestApp.await("the move to be sent", ((ZenvinorApp) home.getApplication()).getDatastore()::isTreeInvalid);

        // Back on Home, My Learning reloads in the new order.
        arrange.finish();
        settings.finish();
        // Pausing and resuming Home, once the two screens above it are finished, is what makes My
        // Learning reload.
        Screens.homeController.pause().resume();
        // Both titles must be present before their order is compared, since indexOf gives -1 for a
        // missing title.
        TestApp.await("the new order", () -> {
            List<String> text = text(Screens.page(home));
            return text.contains("Leadership Track") && text.contains("Weekend Reading")
                    && text.indexOf("Weekend Reading") < text.indexOf("Leadership Track");
        });
    }

    @Test
    public void aTurnedArrangeScreenShowsTheOrderAfterTheDrag() {
        HomeActivity home = Screens.homeOnTab(2);
        // Opened through a controller, so the screen can be recreated below.
        ActivityController<ArrangeMyLearningActivity> arrange = TestApp.open(arrangeFromSettings(home), ArrangeMyLearningActivity.class);
        RecyclerView list = arrange.get().findViewById(R.id.recycler);
        TestApp.await("the sets to arrange", () -> text(list).contains("Weekend Reading"));
        Screens.drag(list, R.id.drag_handle, "Leadership Track", "Weekend Reading");
        TestApp.await("the move to be sent", ((ZenvinorApp) home.getApplication()).getDatastore()::isTreeInvalid);

        // The screen turns: it keeps its presenter and shows the sets again, in the new order.
        arrange.recreate();
        RecyclerView turned = arrange.get().findViewById(R.id.recycler);
        TestApp.await("the sets again", () -> text(turned).contains("Weekend Reading"));
        List<String> arranged = text(turned);
        // The list rebuilt after recreation must show the dragged order, not the server's original
        // one.
        assertTrue(arranged.indexOf("Weekend Reading") < arranged.indexOf("Leadership Track"));
    }

    /** Adds the set "Weekend Reading" beside jdoe's sets, opens Settings from Home and taps its sets
     * row, which starts the arrange screen; returns Settings. */
    private static SettingsActivity arrangeFromSettings(HomeActivity home) {
        // The set is created on the server directly. The wait below then ensures Home has loaded
        // its sets before Settings opens.
        TestApp.site(home, "POST", "mylearning/sets?title=Weekend%20Reading", null);
        TestApp.await("the sets", () -> text(Screens.page(home)).contains("Leadership Track"));
        shadowOf(home).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = TestApp.next(home, SettingsActivity.class);
        settings.findViewById(R.id.interests_sets_container).performClick();
        return settings;
    }
}
