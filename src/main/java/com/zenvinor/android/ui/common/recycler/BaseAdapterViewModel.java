package com.zenvinor.android.ui.common.recycler;

/**
 * Class representing an individual viewModel for the adapter, wraps the generic data in a
 * more presentable fashion. This allows for more configurable views to be implemented, i.e.
 * spacer items within the {@link android.support.v7.widget.RecyclerView}
 * using the same adapter.
 */
public class BaseAdapterViewModel<D> {

    /**
     * Generic and malleable data object that can be consumed by the
     * {@link com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder} implementations.
     */
    public D data;

    /**
     * The value is passed unchanged to BaseViewHolder.setContent by AssetAdapter.onBindViewHolder.
     * The field is public and can be replaced later.
     */
    public BaseAdapterViewModel(D data) {
        this.data = data;
    }
}
