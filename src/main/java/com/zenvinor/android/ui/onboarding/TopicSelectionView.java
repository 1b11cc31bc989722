package com.zenvinor.android.ui.onboarding;

import com.zenvinor.android.api.model.HierarchicalTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface for interest selection view layer
 */
public interface TopicSelectionView {
    void showLoadingIndicator();

    void hideLoadingIndicator();

    // Show a certain number of topics, set up UI components
    void onInitialTopicsLoaded(List<HierarchicalTopic> topics);

    // Initiate the complete interest selection method with the choices
    void onDone(ArrayList<HierarchicalTopic> topics);

    /**
     * number is how many more topics must be chosen; the presenter never passes a negative value.
     */
    void onNumberTopicsRequiredToContinueChanged(int number);

    void onMoreTopicsLoaded(List<HierarchicalTopic> moreTopics);

    void onAllTopicsShown();

    // Search related
    void onSearchResultsFound(List<HierarchicalTopic> visibleTopics);

    void onNoSearchResultsFound();

    void onStartSearch();

    void onSearchCleared();

    /**
     * showMore is false once every topic has been paged in.
     */
    void onDisplayPreSearchTopics(List<HierarchicalTopic> topics, boolean showMore);

    void onNetworkError();

    void onNoEnglishTopicsAvailable();

    void onNoLanguageTopicsAvailable();
}
