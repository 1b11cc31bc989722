package com.zenvinor.android.mylearning;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class CreateSetTest {
    @Test
    public void aNewSetIsNamedCreatedAndListedButNotWithAnEmptyName() {
        HomeActivity home = Screens.homeOnTab(2);
        TestApp.await("the sets", () -> Screens.text(Screens.page(home)).contains("Create a set"));
        Screens.click(Screens.page(home), "Create a set");
        ManageSetActivity create = Screens.next(home, ManageSetActivity.class);
        TestApp.await("the form", () -> create.findViewById(R.id.name_field) != null);
        System.out.println(TestApp.visibleText(create));

        // With no name, Done is off and a tap sends nothing.
        EditText name = create.findViewById(R.id.name_field);
        assertFalse(create.findViewById(R.id.done_button).isEnabled());
        create.findViewById(R.id.done_button).performClick();
        name.setText("   ");
        name.setText("");
        assertFalse(create.findViewById(R.id.done_button).isEnabled());
        assertFalse(create.isFinishing());

        name.setText("Weekend Reading");
        assertTrue(create.findViewById(R.id.done_button).isEnabled());
        create.findViewById(R.id.done_button).performClick();
        TestApp.await("the set to be created", create::isFinishing);
        Screens.returnResult(home, create);
        TestApp.await("the new set in the list", () -> Screens.text(Screens.page(home)).contains("Weekend Reading"));
        System.out.println(Screens.text(Screens.page(home)));
    }
}
