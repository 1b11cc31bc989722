package com.zenvinor.android.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.common.views.AssetView;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.DiskUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class DownloadTest {
    final List<String> events = new ArrayList<>();

    @Test
    public void audiobookDownload() {
        TestApp.freshServer();
        onWifi();
        long t0=System.currentTimeMillis();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                events.add(i.getIntExtra(DownloadService.EVENT_TYPE, 0) + ":" + i.getStringExtra(DownloadService.ASSET)
                        + ":" + i.getIntExtra(DownloadService.PROGRESS, -1));
            }
        }, new IntentFilter(DownloadService.DOWNLOAD_ACTION));
        System.out.println("DBG home " + (System.currentTimeMillis()-t0));
        AudioBookActivity overview = openTile(home, "_ss_book:2001", AudioBookActivity.class);
        TestApp.await("the details", () -> overview.findViewById(R.id.read).getVisibility() == View.VISIBLE);
        System.out.println("DBG overview " + (System.currentTimeMillis()-t0));
        shadowOf(overview).clickMenuItem(R.id.action_offline);
        Intent start = shadowOf(overview.getApplication()).getNextStartedService();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        File folder = new File(DiskUtils.getOfflineDirectory(home), "_ss_book-2001");
        TestApp.await("the download", () -> events.stream().anyMatch(e -> e.startsWith("2:")));
        System.out.println("DBG done " + (System.currentTimeMillis()-t0));
        System.out.println("DBG events " + events + " files " + Arrays.toString(folder.list()) + " stopped " + shadowOf(service.get()).isStoppedBySelf());
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications())
            System.out.println("DBG notif " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT) + " ch=" + n.getChannelId() + " ci=" + n.contentIntent);
        System.out.println("DBG channels " + shadowOf(nm).getNotificationChannels());
    }

    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static AssetView tile(View v, String id) {
        if (v instanceof AssetView && v.getTag() instanceof Asset && ((Asset) v.getTag()).id.equals(id) && v.isShown())
            return (AssetView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AssetView found = tile(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    static <T extends android.app.Activity> T openTile(android.app.Activity from, String id, Class<T> screen) {
        TestApp.await("the tile of " + id, () -> tile(from.getWindow().getDecorView(), id) != null);
        tile(from.getWindow().getDecorView(), id).performClick();
        return TestApp.next(from, screen);
    }
}
