/*
 * Row kinds of the My Learning list: CREATE_SET_BUTTON is view type 0 and ROOT_SET is 1, the
 * values MyLearningAdapter matches on.
 */
package com.zenvinor.android.ui.mylearning.recycler;

public enum MyLearningViewType {
    CREATE_SET_BUTTON(0),
    ROOT_SET(1);

    int position;

    MyLearningViewType(int position) {
        this.position = position;
    }

    public int getViewType() {
        return position;
    }


}
