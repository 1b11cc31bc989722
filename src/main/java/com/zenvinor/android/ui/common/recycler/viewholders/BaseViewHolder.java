package com.zenvinor.android.ui.common.recycler.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder that shows one item of type T; adapters bind every row through
 * {@link #setContent(Object)}.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the given item in this holder's views.
     */
    public abstract void setContent(T data);
}
