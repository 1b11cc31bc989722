/*
 * Fixes the four row kinds to the ints 0 to 3 that the adapter compares against.
 */
package com.zenvinor.android.ui.mylearning.location.recycler;

public enum ChangeSetLocationViewType {
    LOCATION(0), HEADER(1), OFFLINE_SWITCH(2), CREATE_SET_BUTTON(3);

    int position;

    ChangeSetLocationViewType( int type ) {
        this.position = type;
    }

    public int getViewType() {
        return position;
    }
}
