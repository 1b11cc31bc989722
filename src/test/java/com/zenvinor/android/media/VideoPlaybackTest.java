/*
 * Exercises the video overview screen end to end: captions, pausing and resuming at the saved
 * place, seeking, speed and caption controls, handing playback to the audio service, and cellular
 * and offline playback. Each test signs in, opens the same video card from the General set and
 * waits for its play button before tapping it. Bookmarks and progress rows are read back by asset
 * id, "_ss_video:3001". Speed is read through MediaHost.Speed, which keeps the params last set on
 * a MediaPlayer.
 */
package com.zenvinor.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.model.AssetLocation;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.ui.audiobook.player.PlayerService;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.DiskUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Without these shadows, controller commands would never reach the session and no speed would be
 * kept to check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, shadows = {MediaHost.Session.class, MediaHost.Controls.class, MediaHost.Speed.class})
public class VideoPlaybackTest {
    @Test
    public void videoPlaysWithCaptionsPausesAndResumesWhereItStopped() {
        Media.Player player = Media.videoHost();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        SetContentActivity general = Media.openGeneralSet(home);
        VideoOverviewActivity video = Media.openCard(general, "Agile in Five Minutes", VideoOverviewActivity.class);
        TestApp.await("the play button", () -> video.findViewById(R.id.play).isShown());
        video.findViewById(R.id.play).performClick();
        TextView captions = video.findViewById(R.id.caption_renderer);
        player.await("the second caption", () -> captions.getText().toString().equals("Work in short sprints and show results often."));
        // A second tap on play pauses, and the pause is what stores the bookmark and progress row
        // awaited next.
        video.findViewById(R.id.play).performClick();
        // Only exactly three seconds is accepted, matching the place where the second caption was
        // reached.
        player.await("the bookmark", () -> Media.bookmarks("_ss_video:3001", "mp4").contains("\"time\":\"00:00:03\""));
        player.await("the progress row", () -> "00:00:03".equals(Media.progress("_ss_video:3001")[2]));
        // Kept so the wait below can tell a fresh player from this one.
        MediaPlayer first = Media.videoPlayer();
        Media.leave(video);

        VideoOverviewActivity again = Media.openCard(general, "Agile in Five Minutes", VideoOverviewActivity.class);
        // The saved place must be loaded before the tap, or playback could start from zero and
        // fail the range check.
        TestApp.await("the play button and the saved place", () -> again.findViewById(R.id.play).isShown()
                && again.model.lastPosition != null);
        again.findViewById(R.id.play).performClick();
        player.await("playing again", () -> Media.videoPlayer() != first && Media.videoPlayer().isPlaying());
        int at = Media.videoPlayer().getCurrentPosition();
        // The saved "00:00:03" is 3000 ms, so the player must sit in [3000, 4000), which allows up
        // to a second of play before the read.
        assertTrue("resumed at " + at, at >= 3000 && at < 4000);
    }

    @Test
    public void controlsSeekChangeSpeedAndToggleCaptions() {
        Media.Player player = Media.videoHost();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        VideoOverviewActivity video = Media.openCard(Media.openGeneralSet(home), "Agile in Five Minutes", VideoOverviewActivity.class);
        TestApp.await("the play button", () -> video.findViewById(R.id.play).isShown());
        video.findViewById(R.id.play).performClick();
        TextView captions = video.findViewById(R.id.caption_renderer);
        player.await("the first caption", () -> captions.getText().toString().equals("Agile in five minutes."));

        shadowOf(video).clickMenuItem(R.id.action_closed_caption);
        // Turning captions off clears the shown line at once.
        assertEquals("", captions.getText().toString());
        player.await("the second cue's time", () -> Media.videoPlayer().getCurrentPosition() > 3500);
        // Still empty past 3500 ms, where a later cue is due, which shows no cue is drawn while
        // captions are off.
        assertEquals("", captions.getText().toString());
        shadowOf(video).clickMenuItem(R.id.action_closed_caption);
        player.await("the third caption", () -> captions.getText().toString().equals("Meet briefly every day and keep the backlog in order."));

        int before = Media.videoPlayer().getCurrentPosition();
        video.findViewById(R.id.fwd).performClick();
        // Forward must jump by at least 30 000 ms from the earlier position.
        player.await("30 s on", () -> Media.videoPlayer().getCurrentPosition() >= before + 30000);
        int later = Media.videoPlayer().getCurrentPosition();
        video.findViewById(R.id.back).performClick();
        // Back is checked loosely. For example, if later is 34 000, the position must drop below
        // 14 000, which leaves 10 s of slack for play time.
        player.await("30 s back", () -> Media.videoPlayer().getCurrentPosition() < later - 20000);
        SeekBar bar = video.findViewById(R.id.asset_progress);
        bar.setProgress(200000);
        // setProgress alone does not end a drag, so the test calls the stop-tracking callback
        // itself to make the screen seek.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        player.await("at 200 s", () -> Media.videoPlayer().getCurrentPosition() >= 200000);

        // Each pair holds a speed button id and a speed in percent. For example, 150 becomes 1.5f,
        // which must equal the recorded speed exactly (delta 0). The list ends on normal speed,
        // 100.
        for (int[] choice : new int[][] {{R.id.fast, 150}, {R.id.fastest, 200}, {R.id.normal, 100}}) {
            video.findViewById(R.id.speed).performClick();
            // The speed panel is opened afresh each round and must be showing before a choice is
            // tapped.
            assertTrue(video.findViewById(R.id.speeds).isShown());
            video.findViewById(choice[0]).performClick();
            assertEquals(choice[1] / 100f, MediaHost.Speed.of(Media.videoPlayer()), 0f);
        }
    }

