/*
 * Loads the new topics off the main thread. It asks the API for the topic hierarchy, sending the
 * stored auth token, ETag and content language. On a 304 Not Modified response it falls back to
 * the stored hierarchy. It saves whatever root it ends up with and returns that root's new topics
 * for the content language.
 */
package com.zenvinor.android.ui.newreleases.topics;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.persistence.prefs.Datastore;

import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;

public class NewTopicsLoader extends AsyncTaskLoader<List<Topic>> {

    private ZenvinorApi api;
    private Datastore store;

    public NewTopicsLoader(Context context, ZenvinorApi api, Datastore store) {
        super(context);
        this.api = api;
        this.store = store;
    }

    @Override
    public List<Topic> loadInBackground() {
        HierarchicalTopic root;

        try {
            // toBlocking().first() blocks the loader's background thread until the first response
            // is emitted.
            root = api
                    .getTopicsHierarchy(store.getAuthToken(), store.getETag(),
                            store.getContentLanguage())
                    .toBlocking()
                    .first()
                    .getRoot();
        } catch (RetrofitError re) {
            // 304 Not Modified: fall back to the cached hierarchy
            if (re.getResponse() != null && re.getResponse().getStatus() == 304) {
                root = store.getTopicHierarchy();
            } else {
                // Any other failure, including one with no HTTP response, yields an empty list.
                return Collections.emptyList();
            }
        }

        // A null root, whether from the response or from the store, also yields an empty list.
        if (root == null) {
            return Collections.emptyList();
        } else {
            // The root is saved again even when it was just read from the store after a 304.
            store.saveTopicHierarchy(root);
            return root.getNewTopics(store.getContentLanguage());
        }
    }

    @Override
    protected void onStartLoading() {
        // forceLoad on every start keeps no earlier result, so each start fetches again.
        forceLoad();
    }
}
