/*
 * Pairs a row's data with the SearchViewType that picks its holder in SearchAdapter.
 */
package com.zenvinor.android.ui.search.recycler;

import com.zenvinor.android.ui.common.recycler.BaseAdapterViewModel;

public class SearchViewModel<D> extends BaseAdapterViewModel {

    public SearchViewType viewType;

    public SearchViewModel(D data, SearchViewType viewType) {
        super(data);
        this.viewType = viewType;
    }
}
