/*
 * Callbacks a presenter uses to report loading, fetched topics, save completion and errors.
 */
package com.zenvinor.android.ui.home.arrange;

import com.zenvinor.android.api.model.Topic;

import java.util.List;

public interface ArrangeView {
    void onTopicSaveComplete();
    void onTopicsRetrieved(List<Topic> topics);
    void onError();
    void onNetworkError();
    void onLoading();

}
