/*
 * Declares the home data operations a HomePresenter's interactor provides: fetching items,
 * fetching the topic tree, adding topics.
 */
package com.zenvinor.android.ui.home.home;

import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.mvp.BaseInteractor;

public interface HomeInteractor extends BaseInteractor<HomePresenter> {
    void fetchHomeItems();
    void fetchTopicTree();
    void topicAdded(Topic topic);
}
