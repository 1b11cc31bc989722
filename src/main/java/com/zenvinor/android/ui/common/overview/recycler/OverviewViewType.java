/*
 * Lists the row kinds of the overview list, each with a fixed integer used as the RecyclerView
 * view type, so the codes must stay distinct.
 */
package com.zenvinor.android.ui.common.overview.recycler;

public enum OverviewViewType {
    TITLE(0), ASSET_INFO(1), MY_LEARNING(2), OVERVIEW(3), AUTHOR_BIO_HEADER(4), AUTHOR_BIO(5), RELATED(6),
    MORE_BY_AUTHOR(7), SHADOW(8), SPACER(9);

    int position;

    OverviewViewType(int position) {
        this.position = position;
    }

    public int getViewType() {
        return position;
    }
}
