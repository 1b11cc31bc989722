package com.zenvinor.android.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.persistence.provider.progress.ProgressCursor;
import com.zenvinor.android.persistence.provider.progress.ProgressSelection;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.audiobook.player.PlayerService;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the media tests share: the host set up for the audiobook or the video (Robolectric's media
 * shadows told how long their media are, the network, a host for the PlayerService that the app
 * starts), the way to their screens, and reading what the app saved. */
final class Media {
    private Media() {}

    /** Length of each of the audiobook's three parts, in ms. */
    static final int PART = 60000;
    /** Length of the video, and of its mp3, in ms. */
    static final int VIDEO = 300000;
    private static final String CONTENT = "http://acme.skillport.com/skillportfe/content/";
    /** Every MediaPlayer made since the host was set up, in order. */
    static final List<MediaPlayer> players = new ArrayList<>();

    /** Sets the host up for the audiobook _ss_book:2001 on Wi-Fi, with a server holding only its
     * data file's state. */
    static Player audioHost() {
        TestApp.freshServer();
        freshBroadcasts();
        MediaHost.Session.live.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(PART, 0));
        for (int i = 0; i < 3; i++)
            ShadowMediaMetadataRetriever.addMetadata(CONTENT + "_ss_book-2001/part-" + i + ".mp3",
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(PART));
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        onWifi();
        return new Player();
    }

    /** Sets the host up for the video _ss_video:3001 (its stream and its mp3) on Wi-Fi. */
    static Player videoHost() {
        Player player = audioHost();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(VIDEO, 0));
        ShadowMediaMetadataRetriever.addMetadata(CONTENT + "_ss_video-3001/part-0.mp3",
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(VIDEO));
        return player;
    }

    /** Drops the app's LocalBroadcastManager: the support library keeps it in a static field, so
     * the receivers of an earlier test's screens (never destroyed) would still get this test's
     * broadcasts. A new process starts without one. */
    private static void freshBroadcasts() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        screens.clear();
    }

    /** Puts the device on connected Wi-Fi, where streaming needs no opt-in. */
    static void onWifi() {
        TestApp.network(ConnectivityManager.TYPE_WIFI);
    }

    /** Puts the device on connected mobile data, where streaming needs the user's opt-in. */
    static void onMobile() {
        TestApp.network(ConnectivityManager.TYPE_MOBILE);
    }

    /** The MediaPlayer made last (the PlayerService's, when it made one last). */
    static MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    /** The MediaPlayer made last for the video's stream, or null. */
    static MediaPlayer videoPlayer() {
        return playerOf(CONTENT + "_ss_video-3001/master.m3u8");
    }

    /** The MediaPlayer made last for the given URL or file path, or null. */
    static MediaPlayer playerOf(String source) {
        DataSource wanted = DataSource.toDataSource(source);
        for (int i = players.size() - 1; i >= 0; i--)
            if (wanted.equals(shadowOf(players.get(i)).getDataSource())) return players.get(i);
        return null;
    }

    /** The server's bookmarks of an asset in one format, as JSON text, asked with the app's token. */
    static String bookmarks(String id, String format) {
        return TestApp.site(app(), "GET", "asset/" + id + "/bookmark?mediaFormat=" + format, null);
    }

    /** The signed-in user's progress row of an asset: {lastPositionAudio, percentCompleteAudio,
     * lastPosition, percentComplete}, or null when there is none. */
    static String[] progress(String id) {
        try (ProgressCursor c = new ProgressSelection().assetid(id).and().user(app().getDatastore().getUserName())
                .query(app().getContentResolver())) {
            return c.moveToNext() ? new String[] {c.getLastpositionaudio(), String.valueOf(c.getPercentcompleteaudio()),
                    c.getLastposition(), String.valueOf(c.getPercentcomplete())} : null;
        }
    }

    private static ZenvinorApp app() {
        return (ZenvinorApp) RuntimeEnvironment.getApplication();
    }

    /** Opens the audiobook _ss_book:2001 from its home tile, with its details shown. */
    static AudioBookActivity openAudiobook(HomeActivity home) {
        AudioBookActivity overview = openTile(home, "_ss_book:2001", AudioBookActivity.class);
        TestApp.await("the details", () -> overview.findViewById(R.id.read).getVisibility() == View.VISIBLE);
        return overview;
    }

    /** Opens jdoe's General set from the My Learning tab of home (it holds the video
     * _ss_video:3001) and turns home back to its first tab. */
    static SetContentActivity openGeneralSet(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.pager);
        pager.setCurrentItem(2, false);
        TestApp.await("the General set", () -> TestApp.clickable(home.getWindow().getDecorView(), "General") != null);
        TestApp.clickable(home.getWindow().getDecorView(), "General").performClick();
        pager.setCurrentItem(0, false);
        return TestApp.next(home, SetContentActivity.class);
    }

    /** Taps the asset's tile on a screen and returns the screen the tap started. */
    static <T extends Activity> T openTile(Activity from, String id, Class<T> screen) {
        TestApp.await("the tile of " + id, () -> TestApp.tile(from.getWindow().getDecorView(), id) != null);
        userPause();
        TestApp.tile(from.getWindow().getDecorView(), id).performClick();
        lastTap = System.currentTimeMillis();
        return started(from, screen);
    }

    /** Taps the card that shows the title on a screen and returns the screen the tap started. */
    static <T extends Activity> T openCard(Activity from, String title, Class<T> screen) {
        TestApp.await(title, () -> TestApp.clickable(from.getWindow().getDecorView(), title) != null);
        userPause();
        TestApp.clickable(from.getWindow().getDecorView(), title).performClick();
        lastTap = System.currentTimeMillis();
        return started(from, screen);
    }

    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /** The screen the other one started, created and resumed. */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        ActivityController<T> controller = TestApp.open(from, screen);
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** Leaves a screen that openTile or openCard opened, as the back key does: it finishes and
     * goes through its pause, stop and destroy. */
    static void leave(Activity screen) {
        screen.finish();
        screens.remove(screen).pause().stop().destroy();
    }

    private static long lastTap;

    /** Asset cards take one tap a second, counted from when the tap lands; a user coming back to
     * one is slower than that, by the wall clock and by the looper's clock. */
    private static void userPause() {
        TestApp.await("a second since the last tap", () -> System.currentTimeMillis() - lastTap >= 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Runs the PlayerService as the system would: one instance, created on the first start
     * command, handed every start command in order, destroyed once it has stopped itself. Other
     * services' start commands are dropped. */
    static final class Player {
        private ServiceController<PlayerService> controller;
        private int startId;

        PlayerService get() {
            return controller == null ? null : controller.get();
        }

        /** The whole-book position of the playing section, in ms. */
        long position() {
            return get().calculateRealPosition() + get().getPosition();
        }

        void pump() {
            Application app = RuntimeEnvironment.getApplication();
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (!PlayerService.class.getName().equals(i.getComponent().getClassName())) continue;
                if (controller == null) controller = Robolectric.buildService(PlayerService.class, i).create();
                controller.withIntent(i).startCommand(0, ++startId);
                if (shadowOf(controller.get()).isStoppedBySelf()) {
                    controller.destroy();
                    controller = null;
                }
            }
        }

        /** TestApp.await, handing started commands to the service while it waits. */
        void await(String what, BooleanSupplier condition) {
            TestApp.await(what, () -> {
                pump();
                return condition.getAsBoolean();
            });
        }
    }
}
