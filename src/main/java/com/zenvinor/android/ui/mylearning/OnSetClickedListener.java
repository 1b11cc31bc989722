/*
 * Callback receiving the clicked view and its MyLearningSet; MyLearningFragment implements it.
 */
package com.zenvinor.android.ui.mylearning;

import android.view.View;

import com.zenvinor.android.api.model.MyLearningSet;

public interface OnSetClickedListener {
    void onSetClicked(View v, MyLearningSet set);
}
