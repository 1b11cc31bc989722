package com.zenvinor.android.ui.newreleases.topics.recycler;

/**
 * Lists the two row kinds of the new-topics list, each with the integer view-type code the adapter
 * compares against.
 */
public enum NewTopicsType {
    TOPIC(0),
    HEADER(1);

    private int position;

    NewTopicsType(int position) {
        this.position = position;
    }

    public int getViewType() {
        return this.position;
    }
}
