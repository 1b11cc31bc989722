/*
 * Runs an author search through AuthorSearchBuilder and passes the outcome to the presenter. Found
 * assets become a SearchResults with an empty first list and the count 1, and any error becomes
 * one built from two nulls and 0. Page 1 replaces the shown results and every other page appends
 * to them.
 */
package com.zenvinor.android.ui.authorsearch.mvp;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.authorsearch.AuthorSearchBuilder;
import com.zenvinor.android.ui.search.SearchResults;
import com.zenvinor.android.ui.search.mvp.common.BaseSearchInteractor;

import java.util.Collections;

public class AuthorSearchInteractorImpl extends BaseSearchInteractor {
    public AuthorSearchInteractorImpl(ZenvinorApi api, Datastore datastore) {
        super(api, datastore);
    }

    @Override
    public void performSearch(CharSequence query, final int page, BinId binId) {
        new AuthorSearchBuilder(mApi, mDatastore).build(query, binId)
                .map(assets -> new SearchResults(Collections.emptyList(),
                        assets, 1))
                .onErrorReturn(throwable -> new SearchResults(null, null, 0))
                .subscribe(searchResults -> {
                    // The page argument only chooses between replace and append. It never reaches
                    // the builder, so every call runs the same query.
                    if (page == 1) {
                        mPresenter.createViewModelsFromSearchResults(searchResults);
                    } else {
                        mPresenter.appendSearchResults(searchResults);
                    }
                });
    }
}
