/*
 * Contract between the interests screen and its data layer: the view side calls the navigation,
 * search, fetch, save and remove methods, and the handle methods are callbacks through which the
 * interactor reports results and errors. The get and restore pairs expose the navigation stack,
 * topic tree and current level so they can be read out and put back later.
 */
package com.zenvinor.android.ui.interests;

import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;

import java.util.List;
import java.util.Stack;

public interface ManageInterestsPresenter {

    void goBack();

    void goAllTheWayBack();

    void enterTopic(HierarchicalTopic topic);

    void enterSearchMode();

    void exitSearchMode();

    void searchForInterest(String query);

    void fetchSavedTopics();

    void handleSavedTopicsRetrieved(List<Topic> savedTopics);

    void fetchTopicList(HierarchicalTopic parent);

    void handleTopicTreeRetrieved(HierarchicalTopic root);

    void removeSavedTopic(Topic topic);

    void handleSavedTopicRemoved(Topic topic);

    void saveTopic(Topic topic);

    void handleTopicSaved(Topic topic);

    void handleNetworkError();

    void handleError(Throwable e);

    void lockInterests();

    void unlockInterests();

    boolean areItemsEnabled();

    Stack<TopicLevel> getNavStack();

    void restoreNavStack(Stack<TopicLevel> navStack);

    HierarchicalTopic getTopicTree();

    void restoreTopicTree(HierarchicalTopic topicTree);

    TopicLevel getCurrentTopicLevel();

    void restoreCurrentTopicLevel(TopicLevel topicLevel);
}
