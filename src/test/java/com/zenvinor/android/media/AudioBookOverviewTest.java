/*
 * Checks the overview of the audiobook _ss_book:2001 for a signed-in user. It checks the shown
 * details and related lists, and that the offline menu action starts DownloadService carrying the
 * asset. It also checks which saved listening position the overview keeps when the device's row
 * and the server's bookmark disagree.
 */
package com.zenvinor.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.core.FreshApp;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.persistence.provider.progress.ProgressContentValues;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class AudioBookOverviewTest {
    @Test
    public void audiobookOverviewShowsDetailsRelatedListsAndOffersTheDownload() {
        // Runs before sign-in because it resets the server to its data file, clears the recorded
        // players and sets the three part durations.
        Media.audioHost();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        AudioBookActivity overview = Media.openAudiobook(home);

        List<String> text = TestApp.visibleText(overview);
        for (String shown : new String[] {"Negotiation Essentials", "Dana Reyes", "Listen", "45 min", "Related",
                "More by this speaker"})
            assertTrue(shown + " in " + text, text.contains(shown));
        assertEquals(View.INVISIBLE, overview.findViewById(R.id.book).getVisibility());
        assertTrue(((RecyclerView) overview.findViewById(R.id.recycler1)).getAdapter().getItemCount() > 0);

        // The offline item does not download in place: it starts DownloadService, and the started
        // intent carries the Asset as a parcelable extra.
        shadowOf(overview).clickMenuItem(R.id.action_offline);
        Intent download = shadowOf(overview.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("_ss_book:2001", ((Asset) download.getParcelableExtra(DownloadService.ASSET)).id);
    }

    @Test
    public void aLaterPartIsFurtherThanALongOffsetInAnEarlierOne() {
        Media.audioHost();
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        // An hour into part 1 kept on this device, five seconds into part 2 on the server.
        new ProgressContentValues().putAssetid("_ss_book:2001").putUser("jdoe").putPercentcomplete(0).putPercentcompleteaudio(40)
                .putLastpositionaudio("13600000").insert(home.getContentResolver());
        // The server bookmark is put after the local row is written, so both are present when the
        // overview loads.
        TestApp.site(home, "PUT", "asset/_ss_book:2001/bookmark?mediaFormat=mp3",
                "[{\"time\":\"00:00:05\",\"part\":\"2\",\"resume\":true}]");
        AudioBookActivity overview = Media.openAudiobook(home);

        // Polled because the position settles after the screen opens; the expected value comes
        // from the part 2 bookmark, not the much larger local offset, so positions must be ranked
        // by part before offset.
        TestApp.await("the position in part 2", () -> "25000".equals(overview.model.lastPositionAudio));
    }
}
