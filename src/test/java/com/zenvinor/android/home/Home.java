package com.zenvinor.android.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.TestApp;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.HomeViewModel;
import com.zenvinor.android.ui.home.home.recycler.HomeViewType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reading the home tab's list in the home tests. */
final class Home {
    private Home() {}

    /** The shown view of the row at the adapter position. */
    static View row(HomeActivity home, int position) {
        RecyclerView r = TestApp.homeList(home);
        r.scrollToPosition(position);
        return TestApp.awaitValue("row " + position, () -> r.findViewHolderForAdapterPosition(position)).itemView;
    }

    static String describe(HomeViewModel model) {
        if (model.type == HomeViewType.COLLECTION) {
            TopicAssetList list = (TopicAssetList) model.data;
            return "COLLECTION " + (list.topicDisplayName == null ? "recents" : list.topicDisplayName);
        }
        return model.type.toString();
    }

    /** Adds (POST) or removes (DELETE) one of the signed-in user's home topics on the site itself
     * (not through the app). */
    static void topicOnSite(Datastore store, String method, String topicId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(store.getSkillportUrl().replaceAll("/$", "")
                    + "/topic/home?contentLang=en&topicId=" + topicId).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", store.getAuthToken());
            if (method.equals("POST")) {
                c.setDoOutput(true);
                c.getOutputStream().write(("[{\"id\":\"" + topicId + "\",\"displayName\":\"" + topicId + "\"}]").getBytes());
            }
            if (c.getResponseCode() >= 400) throw new IllegalStateException(method + " answered " + c.getResponseCode());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
