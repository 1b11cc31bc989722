/*
 * Lists the search row kinds, each with the fixed integer used as its RecyclerView view type.
 */
package com.zenvinor.android.ui.search.recycler;

public enum SearchViewType {
    RECENT(0),
    ASSET(1),
    TOPIC(2),
    HEADER(3);

    int position;
    SearchViewType(int position) {
        this.position = position;
    }

    public int getViewType() {
        return this.position;
    }
}
