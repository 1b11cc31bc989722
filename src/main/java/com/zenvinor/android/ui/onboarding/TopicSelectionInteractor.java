/*
 * Contract for loading the topic tree and reporting results to a presenter.
 */
package com.zenvinor.android.ui.onboarding;

public interface TopicSelectionInteractor {
    void fetchTopicTree();

    void setPresenter(TopicSelectionPresenter presenter);
}
