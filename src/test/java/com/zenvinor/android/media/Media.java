package com.zenvinor.android.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.ui.audiobook.player.PlayerService;
import com.zenvinor.android.ui.common.views.AssetView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** What the media tests share: the device on Wi-Fi, finding an asset tile, and a host for the
 * PlayerService that the app starts (Robolectric records started services but runs none). */
final class Media {
    private Media() {}

    static final int PART = 60000;
    /** Every MediaPlayer made since the host was set up, in order. */
    static final java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();

    /** Sets the host up for the audiobook _ss_book:2001 on Wi-Fi: its three streamed parts of PART ms
     * each (what Robolectric's media shadows report for them) and a fresh PlayerService host. */
    static Player audioHost() {
        TestApp.freshServer();
        MediaHost.Session.live.clear();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(PART, 0));
        for (int i = 0; i < 3; i++)
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
                    "http://acme.skillport.com/skillportfe/content/_ss_book-2001/part-" + i + ".mp3",
                    android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(PART));
        onWifi();
        players.clear();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        return new Player();
    }

    static final int VIDEO = 300000;

    /** Sets the host up for the video _ss_video:3001 on Wi-Fi: its stream of VIDEO ms and its mp3
     * of the same length (what Robolectric's media shadows report), and a PlayerService host. */
    static Player videoHost() {
        Player player = audioHost();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(VIDEO, 0));
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
                "http://acme.skillport.com/skillportfe/content/_ss_video-3001/part-0.mp3",
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(VIDEO));
        return player;
    }

    /** The MediaPlayer made last for the video's stream, or null. */
    static android.media.MediaPlayer videoPlayer() {
        org.robolectric.shadows.util.DataSource stream = org.robolectric.shadows.util.DataSource.toDataSource(
                "http://acme.skillport.com/skillportfe/content/_ss_video-3001/master.m3u8");
        for (int i = players.size() - 1; i >= 0; i--)
            if (stream.equals(shadowOf(players.get(i)).getDataSource())) return players.get(i);
        return null;
    }

    /** Puts the device on a connected Wi-Fi network, as streaming without the cellular opt-in needs. */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The server's bookmarks of an asset in one format, as JSON text, asked with the app's token. */
    static String bookmarks(String id, String format) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://acme.skillport.com/skillportfe/rapi/learner/asset/"
                    + id + "/bookmark?mediaFormat=" + format).openConnection();
            c.setRequestProperty("Authorization", ((com.zenvinor.android.ZenvinorApp) RuntimeEnvironment.getApplication())
                    .getDatastore().getAuthToken());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The progress row of an asset for the signed-in user: {lastPositionAudio, percentCompleteAudio,
     * lastPosition, percentComplete}, or null when there is none. */
    static String[] progress(String id) {
        com.zenvinor.android.ZenvinorApp app = (com.zenvinor.android.ZenvinorApp) RuntimeEnvironment.getApplication();
        try (com.zenvinor.android.persistence.provider.progress.ProgressCursor c =
                     new com.zenvinor.android.persistence.provider.progress.ProgressSelection().assetid(id).and()
                             .user(app.getDatastore().getUserName()).query(app.getContentResolver())) {
            return c.moveToNext() ? new String[] {c.getLastpositionaudio(), String.valueOf(c.getPercentcompleteaudio()),
                    c.getLastposition(), String.valueOf(c.getPercentcomplete())} : null;
        }
    }

    /** The shown asset tile of the given asset id, or null. */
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

    static AssetView tile(Activity a, String id) {
        return tile(a.getWindow().getDecorView(), id);
    }

    /** Opens jdoe's General set from the My Learning tab of home: it holds the video _ss_video:3001. */
    static com.zenvinor.android.ui.mylearning.contents.SetContentActivity openGeneralSet(com.zenvinor.android.ui.home.HomeActivity home) {
        ((android.support.v4.view.ViewPager) home.findViewById(com.zenvinor.android.R.id.pager)).setCurrentItem(2, false);
        TestApp.await("the General set", () -> clickable(home.getWindow().getDecorView(), "General") != null);
        clickable(home.getWindow().getDecorView(), "General").performClick();
        ((android.support.v4.view.ViewPager) home.findViewById(com.zenvinor.android.R.id.pager)).setCurrentItem(0, false);
        return TestApp.next(home, com.zenvinor.android.ui.mylearning.contents.SetContentActivity.class);
    }

    /** Taps the card that shows the title on a screen and returns the screen the tap started. */
    static <T extends Activity> T openCard(Activity from, String title, Class<T> screen) {
        TestApp.await(title, () -> clickable(from.getWindow().getDecorView(), title) != null);
        clickable(from.getWindow().getDecorView(), title).performClick();
        return TestApp.next(from, screen);
    }

    /** The nearest view that listens for clicks and holds the shown text, or null. */
    static View clickable(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()).trim())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
                if (p.hasOnClickListeners()) return p;
            return null;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the asset's tile on a screen and returns the screen the tap started. */
    static <T extends Activity> T openTile(Activity from, String id, Class<T> screen) {
        try { TestApp.await("the tile of " + id, () -> tile(from, id) != null); }
        catch (AssertionError e) { System.out.println("DBG " + TestApp.visibleText(from)); throw e; }
        tile(from, id).performClick();
        return TestApp.next(from, screen);
    }

    /** Runs the PlayerService as the system would: one instance, created on the first start
     * command, handed every start command in order, destroyed once it stops itself. */
    static final class Player {
        ServiceController<PlayerService> controller;
        private int startId;

        /** The whole-book position of the playing section, in ms. */
        long position() {
            return get().calculateRealPosition() + get().getPosition();
        }

        PlayerService get() {
            return controller == null ? null : controller.get();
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
