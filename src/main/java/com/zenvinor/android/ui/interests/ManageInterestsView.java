package com.zenvinor.android.ui.interests;

import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;

import java.util.List;

/**
 * Callbacks the presenter fires. onError receives no details because the presenter discards the
 * Throwable. onTopicsReceived gets a null parent for the root level.
 */
public interface ManageInterestsView {

    /**
     * Trigger a loading indicator
     */
    void onLoading();

    /**
     * Handle network error
     */
    void onNetworkError();

    /**
     * Handle error
     */
    void onError();

    /**
     * Handle back tapped in root
     */
    void onBackPressedAtRoot();

    /**
     * Handle enter search mode
     */
    void onSearchModeEntered();

    /**
     * Handle exit search mode
     */
    void onSearchModeExited();

    /**
     * Handle retrieved saved topics
     */
    void onSavedTopicsRetrieved(List<Topic> savedTopics);

    /**
     * Handle retrieved topics
     */
    void onTopicsReceived(HierarchicalTopic parent, List<HierarchicalTopic> topics);

    /**
     * Handle retrieved search results
     */
    void onSearchResultsReceived(List<HierarchicalTopic> topics);

    /**
     * Handle saved topic removed successfully
     */
    void onSavedTopicRemovedSuccessfully(Topic topic);

    /**
     * Handle saved topic
     */
    void onTopicSavedSuccessfully(Topic topic);
}
