/*
 * Robolectric test that opens Home's My Learning page, opens the create-set form and checks three
 * cases in order. With no name, Done stays off. With a blank name, the request goes out, comes
 * back refused, and the form stays open. With a real name, the form closes and Home lists the new
 * set. Home only hears about the new set after Screens.returnResult hands it the finished form's
 * result.
 */
package com.zenvinor.android.mylearning;

import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.manage.ManageSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Creating a set from the My Learning tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class CreateSetTest {
    @Test
    public void aNamedSetIsCreatedAndListedButNoSetWithoutAName() {
        HomeActivity home = Screens.homeOnTab(2);
        TestApp.await("the sets", () -> text(Screens.page(home)).contains("Create a set"));
        ManageSetActivity create = Screens.createForm(home, Screens.page(home));
        // The form's first three visible texts are its title, the location label and the default
        // location.
        assertEquals(Arrays.asList("Create a set", "Location", "My Learning"), TestApp.visibleText(create).subList(0, 3));
        EditText name = create.findViewById(R.id.name_field);
        View done = create.findViewById(R.id.done_button);

        // No name: Done is off and a tap sends nothing.
        assertFalse(done.isEnabled());
        done.performClick();
        assertFalse(create.isFinishing());
        // Blanks pass the form, but the server refuses them: the form stays open.
        name.setText("   ");
        assertTrue(done.isEnabled());
        done.performClick();
        // Done turns off while the request is pending, so the next await can only pass once the
        // refusal turns it back on.
        assertFalse(done.isEnabled());
        TestApp.await("the refusal", done::isEnabled);
        assertFalse(create.isFinishing());

        name.setText("Weekend Reading");
        done.performClick();
        TestApp.await("the set to be created", create::isFinishing);
        // Robolectric does not deliver activity results by itself, so Home reloads only after this
        // hand-back.
        Screens.returnResult(home, create);
        TestApp.await("the new set in the list", () -> text(Screens.page(home)).contains("Weekend Reading"));
        // The new root set appears with the existing ones, below the create row.
        assertEquals(Arrays.asList("Create a set", "General", "Leadership Track", "Weekend Reading"), text(Screens.page(home)));
    }
}
