/*
 * Robolectric tests that reach a set through Home and its parent set, then change it from the edit
 * form opened from the set screen's menu. The first test renames a nested set and moves it to the
 * root through the location picker. It then walks back up, handing each finished screen's result
 * to the one that started it. It checks that the parent no longer lists the set and that Home
 * shows it first. The second test reorders two titles by dragging in the form, then deletes the
 * set through a confirm dialog. It checks that the set screen closes and that Home drops the set.
 */
package com.zenvinor.android.mylearning;

import static com.zenvinor.android.TestApp.click;
import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationActivity;
import com.zenvinor.android.ui.mylearning.manage.ManageSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Managing a set from its screen: rename, move, reorder by drag, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, qualifiers = "w360dp-h1000dp")
public class ManageSetTest {
    /**
     * Screens.next records the form's request code, so that Screens.returnResult can later route
     * the form's result back to this set screen. The wait for the name field lets the tests type
     * into it right away.
     */
    private static ManageSetActivity manage(SetContentActivity set) {
        shadowOf(set).clickMenuItem(R.id.action_edit_set);
        ManageSetActivity manage = Screens.next(set, ManageSetActivity.class);
        TestApp.await("the form", () -> manage.findViewById(R.id.name_field) != null);
        return manage;
    }

    @Test
    public void aSubSetIsRenamedAndMovedToTheTop() {
        HomeActivity home = Screens.homeOnTab(2);
        SetContentActivity parent = Screens.openSet(home, "Leadership Track", "Negotiation Essentials");
        // Deep Dive is a set inside Leadership Track, and Handling Difficult Conversations is a
        // title within it.
        SetContentActivity set = Screens.openSet(parent, "Deep Dive", "Handling Difficult Conversations");

        ManageSetActivity manage = manage(set);
        ((EditText) manage.findViewById(R.id.name_field)).setText("Hard Talks");
        // The form's location row shows the set's current parent; tapping it starts the picker for
        // a result.
        click(manage.findViewById(R.id.recycler), "Leadership Track");
        ChangeMyLearningLocationActivity where = Screens.next(manage, ChangeMyLearningLocationActivity.class);
        TestApp.await("the set tree", () -> text(where.findViewById(R.id.recycler)).contains("My Learning"));
        click(where.findViewById(R.id.recycler), "My Learning");
        // The form only shows the new location once the picker's result has been handed back to
        // it.
        Screens.returnResult(manage, where);
        TestApp.await("the new location", () -> text(manage.findViewById(R.id.recycler)).contains("My Learning"));

        // One tap on Done sends both the new name and the new location.
        manage.findViewById(R.id.done_button).performClick();
        TestApp.await("the changes to be sent", manage::isFinishing);
        Screens.returnResult(set, manage);
        // The set screen takes its new title from the form's result, which is why that result is
        // handed back first.
        assertEquals("Hard Talks", set.getSupportActionBar().getTitle());

        // Finishing the set screen and handing its result to the parent is what makes the parent
        // reload.
        set.finish();
        Screens.returnResult(parent, set);
        // The parent still lists its other title, but it lists the moved set under neither its old
        // name nor its new one.
        TestApp.await("the parent to reload", () -> text(Screens.page(parent)).contains("Negotiation Essentials")
                && !text(Screens.page(parent)).contains("Deep Dive") && !text(Screens.page(parent)).contains("Hard Talks"));
        parent.finish();
        Screens.returnResult(home, parent);
        TestApp.await("the moved set at the top", () -> text(Screens.page(home)).contains("Hard Talks"));
        // The moved set now sits at the root, first after the create row.
        assertEquals(Arrays.asList("Create a set", "Hard Talks", "General", "Leadership Track"), text(Screens.page(home)));
    }

    @Test
    public void aSetIsReorderedByDragThenDeleted() {
        HomeActivity home = Screens.homeOnTab(2);
        SetContentActivity set = Screens.openSet(home, "Leadership Track", "Negotiation Essentials");
        List<String> before = text(Screens.page(set));
        // This precondition makes the later order check meaningful: before the drag, the summary
        // is above Negotiation Essentials.
        assertTrue(before.indexOf("Summary: The Effective Manager") < before.indexOf("Negotiation Essentials"));

        ManageSetActivity manage = manage(set);
        RecyclerView list = manage.findViewById(R.id.recycler);
        // Screens.drag moves the row a little past the other row's top, which the list needs
        // before it swaps them.
        Screens.drag(list, R.id.asset_drag_handle, "Negotiation Essentials", "Summary: The Effective Manager");
        List<String> dragged = text(list);
        assertTrue(dragged.indexOf("Negotiation Essentials") < dragged.indexOf("Summary: The Effective Manager"));
        // Going by the await's label, result code 4605 marks the move as sent. A drag does not
        // close the form, so the test finishes it itself to pass that code back.
        TestApp.await("the move to be sent", () -> shadowOf(manage).getResultCode() == 4605);
        manage.finish();
        Screens.returnResult(set, manage);
        // The set screen reloads from the form's result and must show the new order.
        TestApp.await("the set to reload", () -> {
            List<String> t = text(Screens.page(set));
            return t.contains("Negotiation Essentials") && t.indexOf("Negotiation Essentials") < t.indexOf("Summary: The Effective Manager");
        });

        // This second form gets its own recorded request code, separate from the first.
        ManageSetActivity again = manage(set);
        again.findViewById(R.id.delete_set_button).performClick();
        // The latest dialog is the delete confirmation, and its positive button confirms the
        // deletion.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await("the set to be deleted", again::isFinishing);
        Screens.returnResult(set, again);
        // On the deletion result the set screen finishes too, so Home must get its result next.
        assertTrue(set.isFinishing());
        Screens.returnResult(home, set);
        // Home keeps General but no longer lists the deleted Leadership Track.
        TestApp.await("the list without it", () -> text(Screens.page(home)).contains("General")
                && !text(Screens.page(home)).contains("Leadership Track"));
    }
}
