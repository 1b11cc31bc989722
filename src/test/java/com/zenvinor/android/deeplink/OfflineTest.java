/*
 * Drives a signed-in HomeActivity through losing and regaining the network under Robolectric. It
 * waits for Home's rows and for My Learning to list "Leadership Track", clears the active network,
 * cycles pause/resume, and checks the offline dialog and then the offline views of both tabs. It
 * then puts the saved NetworkInfo back, taps "go online", checks the Wi-Fi settings intent, and
 * after another pause/resume waits for both tabs to load again. Three private helpers read the UI:
 * fragment finds a tab's root view by fragment class, rows counts Home's list items, and texts
 * gathers shown TextView strings.
 */
package com.zenvinor.android.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.HomeFragment;
import com.zenvinor.android.ui.mylearning.MyLearningFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Losing the network on Home: the offline dialog; "stay offline" shows Home and My Learning in
 * their offline state; with the network back, "go online" and the return reload both. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class OfflineTest {

    @Test
    public void offlineDialogStayOfflineAndBackOnline() {
        // The intent that sign-in started is reused, so Home is built with the same intent sign-in
        // launched it with.
        Intent intent = shadowOf(TestApp.signIn("jdoe", "secret1")).getNextStartedActivity();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        TestApp.await("the home rows", () -> rows(home) > 0);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        TestApp.await("My Learning", () -> texts(fragment(home, MyLearningFragment.class)).contains("Leadership Track"));

        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        // Kept so the very same NetworkInfo can be restored when the network comes back.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active NetworkInfo is how ConnectivityManager reports that there is no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The offline dialog is looked for only after this pause/resume, as the latest dialog
        // shown.
        controller.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.stay_offline_button).performClick();
        TestApp.await("offline mode", () -> !dialog.isShowing());
        // These view references are kept for the rest of the test, so the later waits read the
        // same views after the resume.
        View homeTab = fragment(home, HomeFragment.class);
        assertEquals(View.VISIBLE, homeTab.findViewById(R.id.offline).getVisibility());
        // My Learning lists only what is saved on the device (here nothing; mylearning.OfflineSetsTest
        // has a download), and the session stays.
        View myLearning = fragment(home, MyLearningFragment.class);
        assertEquals(View.VISIBLE, myLearning.findViewById(R.id.offline).getVisibility());
        assertFalse(texts(myLearning).contains("Leadership Track"));
        // A non-null auth token shows that choosing to stay offline did not sign the user out.
        assertTrue(((ZenvinorApp) home.getApplication()).getDatastore().getAuthToken() != null);

        // Back online: "go online" opens the network settings; on return Home loads again.
        shadowOf(cm).setActiveNetworkInfo(network);
        // The network is restored before the tap, so that the resume which follows finds a
        // connection.
        homeTab.findViewById(R.id.goOnline).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        controller.pause().resume();
        // Both conditions sit in one wait: the offline banner must be hidden and the list must
        // have rows.
        TestApp.await("the home rows again", () -> homeTab.findViewById(R.id.offline).getVisibility() != View.VISIBLE
                && rows(home) > 0);
        TestApp.await("My Learning again", () -> texts(myLearning).contains("Leadership Track"));
    }

    /**
     * Returns the root view of the first fragment that is an instance of type and already has a
     * view; fragments without a view are skipped, and if none is found the test fails with an
     * AssertionError naming the class.
     */
    private static View fragment(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Gives 0 when the list is not shown or has no adapter, so "rows > 0" holds only for a
     * visible, filled list; a hidden list with items still counts as 0.
     */
    private static int rows(HomeActivity home) {
        RecyclerView list = fragment(home, HomeFragment.class).findViewById(R.id.recycler);
        return list.isShown() && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    /**
     * Walks depth first, parent before children, so strings come out in layout order; only
     * TextViews whose isShown is true are added, so text under hidden parents is left out.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
