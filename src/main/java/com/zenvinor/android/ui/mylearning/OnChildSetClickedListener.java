/*
 * Callback invoked with the MyLearningSet of a clicked child set.
 */
package com.zenvinor.android.ui.mylearning;

import com.zenvinor.android.api.model.MyLearningSet;

public interface OnChildSetClickedListener {
    void onChildSetClicked(MyLearningSet set);
}
