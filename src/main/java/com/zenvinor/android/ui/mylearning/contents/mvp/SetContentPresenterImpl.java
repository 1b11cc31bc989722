package com.zenvinor.android.ui.mylearning.contents.mvp;

import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.mvp.BasePresenterImpl;

public class SetContentPresenterImpl extends BasePresenterImpl<SetContentView> implements SetContentPresenter {

    private Datastore mStore;
    private SetContentInteractor mInteractor;
    // The set shown directly by this presenter
    private MyLearningSet mSet;
    // The parent of mSet
    private MyLearningSet mParentSet;

    /**
     * Registering with the interactor routes its async results to onLoadComplete and onError. mSet
     * starts null, so the first loadSet always goes to the interactor.
     */
    public SetContentPresenterImpl(SetContentInteractor interactor, MyLearningSet parentSet, Datastore store) {
        mParentSet = parentSet;
        mInteractor = interactor;
        mInteractor.setPresenter(this);
        mStore = store;
    }

    @Override
    public void setView(SetContentView view) {
        super.setView(view);
        // If we should be showing the mobile content alert...show it
        if (view != null && mInteractor.shouldShowMobileContentAlert()) {
            view.showMobileContentAlert();
        }
    }

    @Override
    public void loadSet() {
        // mSet holds the last loaded or offline set. A reattached view is shown it without another
        // load.
        if (mSet != null) {
            //If we already have a set, show it immediately
            view.onSetLoaded(mSet, mStore.isNonMobileContentEnabled());
        } else {
            // Otherwise, load it
            mInteractor.loadSet();
            view.showLoading();
        }
    }

    @Override
    public void loadOfflineSet(MyLearningSet offlineSet) {
        // An offline set replaces any cached set and is shown without calling the interactor.
        mSet = offlineSet;
        view.onSetLoaded(mSet, mStore.isNonMobileContentEnabled());
    }

    /*
        Async interactor callbacks
     */
    @Override
    public void onLoadComplete(MyLearningSet set) {
        // Cached even with no view attached, so the next loadSet shows it at once.
        mSet = set;

        if(view != null) {
            view.onSetLoaded(set, mStore.isNonMobileContentEnabled());
        }
    }

    @Override
    public void onError(final Throwable error) {
        // With no view, the error is queued as a repeat of this same call and shown once a view is
        // set.
        if (view == null) {
            Runnable r = () -> onError(error);
            enqueueMissedEvent(r);
        } else {
            view.showError(error);
        }
    }

    @Override
    public void handleManageSetResults(boolean rearranged, boolean renamed, boolean moved, boolean deleted, boolean setCreated, String setName, MyLearningSet parentSet) {

        if (renamed) {
            if (mSet != null) {
                mSet.changeTitle(setName);
                view.onSetRenamed(mSet, mStore.isNonMobileContentEnabled());
            }
            // Since we just changed the child set title, we need to invalidate the parent tree
            view.onParentInvalidated();
        }

        // Since we may have just moved this set, update its parent set
        if (moved) {
            mParentSet = parentSet;
            view.onTreeInvalidated();
        }

        if (setCreated) {
            view.onTreeInvalidated();
        }

        // Deletion wins over rearranging: a deleted set closes instead of reloading.
        if (deleted) {
            //Set was deleted and we're in it...close and revert to the parent set
            view.onParentInvalidated();
            view.close();
        } else if (rearranged) {
            mSet = null; //Make sure we reload
            mInteractor.loadSet();
            view.showLoading();
        }
    }

    @Override
    public void handleParentSetResults(boolean shouldReload, boolean treeInvalid) {

        if (treeInvalid) {
            view.onTreeInvalidated();
        }

        // An invalid tree also forces this set to reload.
        if (shouldReload || treeInvalid) {
            view.showLoading();
            mInteractor.loadSet();
        }
    }

    @Override
    public void handleAssignmentResults(boolean moved, boolean deleted, Asset modifiedAsset, boolean setCreated) {
        // Moving an assignment or creating a set changes the tree as well as this set's contents.
        if (moved || setCreated) {
            view.onTreeInvalidated();
        }

        if (moved || deleted || setCreated) {
            //The set's assignments changed, reload
            view.showLoading();
            mInteractor.loadSet();
        } else if (modifiedAsset != null) {
            //Update our local data with the new asset
            mSet.updateAssignments(modifiedAsset);
            view.onSetLoaded(mSet, mStore.isNonMobileContentEnabled());
        }
    }

    @Override
    public void onEditSetClicked() {
        // The manage screen opens only once a set has been loaded.
        if (mSet != null) {
            view.showManageSet(mSet, mParentSet);
        }
    }

    @Override
    public void removeAssignment(Assignment assignment) {
        mInteractor.deleteAssignment(assignment);
        view.showLoading();
    }

    @Override
    public void handleAssignmentRemoved(Assignment assignment) {
        // Expects a loaded set. The assignment is dropped by id and the view redrawn without a
        // reload.
        mSet.deleteAssignment(assignment.getAssignmentId());
        view.onSetLoaded(mSet, mStore.isNonMobileContentEnabled());
    }
}
