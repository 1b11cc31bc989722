/*
 * Checks that opening a video's overview while an audiobook plays stops the audiobook and shows
 * the video's details. The test signs in, starts the audiobook, opens a video card from the
 * General set, and then checks in order: the audio player is gone, the details text and a
 * non-empty related list appear, the player fragment and play button exist, and the audiobook has
 * a stored bookmark.
 */
package com.zenvinor.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, shadows = {MediaHost.Session.class, MediaHost.Controls.class, MediaHost.Speed.class})
public class VideoOverviewTest {
    @Test
    public void videoOverviewStopsTheAudiobookAndShowsThePlayer() {
        Media.Player player = Media.audioHost();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        SetContentActivity general = Media.openGeneralSet(home);
        AudioBookActivity audio = Media.openAudiobook(home);
        audio.findViewById(R.id.read).performClick();
        // Playback must be confirmed before the video opens, or the later wait for the player to
        // vanish could pass without anything being stopped.
        player.await("the audiobook playing", () -> player.get() != null && player.get().isPlaying());

        VideoOverviewActivity video = Media.openCard(general, "Agile in Five Minutes", VideoOverviewActivity.class);
        // The player reference must become null, meaning released, not merely paused.
        player.await("the audiobook stopped", () -> player.get() == null);
        // The last section to appear is awaited, so that a single read of the text below sees a
        // loaded screen.
        TestApp.await("the details", () -> TestApp.visibleText(video).contains("More by this speaker"));
        List<String> text = TestApp.visibleText(video);
        for (String shown : new String[] {"Agile in Five Minutes", "Sam Okafor", "Play audio", "Related", "More by this speaker"})
            assertTrue(shown + " in " + text, text.contains(shown));
        assertTrue(((RecyclerView) video.findViewById(R.id.recycler1)).getAdapter().getItemCount() > 0);
        assertNotNull(video.getSupportFragmentManager().findFragmentByTag("PlayerFrag"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.play).getVisibility());
        // Polled rather than read once, so the bookmark may be written after the checks above.
        player.await("the audiobook's bookmark", () -> Media.bookmarks("_ss_book:2001", "mp3").contains("resume"));
    }
}
