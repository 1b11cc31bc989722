/*
 * Saving titles for offline use is driven through the real screens, while the Downloads helper
 * stands in for the system: it takes DownloadService start intents the app queued (through
 * nextDownload) and feeds them to a Robolectric ServiceController. A local broadcast receiver
 * records every download event and each asset's progress values. The tests then check the offline
 * folder on disk, AssetUtils state and the shadow NotificationManager. The network type is set
 * before sign-in and decides whether a save starts at once or first shows the mobile-data dialog.
 * homeOnWifi must run before save, because save pauses and restarts the Home controller it stores.
 */
package com.zenvinor.android.offline;

import static com.zenvinor.android.TestApp.clickable;
import static com.zenvinor.android.TestApp.find;
import static com.zenvinor.android.TestApp.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.views.AssetView;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.DiskUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Saving a title for offline use: the DownloadService the app starts (hosted here as the system
 * runs it), the files it writes, its broadcasts and notification, the saved copy after a restart,
 * and its removal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class DownloadTest {
    /**
     * The asset id has a colon, but its offline folder name has a hyphen instead, as the folder
     * assertions below expect ("_ss_book-2001").
     */
    private static final String AUDIO = "_ss_book:2001";
    /**
     * The key under which an overview's intent carries its AssetDetailViewModel; assetId reads it.
     */
    private static final String ASSET_EXTRA = "com.zenvinor.android.ASSET";

    @Test
    public void audiobookSavedFromItsOverviewIsFoundAfterARestartAndRemoved() {
        // Wi-Fi lets the menu click start the save straight away, with no mobile-data dialog.
        HomeActivity home = homeOnWifi();
        Downloads downloads = new Downloads(home);
        // This only queues the service start and marks the asset as downloading; run then hands
        // the start to the hosted service.
        save(overview(home));
        downloads.run(AUDIO);

        // The folder holds the model and the three parts; the marker is gone.
        File folder = new File(DiskUtils.getOfflineDirectory(home), "_ss_book-2001");
        // The model JSON plus three audio parts. The downloading marker file is absent, which run
        // also checks for each id.
        assertEquals(new HashSet<>(Arrays.asList("_ss_book-2001.json", "0.mp3", "1.mp3", "2.mp3")),
                new HashSet<>(Arrays.asList(folder.list())));
        // The saved model lists three audio locations, one for each mp3 part on disk.
        assertEquals(3, AssetUtils.getOfflineAssetModel(home, new Gson(), AUDIO).getAudioAssetLocations().size());
        downloads.assertProgressUpTo100(AUDIO);
        // The progress notice gives way to "complete", which opens the overview.
        Notification done = downloads.onlyNotification();
        // Only one notification is left, so the completion notice replaced the progress notice for
        // this asset rather than adding a second one.
        assertEquals("Negotiation Essentials", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(home.getString(R.string.download_complete), done.extras.getString(Notification.EXTRA_TEXT));
        // A second title for the same screen, saved once the first is done, has a notice of its own.
        TestApp.awaitValue("the summary's tile", () -> tile(home, SUMMARY)).performClick();
        BookOverviewActivity book = TestApp.next(home, BookOverviewActivity.class);
        TestApp.await("its audiobook", () -> book.findViewById(R.id.audiobook).getVisibility() == View.VISIBLE);
        book.findViewById(R.id.audiobook).performClick();
        save(details(TestApp.next(book, AudioBookActivity.class)));
        // If the service stopped itself after the first download, run destroys it and builds a new
        // one, as the system would.
        downloads.run(SUMMARY);
        // There are two entries, so each save kept a notification of its own, and each one opens
        // the same screen class with its own asset id.
        assertEquals("{Negotiation Essentials=" + AudioBookActivity.class.getName() + " " + AUDIO + ", Summary: The Effective Manager="
                + AudioBookActivity.class.getName() + " " + SUMMARY + "}", downloads.opens());

        // A new start of the app (no cached file index) finds the saved copy on disk.
        AssetUtils.invalidateOfflineAssetFilesCache();
        // LaunchActivity decides where a started app goes; its started intent is reused to build a
        // fresh Home, as a cold start would.
        Intent launched = shadowOf(Robolectric.buildActivity(LaunchActivity.class).setup().get()).getNextStartedActivity();
        ActivityController<HomeActivity> restarted = Robolectric.buildActivity(HomeActivity.class, launched).setup();
        HomeActivity again = restarted.get();
        TestApp.await("the saved title's badge", () -> tile(again, AUDIO) != null
                && tile(again, AUDIO).findViewById(R.id.asset_offline).isShown());
        assertTrue(AssetUtils.isDownloaded(again, AUDIO));

        // The same menu item now removes it.
        AudioBookActivity reopened = overview(again);
        // Stopping the new Home leaves the reopened overview as the foreground screen, the same
        // order of steps that save uses.
        restarted.pause().stop();
        // The menu item is the same one used to save; on an asset that is already saved, it
        // removes it.
        shadowOf(reopened).clickMenuItem(R.id.action_offline);
        // Checked right after the click with no wait, so the folder is deleted before the click
        // returns; only the broadcast is awaited.
        assertFalse(folder.exists());
        TestApp.await("the removal", () -> downloads.events.contains(DownloadService.EVENT_DOWNLOAD_REMOVED + " " + AUDIO));
        assertFalse(AssetUtils.isDownloaded(again, AUDIO));
        reopened.finish();
        // Bringing Home back to the front lets it refresh its tiles, which hides the badge.
        restarted.restart().resume();
        TestApp.await("the badge gone", () -> !tile(again, AUDIO).findViewById(R.id.asset_offline).isShown());
    }

    @Test
    public void onMobileDataTheSaveWaitsForTheUsersOptIn() {
        TestApp.freshServer();
        network(ConnectivityManager.TYPE_MOBILE);
        // Signing in directly leaves homeController null, so save cannot be used here and the menu
        // is clicked by hand.
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        AudioBookActivity overview = overview(home);
        // Earlier service starts are dropped, so the null check and the later start only see
        // intents queued after this point.
        drainStartedServices();

        shadowOf(overview).clickMenuItem(R.id.action_offline);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals(home.getString(R.string.streaming_disabled_message),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // The dialog came instead of a save: no DownloadService start was queued and the asset is
        // not marked as downloading.
        assertNull(nextDownload());
        assertFalse(AssetUtils.isAssetDownloading(AUDIO));

        // "Settings" leads to the preferences, where the user allows mobile data.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await("the preferences", () -> shadowOf(overview).peekNextStartedActivity() != null);
        com.zenvinor.android.ui.settings.SettingsPreferenceActivity prefs =
                TestApp.next(overview, com.zenvinor.android.ui.settings.SettingsPreferenceActivity.class);
        // Turning on the switch asks for confirmation; the dialog's positive button is the opt-in.
        prefs.findViewById(R.id.settings_offlinesync_switch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await("the opt-in", () -> !ShadowDialog.getLatestDialog().isShowing());
        prefs.finish();

        // The same click now queues a DownloadService start that carries the audiobook's Asset.
        shadowOf(overview).clickMenuItem(R.id.action_offline);
        Intent start = nextDownload();
        assertNotNull(start);
        assertEquals(AUDIO, ((Asset) start.getParcelableExtra(DownloadService.ASSET)).id);
    }

    @Test
    public void aVideoSavedFromASetAfterTheAudiobookReportsItsOwnProgress() {
        HomeActivity home = homeOnWifi();
        Downloads downloads = new Downloads(home);
        // The audiobook's save is asked for; its download reaches the service with the video's.
        save(overview(home));

        // The video's menu in the General set: offline on, Done, then "save audio".
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2, false);
        TestApp.await("the General set", () -> clickable(home.getWindow().getDecorView(), "General") != null);
        clickable(home.getWindow().getDecorView(), "General").performClick();
        SetContentActivity set = TestApp.next(home, SetContentActivity.class);
        TestApp.await("the video's row", () -> find(set.getWindow().getDecorView(), VIDEO_TITLE) != null);
        View row = find(set.getWindow().getDecorView(), VIDEO_TITLE);
        while (row.findViewById(R.id.asset_menu) == null) row = (View) row.getParent();
        row.findViewById(R.id.asset_menu).performClick();
        ChangeMyLearningLocationActivity where = TestApp.next(set, ChangeMyLearningLocationActivity.class);
        TestApp.await("the offline switch", () -> where.findViewById(R.id.my_learning_location_offline_switch) != null);
        where.findViewById(R.id.my_learning_location_offline_switch).performClick();
        where.findViewById(R.id.done_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker finishing marks that the offline choice was confirmed and the video's start
        // was queued.
        TestApp.await("the picker to close", where::isFinishing);
        // The order matters: nextDownload returns starts in the order they were queued and run
        // asserts each id, and the audiobook was asked for first. Both commands reach the service
        // before either completion is awaited.
        downloads.run(AUDIO, VIDEO);

        File folder = new File(DiskUtils.getOfflineDirectory(home), "_ss_video-3001");
        assertEquals(new HashSet<>(Arrays.asList("_ss_video-3001.json", "content.mp4")), new HashSet<>(Arrays.asList(folder.list())));
        // AssetUtils resolves the video to the content.mp4 in this folder.
        assertEquals(folder.listFiles((dir, name) -> name.equals("content.mp4"))[0], AssetUtils.getOfflineVideoFile(home, VIDEO));
        downloads.assertProgressUpTo100(VIDEO);
        downloads.assertProgressUpTo100(AUDIO);
        // Each "complete" notice opens its own title's overview.
        assertEquals("{" + VIDEO_TITLE + "=" + VideoOverviewActivity.class.getName() + " " + VIDEO + ", Negotiation Essentials="
                + AudioBookActivity.class.getName() + " " + AUDIO + "}", downloads.opens());
    }

    // ---------------------------------------------------------------------------------------------

    private static final String VIDEO = "_ss_video:3001";
    /**
     * The summary opens as an audiobook too, through its book overview's audiobook button.
     */
    private static final String SUMMARY = "_ss_book:5001";
    private static final String VIDEO_TITLE = "Agile in Five Minutes";

    /**
     * Set by homeOnWifi and used by save; it stays null in the mobile-data test.
     */
    private ActivityController<HomeActivity> homeController;

    /** Signs jdoe in on Wi-Fi and shows Home. */
    HomeActivity homeOnWifi() {
        TestApp.freshServer();
        network(ConnectivityManager.TYPE_WIFI);
        homeController = TestApp.open(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        return homeController.get();
    }

    /** Saves the title from its audiobook overview's menu and goes back to Home. */
    void save(AudioBookActivity overview) {
        // Home is paused and stopped, so the overview it covers is the resumed screen while its
        // menu is clicked.
        homeController.pause().stop();
        shadowOf(overview).clickMenuItem(R.id.action_offline);
        // The asset counts as downloading as soon as the click returns, before any service has
        // run.
        assertTrue(AssetUtils.isAssetDownloading(assetId(overview.getIntent())));
        overview.finish();
        // Home is brought back to the front, so later tile lookups and clicks find it visible.
        homeController.restart().resume().visible();
    }

    /** Records the app's download broadcasts and runs the DownloadService as the system would:
     * created for a start command, handed the next ones while it lives, destroyed once it has
     * stopped itself. */
    static final class Downloads {
        /**
         * Each entry is "type asset", for example the event type followed by " _ss_book:2001", so
         * that the tests can look for an event with contains.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Progress values per asset, in the order they were broadcast.
         */
        final Map<String, List<Integer>> progress = new HashMap<>();
        private final NotificationManager notifications;
        /**
         * Null until the first run; it is replaced once the service reports it stopped itself.
         */
        private ServiceController<DownloadService> service;
        /**
         * This counts start commands across all runs, so each command gets a new id, as the system
         * would give it.
         */
        private int startId;

        Downloads(Activity app) {
            notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The receiver stays registered for the whole test, so events from every run, and from
            // the removal, build up in one list.
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast without a type is recorded as 0.
                    int type = intent.getIntExtra(DownloadService.EVENT_TYPE, 0);
                    events.add(type + " " + intent.getStringExtra(DownloadService.ASSET));
                    if (type == DownloadService.EVENT_DOWNLOAD_PROGRESS)
                        progress.computeIfAbsent(intent.getStringExtra(DownloadService.ASSET), k -> new ArrayList<>())
                                .add(intent.getIntExtra(DownloadService.PROGRESS, -1));
                }
            }, new IntentFilter(DownloadService.DOWNLOAD_ACTION));
        }

        /** Hands the started downloads of the assets to the service at once and waits until they are saved. */
        void run(String... ids) {
            // The system destroys a service that has stopped itself and creates a new one for the
            // next start; this does the same.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            if (service == null) service = Robolectric.buildService(DownloadService.class).create();
            for (String id : ids) {
                // The next queued start must be a DownloadService start for this id. If there is
                // none, the cast line throws and the test fails.
                Intent start = nextDownload();
                assertEquals(id, ((Asset) start.getParcelableExtra(DownloadService.ASSET)).id);
                // The flags are 0 and startId grows by one, so the second command of the third
                // test gets startId 2.
                service.withIntent(start).startCommand(0, ++startId);
            }
            for (String id : ids) {
                // Each id is awaited in turn, and only then are its marker file and downloading
                // flag checked.
                TestApp.await("the download of " + id, () -> events.contains(DownloadService.EVENT_DOWNLOAD_COMPLETE + " " + id));
                assertFalse(new File(new File(DiskUtils.getOfflineDirectory(RuntimeEnvironment.getApplication()),
                        AssetUtils.getOfflineAssetFolder(id)), DownloadService.DOWNLOAD_INDICATOR_FILE).exists());
                assertFalse(AssetUtils.isAssetDownloading(id));
            }
        }

        /** The asset's progress broadcasts came before its completion, rising, and none above 100. */
        void assertProgressUpTo100(String id) {
            List<Integer> progress = this.progress.get(id);
            // The completion must come after a progress broadcast for the same asset; last > 0
            // makes sure an earlier event exists to read.
            int last = events.lastIndexOf(DownloadService.EVENT_DOWNLOAD_COMPLETE + " " + id);
            assertTrue(events.toString(), last > 0 && events.get(last - 1).equals(DownloadService.EVENT_DOWNLOAD_PROGRESS + " " + id));
            // The values must rise strictly: [10, 55, 100] passes, while [10, 10] fails.
            for (int i = 1; i < progress.size(); i++) assertTrue(progress.toString(), progress.get(i) > progress.get(i - 1));
            assertTrue(progress.toString(), progress.get(0) > 0 && progress.get(progress.size() - 1) <= 100);
        }

        /** Each notice's title with the screen and the asset that it opens. */
        String opens() {
            // The TreeMap sorts by title, so the string is fixed: "Agile in Five Minutes" comes
            // before "Negotiation Essentials", as the third test expects.
            Map<String, String> opens = new TreeMap<>();
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                // The shadow keeps the intent the PendingIntent was built from, so the screen and
                // the asset it opens can be read.
                Intent open = shadowOf(n.contentIntent).getSavedIntent();
                opens.put(n.extras.getString(Notification.EXTRA_TITLE), open.getComponent().getClassName() + " "
                        + assetId(open));
            }
            return opens.toString();
        }

        /** The one notification left, on a channel the system knows (else it would not show). */
        Notification onlyNotification() {
            List<Notification> all = shadowOf(notifications).getAllNotifications();
            assertEquals(1, all.size());
            String channel = all.get(0).getChannelId();
            // The channel must be one the NotificationManager has registered, not just a non-null
            // id.
            assertTrue("channel " + channel, channel != null && notifications.getNotificationChannel(channel) != null);
            return all.get(0);
        }
    }

    /** The next DownloadService start the app asked for, or null. */
    static Intent nextDownload() {
        Intent i;
        // This takes intents off the application's started-service queue. Starts for other
        // services are skipped and lost. It returns null once the queue is empty.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (DownloadService.class.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }

    static void drainStartedServices() {
        // This empties the started-service queue, whatever service each start was for.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
    }

    /** Opens the audiobook's overview from its tile on Home and waits for its details. */
    static AudioBookActivity overview(HomeActivity home) {
        TestApp.await("the tile of " + AUDIO, () -> tile(home, AUDIO) != null);
        tile(home, AUDIO).performClick();
        // details waits until the overview's details have loaded before it is returned.
        return details(TestApp.next(home, AudioBookActivity.class));
    }

    /** Waits for the overview's details. */
    static AudioBookActivity details(AudioBookActivity overview) {
        // The read button turning visible is taken as the sign that the details have loaded.
        TestApp.await("the details", () -> overview.findViewById(R.id.read).getVisibility() == View.VISIBLE);
        return overview;
    }

    /** The asset that an audiobook overview's intent opens. */
    static String assetId(Intent overview) {
        return ((AssetDetailViewModel) overview.getParcelableExtra(ASSET_EXTRA)).id;
    }

    /** The shown tile of the asset, or null. */
    static AssetView tile(Activity activity, String id) {
        // Searches the activity's whole view tree for the tile showing this id.
        return TestApp.tile(activity.getWindow().getDecorView(), id);
    }
}
