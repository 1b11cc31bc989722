/*
 * Robolectric test that creates a set inside a nested set through the location picker. It then
 * checks, in a second create form, that the tree lists the new set but will not accept it as a
 * location. Each picker result goes back to its form, and each form's result back to Home, through
 * Screens.returnResult before the next step.
 */
package com.zenvinor.android.mylearning;

import static com.zenvinor.android.TestApp.click;
import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationActivity;
import com.zenvinor.android.ui.mylearning.manage.ManageSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Choosing where a new set goes, from the tree of sets three levels deep. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class SetLocationTest {
    /**
     * The form's location row shows My Learning by default, and tapping it opens the picker.
     * Screens.picker waits until the tree shows Deep Dive.
     */
    private static ChangeMyLearningLocationActivity pickLocation(HomeActivity home, ManageSetActivity create) {
        click(create.findViewById(R.id.recycler), "My Learning");
        return Screens.picker(create);
    }

    @Test
    public void aNewSetGoesWhereTheTreeAllowsIt() {
        HomeActivity home = Screens.homeOnTab(2);
        TestApp.await("the sets", () -> text(Screens.page(home)).contains("Leadership Track"));
        ManageSetActivity create = Screens.createForm(home, Screens.page(home));
        ((EditText) create.findViewById(R.id.name_field)).setText("Level Three");

        // The whole tree, from My Learning down; a new set may go into any set above the third level.
        ChangeMyLearningLocationActivity where = pickLocation(home, create);
        RecyclerView tree = where.findViewById(R.id.recycler);
        // The tree lists every level down to Deep Dive, starting from the root My Learning.
        assertEquals(Arrays.asList("My Learning", "General", "Leadership Track", "Deep Dive"), text(tree));
        // Tapping a row chooses it and closes the picker, so its result can be handed back to the
        // form.
        click(tree, "Deep Dive");
        Screens.returnResult(create, where);
        TestApp.await("the chosen location", () -> text(create.findViewById(R.id.recycler)).contains("Deep Dive"));
        // Done creates Level Three inside Deep Dive, the location chosen above.
        create.findViewById(R.id.done_button).performClick();
        TestApp.await("the set to be created", create::isFinishing);
        Screens.returnResult(home, create);

        // Level Three sits at the third level: it is shown, but no set can go into it.
        TestApp.await("the list again", () -> text(Screens.page(home)).contains("Leadership Track"));
        // A second create form opens the picker again, so the tree now includes the new set.
        ManageSetActivity again = Screens.createForm(home, Screens.page(home));
        ChangeMyLearningLocationActivity deeper = pickLocation(home, again);
        RecyclerView deeperTree = deeper.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("My Learning", "General", "Leadership Track", "Deep Dive", "Level Three"), text(deeperTree));
        // Level Three sits at the third level, so its row is disabled, while Deep Dive's stays
        // enabled.
        assertFalse(Screens.rowOf(deeperTree, "Level Three").isEnabled());
        assertTrue(Screens.rowOf(deeperTree, "Deep Dive").isEnabled());
        Screens.rowOf(deeperTree, "Level Three").performClick();
        // A tap on the disabled row leaves the picker open, with no location chosen.
        assertFalse(deeper.isFinishing());
    }
}
