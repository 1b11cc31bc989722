/*
 * Declares the link between an InterestView and an InterestInteractor: requests go to the
 * interactor, and loaded pages come back through the on... callbacks.
 */
package com.zenvinor.android.ui.interest.mvp;

import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.mvp.BasePresenter;

import java.util.List;

public interface InterestPresenter extends BasePresenter<InterestView> {
    void getAssetsForTopic(Topic id);
    void onAssetsRetrieved(List<InterestViewModel> data);
    void paginate();
    void onPaginationComplete(List<InterestViewModel> data);
    void setBinId(BinId binId);
    void setTopic(Topic topic);
}
