/*
 * Contract for loading the user's home topics and saving their order, with results reported to an
 * ArrangePresenter.
 */
package com.zenvinor.android.ui.home.arrange;

import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.mvp.BaseInteractor;

import java.util.List;

public interface ArrangeInteractor extends BaseInteractor<ArrangePresenter> {
    void fetchHomeTopics();
    void saveTopics(List<Topic> topics);
}
