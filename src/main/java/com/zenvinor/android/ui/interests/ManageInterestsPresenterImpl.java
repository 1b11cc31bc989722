/*
 * Drives browsing of a topic hierarchy one level at a time, along with name search and saving or
 * removing topics, passing work to the interactor and results to the view. The current level holds
 * the parent on screen and its children. Entering a child pushes that level onto navStack, and
 * going back pops it to redisplay it. The whole tree is kept for search once the interactor
 * delivers it or it is restored.
 */
package com.zenvinor.android.ui.interests;

import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class ManageInterestsPresenterImpl implements ManageInterestsPresenter {

    private ManageInterestsView view;
    private ManageInterestsInteractor interactor;
    /**
     * Levels that were current before each enterTopic, oldest at the bottom, so the stack is empty
     * at the root.
     */
    private Stack<TopicLevel> navStack;
    private boolean itemsEnabled;
    /**
     * Null until the first level is shown, and enterTopic does nothing while it is null.
     */
    private TopicLevel currentTopicLevel;
    private HierarchicalTopic topicTree;

    public ManageInterestsPresenterImpl(ManageInterestsView view, ManageInterestsInteractor interactor) {

        this.view = view;
        this.interactor = interactor;

        navStack = new Stack<>();

        itemsEnabled = true;
    }

    @Override
    public void goBack() {

        // With levels to return to, the previous one is redisplayed; with none, the view decides
        // what back means at the root.
        if(navStack.size() > 0) {

            TopicLevel topicLevel = navStack.pop();


            setTopicNavLevel(topicLevel.getParentTopic(), topicLevel.getChildTopics());
        } else {

            view.onBackPressedAtRoot();
        }
    }

    @Override
    public void goAllTheWayBack() {

        TopicLevel topicLevel = null;

        // Pops every level, so the last one popped is the bottom of the stack, the level shown
        // before the first enterTopic. An empty stack leaves the screen as it is.
        while(navStack.size() > 0) {

            topicLevel = navStack.pop();
        }

        if(topicLevel != null) {

            setTopicNavLevel(topicLevel.getParentTopic(), topicLevel.getChildTopics());
        }
    }

    @Override
    public void enterTopic(HierarchicalTopic topic) {

        if(currentTopicLevel != null) {

            navStack.push(currentTopicLevel);

            currentTopicLevel = null;

            fetchTopicList(topic);
        }
    }

    @Override
    public void enterSearchMode() {

        view.onSearchModeEntered();
    }

    @Override
    public void exitSearchMode() {

        view.onSearchModeExited();

        view.onTopicsReceived(currentTopicLevel.getParentTopic(), currentTopicLevel.getChildTopics());
    }

    @Override
    public void searchForInterest(String query) {

        // Needs topicTree to have been set by handleTopicTreeRetrieved or restoreTopicTree.
        List<HierarchicalTopic> results = topicTree.searchHierarchyByString(query, false);

        Collections.sort(results, (lhs, rhs) -> lhs.getName().compareTo(rhs.getName()));

        view.onSearchResultsReceived(results);
    }

    @Override
    public void fetchSavedTopics() {

        view.onLoading();

        interactor.fetchSavedTopics();
    }

    @Override
    public void handleSavedTopicsRetrieved(List<Topic> savedTopics) {

        view.onSavedTopicsRetrieved(savedTopics);
    }

    @Override
    public void fetchTopicList(HierarchicalTopic parent) {

        // A null parent means the root: the tree is requested from the interactor and shown
        // through handleTopicTreeRetrieved, while any other parent has its children shown
        // directly.
        if(parent == null) {

            interactor.fetchTopicTree();
        } else {

            setTopicNavLevel(parent, parent.getChildren());
        }
    }

    @Override
    public void handleTopicTreeRetrieved(HierarchicalTopic root) {

        this.topicTree = root;

        setTopicNavLevel(null, root.getChildren());
    }

    private void setTopicNavLevel(HierarchicalTopic parent, List<HierarchicalTopic> topics) {

        // The level keeps the same list that is sorted next, so the stored level is in sorted
        // order as well.
        currentTopicLevel = new TopicLevel(parent, topics);

        // Sorts in place with String.compareTo, which is case-sensitive: Music, Art, apple come
        // out as Art, Music, apple, because capitals sort before lowercase.
        Collections.sort(topics, (lhs, rhs) -> lhs.getName().compareTo(rhs.getName()));

        view.onTopicsReceived(parent, topics);
    }

    @Override
    public void removeSavedTopic(Topic topic) {

        interactor.removeTopic(topic);
    }

    @Override
    public void handleSavedTopicRemoved(Topic topic) {

        view.onSavedTopicRemovedSuccessfully(topic);
    }

    @Override
    public void saveTopic(Topic topic) {

        interactor.saveTopic(topic);
    }

    @Override
    public void handleTopicSaved(Topic topic) {

        view.onTopicSavedSuccessfully(topic);
    }

    @Override
    public void handleNetworkError() {

        view.onNetworkError();
    }

    @Override
    public void handleError(Throwable e) {

        view.onError();
    }

    @Override
    public void lockInterests() {

        itemsEnabled = false;
    }

    @Override
    public void unlockInterests() {

        itemsEnabled = true;
    }

    @Override
    public boolean areItemsEnabled() {

        return itemsEnabled;
    }

    @Override
    public Stack<TopicLevel> getNavStack() {

        // Returns the field itself, so changes made by the caller act on this presenter's stack.
        return navStack;
    }

    @Override
    public void restoreNavStack(Stack<TopicLevel> navStack) {

        this.navStack = navStack;
    }

    @Override
    public HierarchicalTopic getTopicTree() {

        return topicTree;
    }

    @Override
    public void restoreTopicTree(HierarchicalTopic topicTree) {

        this.topicTree = topicTree;
    }

    @Override
    public TopicLevel getCurrentTopicLevel() {

        return currentTopicLevel;
    }

    @Override
    public void restoreCurrentTopicLevel(TopicLevel topicLevel) {

        this.currentTopicLevel = topicLevel;

        // Redisplays from the parent, so the restored child list is replaced by a fresh one taken
        // from the parent or, at the root, from the tree.
        fetchTopicList(topicLevel.getParentTopic());
    }
}
