/*
 * Base for search interactors. It keeps the API client and datastore given at construction, plus
 * the presenter set later. It turns a first-page search into the paged performSearch that
 * subclasses implement. Query persistence and topic changes do nothing here, so subclasses
 * override only what they need.
 */
package com.zenvinor.android.ui.search.mvp.common;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.search.mvp.SearchInteractor;
import com.zenvinor.android.ui.search.mvp.SearchPresenter;

public abstract class BaseSearchInteractor implements SearchInteractor {

    /**
     * Stays null until setPresenter is called, which BaseSearchPresenter's constructor does.
     */
    protected SearchPresenter mPresenter;
    protected ZenvinorApi mApi;
    protected Datastore mDatastore;

    public BaseSearchInteractor(ZenvinorApi api, Datastore datastore) {
        mApi = api;
        mDatastore = datastore;
    }

    @Override
    public void persistSearchQuery(CharSequence query) {
        // child are responsible for that
    }

    @Override
    public void performSearch(CharSequence query, BinId binId) {
        // A new search always starts at page 1; later pages come from the presenter calling the
        // paged overload directly.
        performSearch(query, 1, binId);
    }

    @Override
    public void addTopic(Topic topic){
        //children are responsible for that
    }

    @Override
    public void removeTopic(Topic topic){
        //children are responsible for that
    }

    @Override
    public void setPresenter(SearchPresenter presenter) {
        mPresenter = presenter;
    }

}
