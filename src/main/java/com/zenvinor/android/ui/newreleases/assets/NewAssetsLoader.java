/*
 * Background loader that fetches new releases with the stored auth token and content language,
 * then flattens the topic groups in the response into one asset list. A RetrofitError is turned
 * into an empty list instead of an exception, so NewAssetsActivity still gets a result in that
 * case.
 */
package com.zenvinor.android.ui.newreleases.assets;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.api.response.BrowseTopicResponse;
import com.zenvinor.android.persistence.prefs.Datastore;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class NewAssetsLoader extends AsyncTaskLoader<ArrayList<Asset>> {

    private ZenvinorApi api;
    private Datastore store;

    public NewAssetsLoader(Context context, ZenvinorApi api, Datastore store) {
        super(context);
        this.api = api;
        this.store = store;
    }

    @Override
    protected void onStartLoading() {
        // Starts a new fetch every time loading starts, because this loader keeps no earlier
        // result to return.
        forceLoad();
    }

    @Override
    public ArrayList<Asset> loadInBackground() {
        BrowseTopicResponse response;
        try {
            // Blocks this background thread until the first emitted response arrives.
            response = api.getNewReleases(store.getAuthToken(), store.getContentLanguage()).toBlocking().first();
        } catch (RetrofitError e) {
            return new ArrayList<>();
        }
        ArrayList<TopicAssetList> list = response.topicAssets;
        final int count = list.size();
        // The capacity assumes four assets per topic, and the list still grows past it: 3 topics
        // of 5 assets start at capacity 12 and grow to hold 15.
        ArrayList<Asset> allAssets = new ArrayList<>(count * 4);
        for (int i = 0; i < count; i++) {
            allAssets.addAll(list.get(i).assets);
        }
        return allAssets;
    }
}
