/*
 * Passes view requests to the interactor and interactor results to the view, keeping no state
 * other than those two references. The constructor registers this object as the interactor's
 * presenter so that results can flow back to it.
 */
package com.zenvinor.android.ui.interest.mvp;

import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Topic;

import java.util.List;

public class InterestPresenterImpl implements InterestPresenter {
    private InterestView view;
    private InterestInteractor interactor;

    public InterestPresenterImpl(InterestView view, InterestInteractor interactor){
        this.view = view;
        this.interactor = interactor;
        this.interactor.setPresenter(this);
    }

    @Override
    public void getAssetsForTopic(Topic topicId) {
        interactor.getAssetsForTopic(topicId);
    }

    @Override
    public void paginate() {
        interactor.paginate();
    }

    @Override
    public void onPaginationComplete(List<InterestViewModel> data) {
        view.onPaginationComplete(data);
    }

    @Override
    public void onAssetsRetrieved(List<InterestViewModel> data) {
        view.onAssetsRetrieved(data);
    }

    @Override
    public void setBinId(BinId binId) {
        // The interactor keeps the bin as a string, starting from BinId.ALL.toString(), so the
        // enum is converted here.
        interactor.setBinId(binId.toString());
    }

    @Override
    public void setTopic(Topic topic) {
        interactor.setTopic(topic);
    }

    @Override
    public void setView(InterestView view) {
        // Replacing the view sends all later callbacks to the new one.
        this.view = view;
    }

}
