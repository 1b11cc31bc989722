/*
 * Integer view-type codes for set content rows; each must stay distinct for holder selection.
 */
package com.zenvinor.android.ui.mylearning.contents.recycler;

public enum SetContentViewType {

    CHILD_SET(0),
    ASSIGNMENT(1),
    HEADER(2);

    int position;

    SetContentViewType(int position) {
        this.position = position;
    }

    public int getViewType() {
        return position;
    }
}
