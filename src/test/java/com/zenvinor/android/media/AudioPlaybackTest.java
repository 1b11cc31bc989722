/*
 * Drives the audiobook player of _ss_book:2001 through Robolectric. It covers listen, pause and
 * resume with the bookmark and progress saved, and playback waiting on audio focus. It also covers
 * thirty-second skips and seeks across the three 60000 ms parts at 1.5x speed, the notification,
 * media keys and headphone events, and the offline dialog. Each test sets the host up with
 * Media.audioHost, signs in and opens the overview. The PlayerService exists only through
 * Media.Player, whose await hands queued start commands to the service while polling, so waits on
 * playback state go through player.await.
 */
package com.zenvinor.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.audiobook.player.RemoteControlReceiver;
import com.zenvinor.android.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registers the MediaHost shadow classes for every test here; MediaHost.Speed.of reads back the
 * speed set on a MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, shadows = {MediaHost.Session.class, MediaHost.Controls.class, MediaHost.Speed.class})
public class AudioPlaybackTest {
    @Test
    public void listenPausesAndResumesWhereItStopped() {
        Media.Player player = Media.audioHost();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        AudioBookActivity overview = Media.openAudiobook(home);
        assertEquals("Listen", ((TextView) overview.findViewById(R.id.read)).getText().toString());
        overview.findViewById(R.id.read).performClick();
        // Waits until more than 5000 ms of part 0 have played, so the pause below saves the
        // five-second bookmark checked next.
        player.await("five seconds played", () -> player.get() != null && player.get().isPlaying()
                && player.get().getPosition() > 5000);
        overview.findViewById(R.id.play).performClick();
        // Polls the server's mp3 bookmarks until part 0 appears, pumping the service meanwhile;
        // the next line then pins the time at five seconds.
        player.await("the bookmark", () -> Media.bookmarks("_ss_book:2001", "mp3").contains("\"part\":\"0\""));
        assertTrue(Media.bookmarks("_ss_book:2001", "mp3").contains("\"time\":\"00:00:05\""));
        String[] row = Media.progress("_ss_book:2001");
        // Media.progress puts lastPositionAudio first; only its leading characters are checked,
        // leaving the exact moment of the pause free.
        assertTrue(row[0], row[0].startsWith("050"));
        // Finishes and destroys the overview, so the next open builds a fresh screen that must
        // read the saved position.
        Media.leave(overview);

        AudioBookActivity again = Media.openAudiobook(home);
        TestApp.await("Resume", () -> ((TextView) again.findViewById(R.id.read)).getText().toString().equals("Resume"));
        again.findViewById(R.id.read).performClick();
        player.await("playing again", () -> player.get() != null && player.get().isPlaying());
        int at = player.get().getPosition();
        // The 2000 ms window above 5000 allows for play between the resume and this read.
        assertTrue("resumed at " + at, at >= 5000 && at < 7000);
    }

    @Test
    public void listenWaitsWhileAnotherAppHoldsTheAudioFocus() {
        Media.Player player = Media.audioHost();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        AudioBookActivity overview = Media.openAudiobook(home);
        ShadowAudioManager audio = shadowOf((AudioManager) overview.getSystemService(Context.AUDIO_SERVICE));
        // The shadow answers the next focus request with failure, so the Listen tap must leave the
        // player not playing.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        overview.findViewById(R.id.read).performClick();
        player.await("the focus asked for", () -> audio.getLastAudioFocusRequest() != null);
        assertFalse(player.get().isPlaying());

        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        overview.findViewById(R.id.play).performClick();
        // Once focus is granted, the play button alone must start playback.
        player.await("playing once the focus is given", () -> player.get().isPlaying());
    }