    @Test
    public void audioOnlyModeHandsOverToThePlayerServiceAndOutlivesTheScreen() {
        Media.Player player = Media.videoHost();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        VideoOverviewActivity video = Media.openCard(Media.openGeneralSet(home), "Agile in Five Minutes",
                VideoOverviewActivity.class);
        TestApp.await("the play button", () -> video.findViewById(R.id.play).isShown());
        video.findViewById(R.id.play).performClick();
        player.await("the video playing", () -> Media.videoPlayer() != null && Media.videoPlayer().isPlaying());
        video.findViewById(R.id.fwd).performClick();
        // The seek bar is checked, not the player, so the screen's own progress must reach 30 s
        // before audio mode starts.
        player.await("the video at 30 s", () -> ((SeekBar) video.findViewById(R.id.asset_progress)).getProgress() >= 30000);

        // The toggle is found by its visible text anywhere in the window.
        TestApp.await("the audio toggle", () -> TestApp.clickable(video.getWindow().getDecorView(), "Play audio") != null);
        TestApp.clickable(video.getWindow().getDecorView(), "Play audio").performClick();
        player.await("the audio playing", () -> player.get() != null && player.get().isPlaying());
        long started = SystemClock.uptimeMillis();
        player.await("the audio at the video's place", () -> player.position() >= 30000);
        // The audio must reach 30 000 ms within 15 000 ms of clock time, which it cannot do by
        // playing from zero at normal speed.
        assertTrue(SystemClock.uptimeMillis() - started < 15000);
        assertFalse(Media.videoPlayer() != null && Media.videoPlayer().isPlaying());

        Media.leave(video);
        // The counter is a one-element array so the anonymous receiver can change it while the
        // captured local stays effectively final.
        int[] statuses = {0};
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses[0]++;
            }
        }, new IntentFilter(PlayerService.SERVICE_STATUS));
        // Three status broadcasts after the screen is gone show the service still runs, and the
        // audio must still be playing.
        player.await("three more status updates", () -> statuses[0] >= 3);
        assertTrue(player.get().isPlaying());
    }

    @Test
    public void onMobileDataOnlyADownloadedCopyPlaysAndFromItsFile() throws Exception {
        Media.Player player = Media.videoHost();
        // Switches the device to cellular data before sign-in, so every open below happens on
        // mobile data.
        Media.onMobile();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        SetContentActivity general = Media.openGeneralSet(home);
        VideoOverviewActivity streamed = Media.openCard(general, "Agile in Five Minutes", VideoOverviewActivity.class);
        TestApp.await("the play button", () -> streamed.findViewById(R.id.play).isShown());
        streamed.findViewById(R.id.play).performClick();
        // On cellular, streaming shows a dialog instead of creating a video player.
        player.await("the cellular notice", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(null, Media.videoPlayer());
        Media.leave(streamed);

        // Writes a short file in the offline folder for this asset, at the path the next open
        // plays from, as the wait below checks.
        File copy = new File(new File(DiskUtils.getOfflineDirectory(home), "_ss_video-3001"), "content.mp4");
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
        VideoOverviewActivity downloaded = Media.openCard(general, "Agile in Five Minutes", VideoOverviewActivity.class);
        TestApp.await("the play button", () -> downloaded.findViewById(R.id.play).isShown());
        downloaded.findViewById(R.id.play).performClick();
        player.await("playing the copy", () -> Media.playerOf(copy.getAbsolutePath()) != null
                && Media.playerOf(copy.getAbsolutePath()).isPlaying());
        // The copy plays through a player found by its file path, and no streaming player is made.
        assertEquals(null, Media.videoPlayer());

        // Offline, with the details a download keeps beside the copy, a pause stores its own place.
        Files.write(new File(copy.getParentFile(), "_ss_video-3001.json").toPath(),
                new Gson().toJson(new OfflineAssetModel(downloaded.model, (AssetLocation) null)).getBytes());
        // The cache is cleared so the JSON file just written is found on the next lookup.
        AssetUtils.invalidateOfflineAssetFilesCache();
        Media.leave(downloaded);
        // With the server stopped, the next open fails and shows the offline dialog.
        TestApp.server().stop();
        VideoOverviewActivity failed = Media.openCard(general, "Agile in Five Minutes", VideoOverviewActivity.class);
        TestApp.await("the offline dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.stay_offline_button) != null);
        // Choosing to stay offline lets the next open load the video's details from the JSON
        // beside the copy.
        ShadowDialog.getLatestDialog().findViewById(R.id.stay_offline_button).performClick();
        Media.leave(failed);
        VideoOverviewActivity offline = Media.openCard(general, "Agile in Five Minutes", VideoOverviewActivity.class);
        TestApp.await("the play button", () -> offline.findViewById(R.id.play).isShown());
        offline.findViewById(R.id.play).performClick();
        SeekBar bar = offline.findViewById(R.id.asset_progress);
        player.await("5 s played", () -> bar.getProgress() >= 5000);
        offline.findViewById(R.id.play).performClick();
        // The pause stores the bar's position in the progress row, formatted by ApiUtils, even
        // with no server.
        assertEquals(ApiUtils.milliPositionToTimeString(bar.getProgress()), Media.progress("_ss_video:3001")[2]);
    }
}
