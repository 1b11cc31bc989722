package com.zenvinor.android.ui.common.recycler;

/**
 * Used in conjunction with {@link AssetViewModel} as a means of knowing how a data item is to be represented
 * in the {@link android.support.v7.widget.RecyclerView}.
 */
public enum AssetViewType {
    /**
     * These ints are the RecyclerView view type ids and must stay distinct.
     */
    ASSET(0),
    SPACER(1);

    int position;

    AssetViewType(int position) {
        this.position = position;
    }

    /**
     * Returns the id given in the constructor, not ordinal().
     */
    public int getViewType() {
        return position;
    }
}
