/*
 * Checks that titles can be added to, moved between and removed from My Learning sets. Each action
 * goes through the location picker screen and is then verified by querying the server's copy of
 * the sets with titlesOf. The first test adds a title to a newly created set with offline saving
 * on, which starts a download. It then shows that adding the same title twice only warns, and that
 * a title assigned to the user is refused. The second test moves one title out of a set and
 * removes another.
 */
package com.zenvinor.android.mylearning;

import static com.zenvinor.android.TestApp.click;
import static com.zenvinor.android.TestApp.find;
import static com.zenvinor.android.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationActivity;
import com.zenvinor.android.ui.mylearning.manage.ManageSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Adding titles to sets, and moving and removing them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, qualifiers = "w360dp-h1000dp")
public class AssignmentTest {
    /** The titles of the set with this name, as the server holds them. */
    private static List<String> titlesOf(HomeActivity home, String set) {
        // Reads up to 50 assets per set and returns the titles of the first root set with this
        // name. It returns an empty list if that set has none, and null if no root set has the
        // name.
        List<String> out = new ArrayList<>();
        for (JsonElement root : JsonParser.parseString(TestApp.site(home, "GET", "mylearning/sets?assetLimit=50", null))
                .getAsJsonObject().getAsJsonArray("rootSets")) {
            if (set.equals(root.getAsJsonObject().get("title").getAsString())) {
                for (JsonElement a : root.getAsJsonObject().getAsJsonArray("childAssignments"))
                    out.add(a.getAsJsonObject().getAsJsonObject("asset").get("title").getAsString());
                return out;
            }
        }
        return null;
    }

    /**
     * The card's menu button opens the picker for that title, and the picker is returned.
     */
    private static ChangeMyLearningLocationActivity addFromCard(HomeActivity home, String title) {
        Screens.cardOf(Screens.page(home), title).findViewById(R.id.asset_menu).performClick();
        return Screens.picker(home);
    }

    @Test
    public void aTitleIsAddedToANewSetForOfflineUseButNotTwiceNorWhenAssigned() {
        HomeActivity home = Screens.homeOnTab(0);
        TestApp.await("home's titles", () -> find(Screens.page(home), "Negotiation Essentials") != null);

        // From the card's menu: a new set made from the picker's menu, offline on, Done.
        ChangeMyLearningLocationActivity where = addFromCard(home, "Negotiation Essentials");
        // The new set is created from the picker's toolbar menu.
        ManageSetActivity create = Screens.createForm(where, where.findViewById(R.id.toolbar));
        ((EditText) create.findViewById(R.id.name_field)).setText("Podcasts");
        create.findViewById(R.id.done_button).performClick();
        TestApp.await("the set to be created", create::isFinishing);
        // Passes the form's result back to the picker, so the picker's tree reloads with the new
        // set.
        Screens.returnResult(where, create);
        RecyclerView tree = where.findViewById(R.id.recycler);
        TestApp.await("the tree with the new set", () -> text(tree).contains("Podcasts"));
        // Selects the new set, then turns offline saving on before Done.
        click(tree, "Podcasts");
        ((CompoundButton) where.findViewById(R.id.my_learning_location_offline_switch)).performClick();
        where.findViewById(R.id.done_button).performClick();
        TestApp.await("the title to be added", where::isFinishing);
        assertTrue(ShadowToast.showedToast(where.getString(R.string.added_to_my_learning)));
        // With offline saving on, both toasts must have shown and a download service start must be
        // queued.
        assertTrue(ShadowToast.showedToast(where.getString(R.string.saving_for_offline)));
        assertEquals(java.util.Collections.singletonList("Negotiation Essentials"), titlesOf(home, "Podcasts"));
        Intent download = shadowOf(where.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The queued download carries the added title's asset.
        assertEquals("_ss_book:2001", ((Asset) download.getParcelableExtra(DownloadService.ASSET)).id);
        // Runs that download so it does not stay pending.
        Screens.runDownload(download);

        // The same title into the same set again: a warning, and Cancel sends nothing.
        ChangeMyLearningLocationActivity twice = addFromCard(home, "Negotiation Essentials");
        click(twice.findViewById(R.id.recycler), "Podcasts");
        // Done with the same title already in the set opens a warning instead of finishing.
        twice.findViewById(R.id.done_button).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(twice.getString(R.string.my_learning_multiple_asset_warning, "Negotiation Essentials", "Podcasts"),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(twice.isFinishing());
        // Cancel keeps the picker open and the server still holds one copy.
        assertEquals(1, titlesOf(home, "Podcasts").size());

        // A title assigned to the user (seen in My Assigned) cannot be added.
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1, false);
        // Opening the assigned set marks the title as assigned, and it is closed straight away.
        SetContentActivity assigned = Screens.openSet(home, "Development Plan", "Presentation Skills");
        assigned.finish();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(0, false);
        Screens.cardOf(Screens.page(home), "Presentation Skills").findViewById(R.id.asset_menu).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.assignment_cannotadd),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // The card's menu for an assigned title shows a refusal dialog and starts no picker.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aTitleIsMovedToAnotherSetAndAnotherRemoved() {
        HomeActivity home = Screens.homeOnTab(2);
        // Opens the set and waits for one of its titles to be shown.
        SetContentActivity set = Screens.openSet(home, "Leadership Track", "Negotiation Essentials");

        ChangeMyLearningLocationActivity move = Screens.picker(set, "Summary: The Effective Manager");
        click(move.findViewById(R.id.recycler), "General");
        move.findViewById(R.id.done_button).performClick();
        TestApp.await("the move", move::isFinishing);
        // The result must reach the set screen, or its page would not drop the moved title.
        Screens.returnResult(set, move);
        TestApp.await("the set without it", () -> text(Screens.page(set)).contains("Negotiation Essentials")
                && !text(Screens.page(set)).contains("Summary: The Effective Manager"));
        // The moved title must now be in General on the server.
        assertTrue(titlesOf(home, "General").contains("Summary: The Effective Manager"));

        ChangeMyLearningLocationActivity remove = Screens.picker(set, "Negotiation Essentials");
        remove.findViewById(R.id.remove_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await("the removal", remove::isFinishing);
        Screens.returnResult(set, remove);
        // A third title, "Deep Dive", still shows, which proves the page reloaded rather than
        // emptied.
        TestApp.await("the set without it", () -> text(Screens.page(set)).contains("Deep Dive")
                && !text(Screens.page(set)).contains("Negotiation Essentials"));
        // Leadership Track must still exist but hold no titles: an empty list, not null.
        assertEquals(new ArrayList<String>(), titlesOf(home, "Leadership Track"));
    }
}
