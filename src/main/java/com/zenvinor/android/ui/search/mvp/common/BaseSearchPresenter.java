/*
 * Drives a paged search against the interactor. performSearch resets paging and asks for page 1;
 * the interactor answers through createViewModelsFromSearchResults for the first page and
 * appendSearchResults for later ones. paginate requests further pages until the total is passed.
 * The query, paging counters and current models live here and round-trip through a Bundle, while
 * subclasses decide how results become models and how those are saved. setView must come before
 * any search, since the search, restore and result paths call mView directly.
 */
package com.zenvinor.android.ui.search.mvp.common;

import android.os.Bundle;

import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.search.SearchResults;
import com.zenvinor.android.ui.search.mvp.SearchInteractor;
import com.zenvinor.android.ui.search.mvp.SearchPresenter;
import com.zenvinor.android.ui.search.mvp.SearchView;
import com.zenvinor.android.ui.search.recycler.SearchViewModel;
import com.zenvinor.android.ui.search.recycler.SearchViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseSearchPresenter implements SearchPresenter{

    private static final String STATE_QUERY = "state_query";
    private static final String STATE_RESULTS_NEXT_PAGE = "state_results_next_page";
    private static final String STATE_RESULTS_TOTAL_PAGES = "state_results_total_pages";
    private static final String STATE_LOAD_COMPLETE = "state_load_complete";

    protected SearchView mView;
    protected SearchInteractor mInteractor;

    protected CharSequence mQuery;

    protected int mNextPage;
    /**
     * Starts unbounded so paginate is allowed before the first response reports the real page
     * count.
     */
    protected int mTotalPages = Integer.MAX_VALUE;
    protected boolean mLoadComplete;

    protected BinId mBinId;

    /**
     * Starts as the immutable empty list, so appendSearchResults can add only after
     * createViewModelsFromSearchResults or restoreSearchState has replaced it with a list that
     * accepts additions.
     */
    protected List<SearchViewModel> models = Collections.emptyList();

    public BaseSearchPresenter(SearchInteractor interactor) {
        mInteractor = interactor;
        // Registers back so the interactor can deliver results to this presenter.
        mInteractor.setPresenter(this);
        mNextPage = 1;
    }

    @Override
    public CharSequence getQuery() {
        return mQuery;
    }

    @Override
    public void paginate() {
        // Example: after page 3 of 3 loads, mNextPage is 4, so 4 <= 3 fails and no request is
        // made.
        if(mNextPage <= mTotalPages) {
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
        mView.onProgressShown(true);
        mQuery = query;
        // Reset before the request so the first response, which increments mNextPage, leaves it at
        // 2.
        mNextPage = 1;
        mLoadComplete = false;
        mInteractor.performSearch(query, mBinId);
    }

    @Override
    public void saveSearchState(Bundle outState){
        saveResultsState(outState);
        outState.putCharSequence(STATE_QUERY, mQuery);
        outState.putInt(STATE_RESULTS_NEXT_PAGE, mNextPage);
        outState.putInt(STATE_RESULTS_TOTAL_PAGES, mTotalPages);
        outState.putBoolean(STATE_LOAD_COMPLETE, mLoadComplete);
    }

    @Override
    public void restoreSearchState(Bundle savedState){
        mQuery = savedState.getCharSequence(STATE_QUERY);
        mNextPage = savedState.getInt(STATE_RESULTS_NEXT_PAGE);
        mTotalPages = savedState.getInt(STATE_RESULTS_TOTAL_PAGES);
        mLoadComplete = savedState.getBoolean(STATE_LOAD_COMPLETE);
        models = restoreResultsState(savedState);
        // If the first page never arrived, the saved query is searched again from page 1,
        // overriding the restored page counter; otherwise the restored models are shown without a
        // request.
        if (!mLoadComplete) {
            performSearch(mQuery);
        }else{
            // LoadComplete is update to date without network requests.
            // This could be the initial search for fetched results
            mView.onSearchComplete(new ArrayList<>(models));
        }
    }


    @Override
    public void createViewModelsFromSearchResults(SearchResults results) {
        // Marks that first-page results exist, so a later restore shows them instead of searching
        // again.
        mLoadComplete = true;
        mTotalPages = results.totalPages;
        mNextPage += 1;
        models = createViewModels(results);
        // The view receives a copy of the list, so changes it makes to its list don't alter
        // models.
        mView.onSearchComplete(new ArrayList<>(models));
    }


    @Override
    public void appendSearchResults(SearchResults results){
        mNextPage += 1;

        List<SearchViewModel> newModels = new ArrayList<>();

        // Later pages contribute only assets, each as an ASSET row; a null asset list still
        // advances the page and sends an empty list to the view.
        if (results.assets != null) {
            for (Asset asset : results.assets) {
                newModels.add(new SearchViewModel<>(asset, SearchViewType.ASSET));
            }
        }

        mView.onNextSearchPage(newModels);
        models.addAll(newModels);
    }

    @Override
    public void addTopic(Topic topic){
        // Children determine state management
    }

    @Override
    public void removeTopic(Topic topic){
        // Children determine state management
    }

    @Override
    public void topicAdded(Topic topic){
        // Children determine state management
    }

    @Override
    public void topicRemoved(Topic topic){
        // Children determine state management
    }

    @Override
    public void errorChangingTopic(Topic topic){
        // Children determine state management
    }

    /**
     * Builds the whole first-page list; it becomes models, which appendSearchResults later
     * extends.
     */
    protected abstract List<SearchViewModel> createViewModels(SearchResults results);

    protected abstract void saveResultsState(Bundle savedState);

    protected abstract List<SearchViewModel> restoreResultsState(Bundle savedState);
}
