/*
 * Drives the course player through connectivity changes under Robolectric, using a course the user
 * signs in to through a deep link. openCourse follows that link and builds the course overview,
 * and begin builds a fresh player from the overview each time it is called. The test swaps the
 * shadow ConnectivityManager's active network and then sends CONNECTIVITY_ACTION itself, so the
 * player's receiver reacts to the change. The mobile case runs first and its player is destroyed;
 * the starting network is then restored before a second player begins, so the offline case starts
 * from a normal state.
 */
package com.zenvinor.android.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.courses.CoursePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** The course player follows connectivity changes (its ConnectivityChangeReceiver): moving to a
 * mobile network while streaming on mobile data is off tells so, and "Got it" leaves the player;
 * losing the network brings the offline dialog, whose "stay offline" leaves the player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ConnectivityTest {

    @Test
    public void coursePlayerFollowsConnectivityChanges() {
        CourseOverviewActivity course = openCourse();
        ActivityController<CoursePlayerActivity> onMobile = begin(course);
        ConnectivityManager cm = onMobile.get().getSystemService(ConnectivityManager.class);
        // Kept so that the second player can begin on the same network the first one started on.
        NetworkInfo network = cm.getActiveNetworkInfo();

        // A connected mobile network, on which the player shows streaming_disabled_message in an
        // AlertDialog.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        onMobile.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The instanceof check is also false while no dialog exists yet, so this waits for the
        // first AlertDialog to appear.
        TestApp.await("the streaming dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog streaming = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(onMobile.get().getString(R.string.streaming_disabled_message),
                ((TextView) streaming.findViewById(android.R.id.message)).getText().toString());
        // The negative button is the one that leaves the player.
        streaming.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.await("the player to close", () -> onMobile.get().isFinishing());
        // Ends the first player's lifecycle before a second player is built from the same
        // overview.
        onMobile.pause().stop().destroy();

        // Restores the starting network before Begin, so the second player does not open with the
        // mobile dialog.
        shadowOf(cm).setActiveNetworkInfo(network);
        ActivityController<CoursePlayerActivity> player = begin(course);
        // A null active network reads as no connection at all, which brings the offline dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        player.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.await("the offline dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        offline.findViewById(R.id.stay_offline_button).performClick();
        // Checked without waiting, because the click on stay offline finishes the player at once.
        assertTrue(player.get().isFinishing());
    }

    /** The course's overview as a link to the course opens it. */
    private static CourseOverviewActivity openCourse() {
        TestApp.https();
        Activity link = DeepLinkTest.open("https://acme.skillport.com/skillport/link?token="
                + DeepLinkTest.token("jdoe", "secret1") + "&assetid=_ss_cca:4001");
        TestApp.await("the course", link::isFinishing);
        List<Intent> started = DeepLinkTest.started(link);
        // The link starts Home first and then the overview, and started lists intents oldest
        // first, so index 1 is the overview.
        CourseOverviewActivity course = Robolectric.buildActivity(CourseOverviewActivity.class, started.get(1)).setup().get();
        // Begin is only shown once the course's details have loaded, so the test can click it
        // safely.
        TestApp.await("the course's details", () -> course.findViewById(R.id.begin).isShown());
        return course;
    }

    /** Its Begin button opens the player. */
    private static ActivityController<CoursePlayerActivity> begin(CourseOverviewActivity course) {
        // Clears earlier dialogs so the waits that follow only see dialogs shown by the new
        // player.
        ShadowDialog.reset();
        course.findViewById(R.id.begin).performClick();
        // setup runs create, start and resume on the player built from the intent the Begin click
        // started.
        return Robolectric.buildActivity(CoursePlayerActivity.class, shadowOf(course).getNextStartedActivity()).setup();
    }
}