    @Test
    public void controlsSkipSeekAcrossSectionsAndChangeSpeed() {
        Media.Player player = Media.audioHost();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        AudioBookActivity overview = Media.openAudiobook(home);
        overview.findViewById(R.id.read).performClick();
        player.await("playing", () -> player.get() != null && player.get().isPlaying());

        overview.findViewById(R.id.speed).performClick();
        overview.findViewById(R.id.fast).performClick();
        player.await("the speed", () -> MediaHost.Speed.of(Media.lastPlayer()) == 1.5f);

        long before = player.position();
        overview.findViewById(R.id.fwd).performClick();
        // The forward button moves 30000 ms; the 3000 ms cap on the next line allows for playback
        // during the wait, and position adds the part's start to the offset within it.
        player.await("30 s on", () -> player.position() >= before + 30000);
        assertTrue(player.position() < before + 33000);

        SeekBar bar = overview.findViewById(R.id.asset_progress);
        // 130000 ms lies in the third part (120000 to 180000 with PART 60000), so
        // calculateRealPosition must become 2 * PART = 120000, with an offset near 10000.
        bar.setProgress(130000);
        // The seek is triggered as a drag ends, by calling the bar's listener directly after
        // setting the progress.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        player.await("the third part", () -> player.get().isPlaying() && player.get().calculateRealPosition() == 2 * Media.PART);
        assertTrue("at " + player.position(), player.position() >= 130000 && player.position() < 133000);
        // After the section change, speed is read from the most recently made MediaPlayer, so 1.5
        // must carry over to it.
        assertEquals(1.5f, MediaHost.Speed.of(Media.lastPlayer()), 0f);

        overview.findViewById(R.id.back).performClick();
        // Going back 30000 ms from about 130000 lands near 100000, inside the second part (60000
        // to 120000), so calculateRealPosition becomes PART.
        player.await("the second part", () -> player.get().isPlaying() && player.get().calculateRealPosition() == Media.PART);
        assertTrue("at " + player.position(), player.position() >= 100000 && player.position() < 103000);
    }

    @Test
    public void notificationMediaKeysAndHeadphonesReachThePlayer() throws Exception {
        Media.Player player = Media.audioHost();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        AudioBookActivity overview = Media.openAudiobook(home);
        overview.findViewById(R.id.read).performClick();
        player.await("playing", () -> player.get() != null && player.get().isPlaying());
        NotificationManager nm = (NotificationManager) overview.getSystemService(Context.NOTIFICATION_SERVICE);

        // The service shadow keeps the last foreground notification; its text must be the book's
        // title.
        Notification playing = shadowOf(player.get()).getLastForegroundNotification();
        assertEquals("Negotiation Essentials", playing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOpensTheOverview(playing);
        // The channel must exist with an importance above none, since a notification on a blocked
        // channel is not shown.
        assertTrue(nm.getNotificationChannel(playing.getChannelId()).getImportance() > NotificationManager.IMPORTANCE_NONE);

        // Sends the notification's second action as a tap would; the wait below checks that it
        // pauses.
        playing.actions[1].actionIntent.send();
        player.await("paused from the notification", () -> !player.get().isPlaying());
        // While paused, the notification is read from the manager by its id, and its channel must
        // still exist.
        Notification paused = shadowOf(nm).getNotification(876);
        assertNotNull("the paused notification's channel", nm.getNotificationChannel(paused.getChannelId()));

        MediaHost.pressKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        player.await("playing from a media key", () -> player.get().isPlaying());

        // The registered media-button PendingIntent must target RemoteControlReceiver; a full key
        // press, down then up, is then sent through it.
        PendingIntent mediaButtons = MediaHost.mediaButtonReceiver();
        assertEquals(RemoteControlReceiver.class.getName(), shadowOf(mediaButtons).getSavedIntent().getComponent().getClassName());
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            mediaButtons.send(overview.getApplicationContext(), 0, new Intent().putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_PAUSE)));
        player.await("paused through the receiver", () -> !player.get().isPlaying());
        // After a pause by key, tapping the notification must still open the overview.
        assertOpensTheOverview(shadowOf(nm).getNotification(876));

        overview.findViewById(R.id.play).performClick();
        player.await("playing", () -> player.get().isPlaying());
        // Sticky broadcasts set the plug state; plugging in (state 1) must leave playback running,
        // and the await that always passes only lets the player handle queued commands once.
        overview.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        player.await("headphones plugged in", () -> true);
        assertTrue(player.get().isPlaying());
        overview.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // Unplugging alone is not checked; the becoming-noisy broadcast that follows is what must
        // pause playback.
        overview.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        player.await("paused when they come out", () -> !player.get().isPlaying());
    }

    @Test
    public void listenWhenTheNetworkGoesAwayShowsTheOfflineDialog() throws Exception {
        Media.Player player = Media.audioHost();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        AudioBookActivity overview = Media.openAudiobook(home);
        // The network goes away as Listen is tapped: the audiobook's location cannot be had.
        TestApp.withoutServer("http", () -> {
            overview.findViewById(R.id.read).performClick();
            player.await("the offline dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.retry_connection_button) != null);
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(overview.getString(R.string.offline_message),
                ((TextView) dialog.findViewById(R.id.offline_message_text)).getText().toString());
        assertTrue(dialog.findViewById(R.id.retry_connection_button).isShown());
    }

    // Checks that tapping the notification would start AudioBookActivity, using the intent that
    // the PendingIntent shadow saved.
    private static void assertOpensTheOverview(Notification n) {
        assertNotNull("the content intent", n.contentIntent);
        assertEquals(AudioBookActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
