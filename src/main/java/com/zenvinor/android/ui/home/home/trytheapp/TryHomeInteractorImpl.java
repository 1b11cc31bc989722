/*
 * Builds the home list for the try-the-app mode without any network request. fetchHomeItems reads
 * a featured topic, three collections and the topic metadata through TryTheAppUtils, and merges
 * the collections. It then copies each topic's display name and order onto its asset list and
 * rewrites image URLs to packaged asset files. Finally it assembles HomeViewModel rows and passes
 * them to the inherited presenter. Topic tree fetching and topic additions are no-ops.
 */
package com.zenvinor.android.ui.home.home.trytheapp;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.api.response.BrowseTopicResponse;
import com.zenvinor.android.api.response.HomeTopicsResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.home.HomeInteractorImpl;
import com.zenvinor.android.ui.home.home.HomeViewModel;
import com.zenvinor.android.ui.home.home.recycler.HomeViewType;
import com.zenvinor.android.util.TryTheAppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TryHomeInteractorImpl extends HomeInteractorImpl {

    private static final String FAKE_URL = "http://test.example/coverimages/";
    private static final String ASSET_IMAGE_DIR = "file:///android_asset/trytheapp/cover_images/";
    private Context mContext;
    private Gson mGson;

    public TryHomeInteractorImpl(Context app, Gson gson, ZenvinorApi api, Datastore store, ZenvinorEndpoint endpoint, ContentResolver resolver) {
        super(app, api, store, endpoint, resolver);
        mContext = app;
        mGson = gson;
    }

    @Override
    public void fetchTopicTree() {
        // Will not currently be handled
    }

    @Override
    public void fetchHomeItems() {
        // All reads run synchronously on the calling thread. Any IOException from them skips the
        // whole build and reports a single error to the presenter.
        try {
            // Instantiate featured topic and set it up
            BrowseTopicResponse featuredIT = TryTheAppUtils.fetchFeaturedIT(mContext, mGson);

            // Instantiate topics and set them up
            BrowseTopicResponse topicNewDesktop = TryTheAppUtils.fetchNewDesktop(mContext, mGson);

            BrowseTopicResponse topicNewBusiness = TryTheAppUtils.fetchNewBusiness(mContext, mGson);
            BrowseTopicResponse topicNewIT = TryTheAppUtils.fetchNewIT(mContext, mGson);

            // Combine all collection responses
            BrowseTopicResponse topicAll = topicNewDesktop;
            // topicAll is the same object as topicNewDesktop, so its list is extended in place;
            // the merged order is desktop, then business, then IT collections.
            topicAll.topicAssets.addAll(topicNewBusiness.topicAssets);
            topicAll.topicAssets.addAll(topicNewIT.topicAssets);

            HomeTopicsResponse mTopicMeta = TryTheAppUtils.fetchHomeTopicList(mContext, mGson);

            for (TopicAssetList val : featuredIT.topicAssets) {
                for (Topic data : mTopicMeta.getTopics()) {
                    // Every metadata topic is scanned without breaking, so if two topics share an
                    // id the last one wins; lists with no match keep their existing name and
                    // order.
                    if (data.id.equals(val.topicId)) {
                        val.topicDisplayName = data.displayName;
                        // The metadata order is held as a string and must parse as an integer
                        // here.
                        val.order = Integer.parseInt(data.order);
                    }
                }
            }

            for (TopicAssetList val : topicAll.topicAssets) {
                for (Topic data : mTopicMeta.getTopics()) {
                    if (data.id.equals(val.topicId)) {
                        val.topicDisplayName = data.displayName;
                        val.order = Integer.parseInt(data.order);
                    }
                }
            }

            // Replace fake URLs with local asset paths
            for (TopicAssetList val : featuredIT.topicAssets) {
                for (Asset asset : val.assets) {
                    // String.replace swaps every occurrence of the prefix; URLs without it are
                    // left unchanged.
                    String fakeImageURLsProtocolLess = asset.imageUrl.replace(FAKE_URL, ASSET_IMAGE_DIR);
                    asset.imageUrl = fakeImageURLsProtocolLess;
                }
            }

            for (TopicAssetList val : topicAll.topicAssets) {
                for (Asset asset : val.assets) {
                    String fakeImageURLsProtocolLess = asset.imageUrl.replace(FAKE_URL, ASSET_IMAGE_DIR);
                    asset.imageUrl = fakeImageURLsProtocolLess;
                }
            }

            List<HomeViewModel> items = new ArrayList<>();

            // Whatever the inherited populateRecents adds goes first, before any collection row.
            populateRecents(items);

            // Add all Topics into our model
            for (TopicAssetList topicAsset : topicAll.topicAssets) {
                // Each collection becomes one COLLECTION row. If the merged list is empty, no
                // collection rows are made and the featured card is never added.
                HomeViewModel<TopicAssetList> homeViewModel = new HomeViewModel<>(topicAsset, HomeViewType.COLLECTION);
                items.add(homeViewModel);
                // The featured card goes right after the first collection, as on the signed-in home.
                if (topicAsset == topicAll.topicAssets.get(0)) populateFeaturedItem(items, featuredIT.topicAssets);
            }

            // Everything complete, send items
            mPresenter.homeItemsCompleted(items);
        } catch (IOException ex) {
            // mPresenter comes from HomeInteractorImpl; no items are sent when reading fails.
            mPresenter.onError("Error");
        }
    }

    @Override
    public void topicAdded(Topic topic) {

    }
}
