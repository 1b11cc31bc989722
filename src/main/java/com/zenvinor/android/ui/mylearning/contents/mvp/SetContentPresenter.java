/*
 * Declares the presenter for the set contents screen. It covers actions coming from the view, such
 * as loading, editing and removing assignments, and callbacks that SetContentInteractorImpl
 * invokes with load results, errors and removals.
 */
package com.zenvinor.android.ui.mylearning.contents.mvp;

import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.ui.common.mvp.BasePresenter;

public interface SetContentPresenter extends BasePresenter<SetContentView> {

    void loadSet();

    void onError(Throwable e);

    void onEditSetClicked();

    void removeAssignment(Assignment assignment);

    /**
     * Receives the set after the interactor has written resume positions and due dates into its
     * assets.
     */
    void onLoadComplete(MyLearningSet set);

    void loadOfflineSet(MyLearningSet mSet);

    void handleAssignmentResults(boolean showViewalert, boolean showEditAlert, Asset mOldAsset, boolean
            isDeleted);

    void handleManageSetResults(boolean isLoaded, boolean showDeleteAlert, boolean showAdddAlert, boolean
            showRemoveAlert, boolean showDownlaodAlert, String id, MyLearningSet mOldSet);

    /**
     * Called only after the server delete succeeds and any local hierarchy cleanup is done.
     */
    void handleAssignmentRemoved(Assignment assignment);

    void handleParentSetResults(boolean showEditAlert, boolean isParentSetAdded);
}
