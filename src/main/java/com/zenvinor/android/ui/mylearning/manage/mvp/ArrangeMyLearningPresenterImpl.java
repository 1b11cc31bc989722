/*
 * Fetches the user's root sets through the interactor and turns each one into a CHILD_SET row
 * model for the view. Results arrive via handleRootSetsReceived, which stores them in rootSets so
 * that loadSets can answer at once on later calls. Each move call sets rootSets to null before
 * passing the move to the interactor, which makes the next load fetch again.
 */
package com.zenvinor.android.ui.mylearning.manage.mvp;

import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.ui.common.mvp.BasePresenterImpl;
import com.zenvinor.android.ui.mylearning.manage.recycler.ManageSetViewModel;
import com.zenvinor.android.ui.mylearning.manage.recycler.ManageSetViewType;
import com.zenvinor.android.util.ApiUtils;

import java.util.ArrayList;

/**
 * Presenter for arranging root sets. The fetched list is cached until a set is moved, so later
 * loads skip the interactor.
 */
public class ArrangeMyLearningPresenterImpl extends BasePresenterImpl<ArrangeMyLearningView> implements ArrangeMyLearningPresenter {

    private ArrangeMyLearningInteractor interactor;
    ArrayList<MyLearningSet> rootSets;

    public ArrangeMyLearningPresenterImpl(ArrangeMyLearningInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void loadSets() {
        if (rootSets != null){
            view.onRootSetsReceived(createViewModels(rootSets));
        } else{
            view.onSetsLoading();
            interactor.fetchSets();
        }
    }

    @Override
    public void handleRootSetsReceived(ArrayList<MyLearningSet> rootSets) {
        // The list is stored even when no view is attached, so a later loadSets can show it
        // without a fetch.
        this.rootSets = rootSets;
        if (view != null) {
            view.onRootSetsReceived(createViewModels(rootSets));
        }
    }

    private ArrayList<ManageSetViewModel> createViewModels(ArrayList<MyLearningSet> rootSets) {
        ArrayList<ManageSetViewModel> viewModels = new ArrayList<>();
        // Every root set becomes one CHILD_SET row, in the order received; an empty list gives no
        // rows.
        for (MyLearningSet childSet: rootSets){
            viewModels.add(new ManageSetViewModel(childSet, ManageSetViewType.CHILD_SET));
        }
        return viewModels;
    }

    @Override
    public void handleError(Throwable error) {
        // With no view attached, the error is queued as a runnable that calls this method again,
        // so it goes through the same network-or-other check once a view exists.
        if (view == null) {
            Runnable r = () -> handleError(error);
            enqueueMissedEvent(r);
        } else if (ApiUtils.isErrorNetworkError(error)) {
            view.onNetworkError();
        } else {
            view.onError(error.getMessage());
        }
    }

    @Override
    public void moveChildSetToTop(MyLearningSet childSet) {
        rootSets = null;
        interactor.moveChildSetToTop(childSet);
    }

    @Override
    public void moveChildSetBelowOther(MyLearningSet childSet, MyLearningSet otherSet){
        rootSets = null;
        interactor.moveChildSetBelowOther(childSet, otherSet);
    }

}
