package com.zenvinor.android.ui.newreleases.topics.recycler;

import com.zenvinor.android.ui.common.recycler.BaseAdapterViewModel;

/**
 * Pairs an item with the NewTopicsType that picks its row. NewTopicsActivity passes a Topic for
 * topic rows and a string resource id for the header.
 */
public class NewTopicsModel<T> extends BaseAdapterViewModel<T> {

    public NewTopicsModel(T item, NewTopicsType viewType) {
        super(item);
        this.viewType = viewType;
    }

    public NewTopicsType viewType;
}
