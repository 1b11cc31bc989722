/*
 * Converts author search results into view models and back for saved state. Each asset becomes an
 * ASSET-type SearchViewModel. Saving unwraps every model's data into a parcelable Asset list under
 * STATE_ASSETS, and restoring rebuilds the models from that list through the same private
 * converter. Pagination is left empty here.
 */
package com.zenvinor.android.ui.authorsearch.mvp;

import android.os.Bundle;

import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.ui.search.SearchResults;
import com.zenvinor.android.ui.search.mvp.SearchInteractor;
import com.zenvinor.android.ui.search.mvp.common.BaseSearchPresenter;
import com.zenvinor.android.ui.search.recycler.SearchViewModel;
import com.zenvinor.android.ui.search.recycler.SearchViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuthorSearchPresenterImpl extends BaseSearchPresenter {
    private static final String STATE_ASSETS = "state_assets";

    public AuthorSearchPresenterImpl(SearchInteractor interactor) {
        super(interactor);
    }

    @Override
    protected void saveResultsState(Bundle bundle) {
        ArrayList<Asset> assetResults = new ArrayList<>();
        for (SearchViewModel model : models) {
            // The cast requires every model to hold an Asset, which createViewModels guarantees. A
            // model carrying any other data would throw ClassCastException here.
            assetResults.add((Asset) model.data);
        }

        bundle.putParcelableArrayList(STATE_ASSETS, assetResults);
    }

    @Override
    protected List<SearchViewModel> restoreResultsState(Bundle bundle) {
        List<Asset> assets = bundle.getParcelableArrayList(STATE_ASSETS);
        return createViewModels(assets);
    }

    /**
     * Does nothing, so no later page is ever requested through this presenter.
     */
    @Override
    public void paginate() {
        // no-op
    }

    @Override
    protected List<SearchViewModel> createViewModels(SearchResults searchResults) {
        return createViewModels(searchResults.assets);
    }

    private List<SearchViewModel> createViewModels(List<Asset> assets) {
        List<SearchViewModel> viewModels;

        // A null list yields an immutable empty list instead of null. This covers the interactor's
        // error result and a bundle with no STATE_ASSETS entry, since getParcelableArrayList
        // returns null for a missing key.
        if (assets != null) {
            viewModels = new ArrayList<>(assets.size());

            for (int i = 0; i < assets.size(); i++) {
                viewModels.add(new SearchViewModel(assets.get(i), SearchViewType.ASSET));
            }
        } else {
            viewModels = Collections.emptyList();
        }

        return viewModels;
    }
}
