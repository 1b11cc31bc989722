/*
 * Forwards search and topic requests to the interactor and turns results into a flat list of rows:
 * headers, topics and assets. performSearch starts a new query at page 1, and paginate asks for
 * mNextPage while it is within mTotalPages. Saved state keeps only the topic and asset data.
 * Restoring rebuilds the rows, so headers are regenerated from the current bin.
 */
package com.zenvinor.android.ui.search.mvp;

import android.os.Bundle;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.search.SearchResults;
import com.zenvinor.android.ui.search.mvp.common.BaseSearchPresenter;
import com.zenvinor.android.ui.search.recycler.SearchViewModel;
import com.zenvinor.android.ui.search.recycler.SearchViewType;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenterImpl extends BaseSearchPresenter {

    private static final String STATE_TOPICS = "state_topics";
    private static final String STATE_ASSETS = "state_assets";

    public SearchPresenterImpl(SearchInteractor interactor) {
        super(interactor);
    }

    @Override
    public void paginate() {
        // Stops once the next page is past the total. For example, with mNextPage 3 and
        // mTotalPages 2, no request is made.
        if (mNextPage <= mTotalPages) {
            mInteractor.performSearch(mQuery, mNextPage, mBinId);
        }
    }

    @Override
    public void persistSearchQuery(CharSequence query) {
        mInteractor.persistSearchQuery(query);
    }

    @Override
    public void setBinId(BinId binId) {
        mBinId = binId;
    }

    @Override
    public void setView(SearchView view) {
        mView = view;
    }

    @Override
    public void performSearch(CharSequence query) {
        // Progress is shown before the request starts. Resetting mNextPage to 1 makes later
        // paginate calls continue from this new query.
        mView.onProgressShown(true);
        mQuery = query;
        mNextPage = 1;
        mLoadComplete = false;
        mInteractor.performSearch(query, mBinId);
        // The query is saved after the search has been dispatched. The interactor skips saving a
        // null query.
        persistSearchQuery(query);
    }

    @Override
    protected void saveResultsState(Bundle outState) {
        ArrayList<Topic> topicResults = new ArrayList<>();
        ArrayList<Asset> assetResults = new ArrayList<>();
        // Header rows are neither assets nor topics, so they are dropped here and recreated on
        // restore.
        for (SearchViewModel model : models) {
            if (model.viewType.getViewType() == SearchViewType.ASSET.getViewType()) {
                assetResults.add((Asset) model.data);
            } else if (model.viewType.getViewType() == SearchViewType.TOPIC.getViewType()) {
                topicResults.add((Topic) model.data);
            }
        }
        outState.putParcelableArrayList(STATE_TOPICS, topicResults);
        outState.putParcelableArrayList(STATE_ASSETS, assetResults);
    }

    @Override
    protected List<SearchViewModel> restoreResultsState(Bundle savedState) {
        List<Asset> assets = savedState.getParcelableArrayList(STATE_ASSETS);
        List<Topic> topics = savedState.getParcelableArrayList(STATE_TOPICS);
        // A missing key gives a null list, which createViewModels handles as an empty section.
        return createViewModels(topics, assets);
    }

    @Override
    protected List<SearchViewModel> createViewModels(SearchResults results) {
        return createViewModels(results.topics, results.assets);
    }

    /**
     * Topics appear only in the ALL bin. For example, in ALL with 2 topics and 5 assets the list
     * is a topics header, 2 topic rows, an all-content header and 5 asset rows, 9 in total. In any
     * other bin only the 5 asset rows appear.
     */
    private List<SearchViewModel> createViewModels(List<Topic> topics, List<Asset> assets) {
        List<SearchViewModel> models = new ArrayList<>();
        if (mBinId == BinId.ALL && topics != null && !topics.isEmpty()) {
            models.add(new SearchViewModel(R.string.recommended_topics, SearchViewType.HEADER));
            for (Topic topic : topics) {
                models.add(new SearchViewModel(topic, SearchViewType.TOPIC));
            }
            // The all-content header is added only when both topics and assets are present,
            // separating the two sections.
            if (assets != null && !assets.isEmpty()) {
                models.add(new SearchViewModel(R.string.all_content, SearchViewType.HEADER));
            }
        }
        if (assets != null) {
            for (Asset asset : assets) {
                models.add(new SearchViewModel(asset, SearchViewType.ASSET));
            }
        }
        return models;
    }

    @Override
    public void addTopic(Topic topic) {
        mInteractor.addTopic(topic);
    }

    @Override
    public void removeTopic(Topic topic) {
        mInteractor.removeTopic(topic);
    }

    @Override
    public void topicAdded(Topic topic) {
        mView.onTopicAdded(topic);
    }

    @Override
    public void topicRemoved(Topic topic) {
        mView.onTopicRemoved(topic);
    }

    @Override
    public void errorChangingTopic(Topic topic) {
        mView.onErrorChangingTopic(topic);
    }
}
