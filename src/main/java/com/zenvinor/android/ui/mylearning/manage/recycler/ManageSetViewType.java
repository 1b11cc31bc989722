/*
 * Lists the row kinds of the manage-set list, each mapped to a fixed integer view type from 0 to 4
 * that getViewType hands to the adapter.
 */
package com.zenvinor.android.ui.mylearning.manage.recycler;

public enum  ManageSetViewType {
    NAME_FIELD(0),
    SET_LOCATION(1),
    ASSIGNMENT(2),
    CHILD_SET(3),
    HEADER(4);

    int position;

    ManageSetViewType(int position) {
        this.position = position;
    }

    public int getViewType() {
        return position;
    }
}
