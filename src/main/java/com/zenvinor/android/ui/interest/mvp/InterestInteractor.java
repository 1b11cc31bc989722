/*
 * Declares the data-side operations a presenter uses to load, page and filter a topic's assets.
 */
package com.zenvinor.android.ui.interest.mvp;

import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.mvp.BaseInteractor;

public interface InterestInteractor extends BaseInteractor<InterestPresenter> {
    void getAssetsForTopic(Topic topic);
    void paginate();
    void setBinId(String binId);
    void setTopic(Topic topic);
}
