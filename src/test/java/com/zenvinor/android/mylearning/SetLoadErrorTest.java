package com.zenvinor.android.mylearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.squareup.okhttp.ConnectionPool;
import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

/** A set that cannot be loaded because the server is out of reach. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class SetLoadErrorTest {
    @Test
    public void anAssignedSetThatCannotLoadOffersOfflineMode() throws Exception {
        TestApp.freshServer();
        HomeActivity home = Screens.homeOnTab(1);
        TestApp.await("the sets", () -> Screens.text(Screens.page(home)).contains("Development Plan"));

        // The server goes out of reach: the proxy that leads to it no longer answers.
        ServerSocket closed = new ServerSocket(0);
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        ConnectionPool.getDefault().evictAll();
        try {
            Screens.click(Screens.page(home), "Development Plan");
            SetContentActivity set = Screens.next(home, SetContentActivity.class);
            TestApp.await("the offline dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.stay_offline_button).performClick();
            assertTrue(set.isFinishing());
            Screens.returnResult(home, set);
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        // Home goes offline: with no set stored on the device, My Assigned says so.
        TestApp.await("offline", () -> Screens.page(home).findViewById(R.id.offline).isShown());
    }
}
