/*
 * Display contract the set presenter drives: loading and error states, the loaded or renamed set
 * with whether non-mobile items may show, manage-set navigation, tree or parent invalidation, and
 * closing.
 */
package com.zenvinor.android.ui.mylearning.contents.mvp;

import android.support.annotation.NonNull;

import com.zenvinor.android.api.model.MyLearningSet;

public interface SetContentView {
    void showLoading();
    void onSetLoaded(@NonNull MyLearningSet set, boolean canShowNonMobile);
    void showError(Throwable error);
    void showMobileContentAlert();
    void showManageSet(MyLearningSet set, MyLearningSet parentSet);
    void onTreeInvalidated();
    void onParentInvalidated();
    void onSetRenamed(MyLearningSet set, boolean canShowNonMobile);
    void close();
}
