package com.zenvinor.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, shadows = {MediaHost.Session.class, MediaHost.Controls.class, MediaHost.Player.class})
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
        video.findViewById(R.id.play).performClick();
        player.await("the bookmark", () -> Media.bookmarks("_ss_video:3001", "mp4").contains("\"time\":\"00:00:03\""));
        assertEquals("00:00:03", Media.progress("_ss_video:3001")[2]);
        MediaPlayer first = Media.videoPlayer();
        video.finish();

        VideoOverviewActivity again = Media.openCard(general, "Agile in Five Minutes", VideoOverviewActivity.class);
        TestApp.await("the play button", () -> again.findViewById(R.id.play).isShown());
        again.findViewById(R.id.play).performClick();
        player.await("playing again", () -> Media.videoPlayer() != first && Media.videoPlayer().isPlaying());
        int at = Media.videoPlayer().getCurrentPosition();
        assertTrue("resumed at " + at, at >= 3000 && at < 4000);
    }
}
