package com.zenvinor.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.TestApp;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioBookOverviewTest {
    @Test
    public void audiobookTileOpensItsOverview() {
        HomeActivity home = TestApp.next(TestApp.signIn("jdoe", "secret1"), HomeActivity.class);
        TestApp.await("the audiobook tile", () -> Media.tile(home, "_ss_book:2001") != null);
        Media.tile(home, "_ss_book:2001").performClick();
        AudioBookActivity overview = TestApp.next(home, AudioBookActivity.class);
        TestApp.await("the details", () -> overview.findViewById(R.id.read).getVisibility() == View.VISIBLE);
        System.out.println(TestApp.visibleText(overview));
        RecyclerView list = overview.findViewById(R.id.recycler);
        System.out.println("items " + list.getAdapter().getItemCount());
        assertNotNull(overview.menu.findItem(R.id.action_offline));
        assertEquals(View.INVISIBLE, overview.findViewById(R.id.book).getVisibility());
    }
}
