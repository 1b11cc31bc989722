/*
 * Lists the row kinds of the new-assets list, each with the integer view-type code the adapter
 * compares against.
 */
package com.zenvinor.android.ui.newreleases.assets.recycler;

public enum NewAssetsType {
    ASSET(0);

    private int position;

    NewAssetsType(int position) {
        this.position = position;
    }

    public int getViewType() {
        return this.position;
    }
}
