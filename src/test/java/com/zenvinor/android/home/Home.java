/*
 * Helpers the home tests share for reading Home's list: row scrolls to a position and returns that
 * row's bound view, and describe turns a row model into a short label that tests compare as text.
 */
package com.zenvinor.android.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.HomeViewModel;
import com.zenvinor.android.ui.home.home.recycler.HomeViewType;


/** Reading the home tab's list in the home tests. */
final class Home {
    private Home() {}

    /** The shown view of the row at the adapter position. */
    static View row(HomeActivity home, int position) {
        RecyclerView r = TestApp.homeList(home);
        // Scrolling comes first because findViewHolderForAdapterPosition returns null for a
        // position that is not laid out; awaitValue is given a lookup that can yield null until
        // then.
        r.scrollToPosition(position);
        return TestApp.awaitValue("row " + position, () -> r.findViewHolderForAdapterPosition(position)).itemView;
    }

    static String describe(HomeViewModel model) {
        if (model.type == HomeViewType.COLLECTION) {
            TopicAssetList list = (TopicAssetList) model.data;
            // A collection with a null topicDisplayName is labelled "recents"; every other type
            // prints its enum name, e.g. "FEATURED".
            return "COLLECTION " + (list.topicDisplayName == null ? "recents" : list.topicDisplayName);
        }
        return model.type.toString();
    }
}
