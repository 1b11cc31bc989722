package com.zenvinor.android.ui.onboarding;

import android.os.Bundle;

import com.zenvinor.android.api.model.HierarchicalTopic;

import java.util.List;

/**
 * Interface for retrieving and selecting topics of interest
 */
public interface TopicSelectionPresenter {
    // Initial screen setup
    void onCreate(Bundle savedInstanceState);

    /**
     * Writes the keys that onCreate reads back from the same Bundle.
     */
    void saveState(Bundle outState);

    void loadTopLevelTopics();

    // Select / deselect a topic and update progress
    void selectTopicIndex(int index, boolean selected);

    // Logic for loading more topics
    void loadMoreTopics();

    // Used to signal the end of showing all topics
    void handleAllTopicsShown();

    // Search related
    void searchAllTopics(String query);

    void enterSearchMode();

    void clearSearchText();

    void exitSearchMode();

    boolean isSearching();

    // Done button
    void completeTopicSelection();

    // Callbacks from interactor upon various events
    void handleTopicTreeRetrieved(HierarchicalTopic topicTree);

    /**
     * An empty list makes the presenter finish selection with nothing chosen.
     */
    void handleOnboardingTopicsRetrieved(List<HierarchicalTopic> onboarding);

    void handleNetworkError();

    void handleNoTopicsInLanguage();

    void handleNoTopicsInEnglish();

    /**
     * Called when the English retry also fails.
     */
    void handleNoTopics();
}
