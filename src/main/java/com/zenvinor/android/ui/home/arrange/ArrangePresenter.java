/*
 * Presenter contract for arranging home topics: requests to fetch topics and save their order,
 * plus handlers that report each outcome.
 */
package com.zenvinor.android.ui.home.arrange;

import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.mvp.BasePresenter;

import java.util.List;

public interface ArrangePresenter extends BasePresenter<ArrangeView> {
    void onTopicSaveComplete();
    void handleHomeTopicsRetrieved(List<Topic> homeTopics);
    void handleNetworkError();
    void handleError();
    void fetchHomeTopics();
    void saveTopicOrder(List<Topic> homeTopics);
}
