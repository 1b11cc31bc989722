/*
 * Drives the onboarding topic picker. It asks the interactor for topics, receives the tree and the
 * onboarding list back through the handle callbacks, and tells the view what to show and how many
 * more picks are needed. The onboarding list is revealed in pages: a first batch sized for tablet
 * or handset, then ten at a time, capped at sixty. Search runs over the whole tree, and topics
 * picked from search stay at the top of the visible list ahead of the paged topics. Every list is
 * saved to a Bundle as topic ids and rebuilt from the serialized tree on restore.
 */
package com.zenvinor.android.ui.onboarding;

import android.os.Bundle;

import com.google.gson.Gson;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.persistence.prefs.Datastore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class TopicSelectionPresenterImpl implements TopicSelectionPresenter {
    /**
     * Upper bound on how many onboarding topics are ever paged in, even when the list is longer.
     */
    private static final int MAX_TOPICS_TO_SHOW = 60;
    /**
     * Picks required by default; handleOnboardingTopicsRetrieved lowers this to 1 or 0 for short
     * lists.
     */
    private static final int DEFAULT_REQUIRED_NUMBER_TOPICS = 3;
    private static final int NUM_INITIAL_TABLET = 30;
    private static final int NUM_INITIAL_HANDSET = 25;
    private static final int NUM_SHOW_MORE = 10;
    private static final String STATE_SEARCH_TOPICS = "state_search_topics";
    private static final String STATE_SELECTED_SEARCH_TOPICS = "state_selected_search_topics";
    private static final String STATE_SEARCHING = "state_searching";
    private static final String STATE_SELECTED_TOPICS = "state_selected_topics";
    private static final String STATE_TOPIC_TREE = "state_topic_tree";
    private static final String STATE_ALL_TOPICS_SHOWN = "state_all_topics_shown";
    private static final String STATE_NUM_REQUIRED_TOPICS = "state_num_required_topics";
    private static final String STATE_TOPICS_TO_SHOW = "state_topics_to_show";
    private static final String STATE_NUM_SHOWN = "state_number_topics_shown";
    private static final String STATE_CURRENT_TOPICS = "state_current_topics";
    private TopicSelectionView view;
    private Datastore store;
    private TopicSelectionInteractor interactor;

    // State of topics
    private List<HierarchicalTopic> topicsToShow;
    /**
     * Every topic the user currently has picked, from paging or from search, in selection order.
     * Its size drives the remaining count sent to the view, and it is an ArrayList because
     * view.onDone takes that type.
     */
    private ArrayList<HierarchicalTopic> selectedTopics;
    /**
     * The onboarding topics revealed so far by paging.
     */
    private List<HierarchicalTopic> currentTopics;
    /**
     * Sorted results of the latest search, emptied when search mode is left.
     */
    private List<HierarchicalTopic> currentSearchResults;
    private List<HierarchicalTopic> sortSearchResults;
    /**
     * Picked topics that were not in currentTopics when picked. Outside search they lead
     * visibleTopics, so they stay on screen.
     */
    private ArrayList<HierarchicalTopic> selectedSearchResults;
    /**
     * The list last handed to the view. selectTopicIndex indexes into it, so it must change only
     * together with what the view displays.
     */
    private List<HierarchicalTopic> visibleTopics;
    private boolean allTopicsShown;
    /**
     * How many entries of topicsToShow have been paged in; this is where the next subList in
     * loadMoreTopics starts.
     */
    private int numTopicsShown = 0;
    /**
     * Root of the full topic tree, set when the tree arrives or on restore; search does nothing
     * while it is null.
     */
    private HierarchicalTopic searchRoot;

    private boolean searching = false;
    private int numRequiredTopics = DEFAULT_REQUIRED_NUMBER_TOPICS;

    public TopicSelectionPresenterImpl(TopicSelectionView view, TopicSelectionInteractor interactor,
                                       Datastore store) {
        this.view = view;
        this.store = store;
        this.interactor = interactor;

        topicsToShow = new ArrayList<>();
        selectedTopics = new ArrayList<>();
        currentTopics = new ArrayList<>();
        currentSearchResults = new ArrayList<>();
        sortSearchResults = new ArrayList<>();
        selectedSearchResults = new ArrayList<>();
        visibleTopics = new ArrayList<>();
    }

    @Override
    public boolean isSearching() {
        return searching;
    }

    /*
    Used to remove topics that have already been selected from the currently visible onboarding
    topics. These should not be shown again, to prevent unwanted user interest selection/deselection
     */
    private List<HierarchicalTopic> filterSelectedDuplicates(List<HierarchicalTopic> filterFrom) {
        // A topic is filtered out when the HashSet lookup matches it by hashCode and equals; the
        // order of filterFrom is kept.
        HashSet<HierarchicalTopic> topicSet = new HashSet<>();
        List<HierarchicalTopic> filteredList = new ArrayList<>();

        topicSet.addAll(selectedSearchResults);
        for (HierarchicalTopic hierarchicalTopic : filterFrom) {
            if (!topicSet.contains(hierarchicalTopic)) {
                filteredList.add(hierarchicalTopic);
            }
        }
        return filteredList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Usually null, but will not be if app goes to background, etc
        String topicTreeJson = null;
        if (savedInstanceState != null) {
            topicTreeJson = savedInstanceState.getString(STATE_TOPIC_TREE);
        }

        // With no saved tree, which also happens when the tree had not arrived before saving, the
        // screen starts fresh and fetches again.
        if (topicTreeJson == null) {
            view.onNumberTopicsRequiredToContinueChanged(DEFAULT_REQUIRED_NUMBER_TOPICS);
            loadTopLevelTopics();
        } else {
            // Deep in Activity lifecycle, need to reset state
            Gson gson = new Gson();
            searchRoot = gson.fromJson(topicTreeJson, HierarchicalTopic.class);
            searching = savedInstanceState.getBoolean(STATE_SEARCHING);
            allTopicsShown = savedInstanceState.getBoolean(STATE_ALL_TOPICS_SHOWN);
            numTopicsShown = savedInstanceState.getInt(STATE_NUM_SHOWN);
            // Falls back to the default when the key is absent from the bundle.
            numRequiredTopics = savedInstanceState.getInt(
                    STATE_NUM_REQUIRED_TOPICS,
                    DEFAULT_REQUIRED_NUMBER_TOPICS);

            // Each saved id is resolved against the restored tree, taking the first match, so the
            // rebuilt lists refer to topics from that one tree.
            List<String> topicIdsToShow = savedInstanceState.getStringArrayList(STATE_TOPICS_TO_SHOW);
            for (String topicIdToShow : topicIdsToShow) {
                topicsToShow.add(searchRoot.searchHierarchyById(topicIdToShow).get(0));
            }

            List<String> selectedTopicIds = savedInstanceState.getStringArrayList(STATE_SELECTED_TOPICS);
            for (String selectedTopicId : selectedTopicIds) {
                selectedTopics.add(searchRoot.searchHierarchyById(selectedTopicId).get(0));
            }

            List<String> selectedSearchTopicIds = savedInstanceState.getStringArrayList(STATE_SELECTED_SEARCH_TOPICS);
            for (String selectedSearchTopicId : selectedSearchTopicIds) {
                selectedSearchResults.add(searchRoot.searchHierarchyById(selectedSearchTopicId).get(0));
            }

            List<String> currentSearchIds = savedInstanceState.getStringArrayList(STATE_SEARCH_TOPICS);
            for (String currentSearchId : currentSearchIds) {
                currentSearchResults.add(searchRoot.searchHierarchyById(currentSearchId).get(0));
            }

            List<String> currentTopicIds = savedInstanceState.getStringArrayList(STATE_CURRENT_TOPICS);
            for (String currentTopicId : currentTopicIds) {
                currentTopics.add(searchRoot.searchHierarchyById(currentTopicId).get(0));
            }

            // The visible list is rebuilt in the same order used elsewhere: search results while
            // searching, otherwise search picks followed by paged topics.
            if (searching) {
                view.onStartSearch();
                visibleTopics.addAll(currentSearchResults);
                if (!visibleTopics.isEmpty()) {
                    view.onSearchResultsFound(visibleTopics);
                }
            } else {
                visibleTopics.addAll(selectedSearchResults);
                visibleTopics.addAll(currentTopics);
                view.onInitialTopicsLoaded(visibleTopics);
            }

            // Example: 3 required and 4 picked gives 3 - 4 = -1, which is clamped to 0.
            view.onNumberTopicsRequiredToContinueChanged(Math.max(0,
                    numRequiredTopics - selectedTopics.size()));
            if (allTopicsShown) {
                view.onAllTopicsShown();
            }

        }
    }

    /*
    Save relevant activity state when lifecycle events occur
     */
    @Override
    public void saveState(Bundle outState) {
        Gson gson = new Gson();
        // The tree is left out until it has arrived, which makes onCreate take the fresh-start
        // path.
        if (searchRoot != null) {
            outState.putString(STATE_TOPIC_TREE, gson.toJson(searchRoot));
        }
        outState.putBoolean(STATE_ALL_TOPICS_SHOWN, allTopicsShown);
        outState.putBoolean(STATE_SEARCHING, searching);
        outState.putInt(STATE_NUM_SHOWN, numTopicsShown);
        outState.putInt(STATE_NUM_REQUIRED_TOPICS, numRequiredTopics);

        // Only ids are stored; onCreate turns them back into topics from the saved tree.
        ArrayList<String> topicIdsToShow = new ArrayList<>();
        for(HierarchicalTopic topicToShow : topicsToShow) {
            topicIdsToShow.add(topicToShow.getId());
        }
        outState.putStringArrayList(STATE_TOPICS_TO_SHOW, topicIdsToShow);

        ArrayList<String> selectedTopicIds = new ArrayList<>();
        for(HierarchicalTopic selectedTopic : selectedTopics) {
            selectedTopicIds.add(selectedTopic.getId());
        }
        outState.putStringArrayList(STATE_SELECTED_TOPICS, selectedTopicIds);

        ArrayList<String> selectedSearchTopicIds = new ArrayList<>();
        for(HierarchicalTopic selectedSearchTopic : selectedSearchResults) {
            selectedSearchTopicIds.add(selectedSearchTopic.getId());
        }
        outState.putStringArrayList(STATE_SELECTED_SEARCH_TOPICS, selectedSearchTopicIds);

        ArrayList<String> currentTopicIds = new ArrayList<>();
        for(HierarchicalTopic currentTopic : currentTopics) {
            currentTopicIds.add(currentTopic.getId());
        }
        outState.putStringArrayList(STATE_CURRENT_TOPICS, currentTopicIds);

        ArrayList<String> currentSearchTopicIds = new ArrayList<>();
        for(HierarchicalTopic currentSearchResult : currentSearchResults) {
            currentSearchTopicIds.add(currentSearchResult.getId());
        }
        outState.putStringArrayList(STATE_SEARCH_TOPICS, currentSearchTopicIds);
    }

    @Override
    public void loadTopLevelTopics() {
        view.showLoadingIndicator();
        interactor.fetchTopicTree();
    }

    /**
     * Selects a topic, registers the state on the model and reports the number of topics
     * left to select to the view
     */
    @Override
    public void selectTopicIndex(int index, boolean selected) {
        // index refers to visibleTopics, the list last passed to the view.
        visibleTopics.get(index).setSelected(selected);
        if (selected) {
            selectedTopics.add(visibleTopics.get(index));

            // If the current selection was not a pre-search result, keep track of it
            if (!currentTopics.contains(visibleTopics.get(index))) {
                // This makes the pick stay listed above the paged topics once search ends.
                selectedSearchResults.add(visibleTopics.get(index));
            }
        } else {
            // Deselecting removes the first equal entry from both lists; a search pick disappears
            // from the top group on the next rebuild.
            selectedTopics.remove(visibleTopics.get(index));
            if (selectedSearchResults.contains(visibleTopics.get(index))) {
                selectedSearchResults.remove(visibleTopics.get(index));
            }
        }

        // Example: 3 required and 1 picked reports 2 still needed.
        view.onNumberTopicsRequiredToContinueChanged(Math.max(0,
                numRequiredTopics - selectedTopics.size()));
    }

    /*
    Loading more topics is logically much like the first initial topic load, with some key
    differences: needs to know which topics have been previously chosen, these topics need to be
    visually retained upon load
     */
    @Override
    public void loadMoreTopics() {
        List<HierarchicalTopic> moreTopics = new ArrayList<>();
        // Default scenario, just load default num topics
        int moreTopicsCount = NUM_SHOW_MORE;
        // Example with 40 onboarding topics, 25 already shown: maxTopics is min(60, 40) = 40 and
        // 25 + 10 = 35 < 40, so ten more are added. The next time, 35 + 10 >= 40, so only 40 - 35
        // = 5 are added and the list is marked fully shown.
        int maxTopics = Math.min(
                MAX_TOPICS_TO_SHOW,
                topicsToShow.size());

        if ((numTopicsShown + NUM_SHOW_MORE) >= maxTopics) {
            // This is probably a smaller number than NUM_SHOW_MORE, so just show what remains
            moreTopicsCount = maxTopics - numTopicsShown;
            handleAllTopicsShown();
        }

        moreTopics.addAll(topicsToShow.subList(
                numTopicsShown,
                numTopicsShown + moreTopicsCount));
        numTopicsShown += moreTopicsCount;
        // The new batch drops topics already picked from search, since those already lead the
        // visible list.
        currentTopics.addAll(filterSelectedDuplicates(moreTopics));
        // visibleTopics is rebuilt rather than appended to, which keeps search picks first and
        // paged topics after them.
        visibleTopics.clear();

        visibleTopics.addAll(selectedSearchResults);
        visibleTopics.addAll(currentTopics);

        view.onMoreTopicsLoaded(visibleTopics);
    }

    /*
    Searches the whole topic tree; queries shorter than two characters clear the results
     */
    @Override
    public void searchAllTopics(String query) {
        // Queries of zero or one character, or a tree that has not arrived, clear the results
        // instead of searching.
        if (searchRoot != null && query.length() > 1) {
            // Look for results
            currentSearchResults = searchRoot.searchHierarchyByString(
                    query, false);
            // Sort results by name, ignoring case
            Collections.sort(currentSearchResults, new Comparator<HierarchicalTopic>() {
                public int compare(HierarchicalTopic firsttopic, HierarchicalTopic secondtopic) {
                    return firsttopic.getName().compareToIgnoreCase(secondtopic.getName());
                }
            });
            // Sort results topic that are located heirachically closer to the root node first
            Collections.sort(currentSearchResults, new Comparator<HierarchicalTopic>() {
                // Orders by depth, the number of '/'-separated parts of the folder path.
                // Collections.sort is stable, so topics at the same depth keep the name order from
                // the first sort. For example "a/b" (2 parts) comes before "a/b/c" (3 parts), and
                // two topics at depth 2 stay alphabetical.
                public int compare(HierarchicalTopic firsttopic, HierarchicalTopic secondtopic) {
                    StringTokenizer firstinterest = new StringTokenizer(firsttopic.getFolderPath(), "/");
                    StringTokenizer secondinterest = new StringTokenizer(secondtopic.getFolderPath(), "/");
                    int firstlevel = firstinterest.countTokens();
                    int secondlevel = secondinterest.countTokens();
                    Integer countTokenOne = new Integer(firstlevel);
                    Integer countTokenTwo = new Integer(secondlevel);
                    return (countTokenOne.compareTo(countTokenTwo));
                }
            });
        } else {
            currentSearchResults.clear();
        }

        // Search results replace the visible list entirely, so indexes from the view now refer to
        // them.
        visibleTopics.clear();
        visibleTopics.addAll(currentSearchResults);
        if (visibleTopics.isEmpty()) {
            view.onNoSearchResultsFound();
        } else {
            view.onSearchResultsFound(visibleTopics);
        }
    }

    @Override
    public void enterSearchMode() {
        view.onStartSearch();
        searching = true;
    }

    @Override
    public void clearSearchText() {
        view.onSearchCleared();
    }

    @Override
    public void exitSearchMode() {
        // Leaving search discards the results and restores the pre-search list; the view is also
        // told whether more topics remain to page in.
        currentSearchResults.clear();
        visibleTopics.clear();
        visibleTopics.addAll(selectedSearchResults);
        visibleTopics.addAll(currentTopics);
        searching = false;
        view.onDisplayPreSearchTopics(visibleTopics,
                !allTopicsShown);
    }

    @Override
    public void completeTopicSelection() {
        // For persistence, the children of this topic are not needed
        for (HierarchicalTopic selectedTopic : selectedTopics) {
            // Children are cleared on the selected topic objects themselves, before they are
            // passed to onDone.
            selectedTopic.clearChildren();
        }
        view.onDone(selectedTopics);
    }

    // -------------------- Callbacks from interactor --------------------------------//
    @Override
    public void handleTopicTreeRetrieved(HierarchicalTopic root) {
        // Keeping the root enables search and lets saveState write the tree; the store receives it
        // as well.
        searchRoot = root;
        store.saveTopicHierarchy(root);
    }

    @Override
    public void handleOnboardingTopicsRetrieved(List<HierarchicalTopic> topics) {
        // Holds the caller's list itself; with the interactor shown here, that is the interactor's
        // onboarding list.
        topicsToShow = topics;
        // With an empty list nothing is required, and the screen finishes at the end of this
        // method. With one or two topics, one pick is required. With three or more, the current
        // requirement stays.
        if (topics.size() == 0) {
            numRequiredTopics = 0;
            view.onNumberTopicsRequiredToContinueChanged(numRequiredTopics);
        } else if (topics.size() < DEFAULT_REQUIRED_NUMBER_TOPICS) {
            numRequiredTopics = 1;
            view.onNumberTopicsRequiredToContinueChanged(numRequiredTopics);
        }

        int numToShow;
        if (ZenvinorApp.isTablet()) {
            numToShow = NUM_INITIAL_TABLET;
        } else {
            numToShow = NUM_INITIAL_HANDSET;
        }

        int maxTopics = Math.min(
                MAX_TOPICS_TO_SHOW,
                topicsToShow.size());

        // Example on a handset with 12 topics: 0 + 25 >= 12, so all 12 are shown at once and the
        // list is marked fully shown. With 40 topics, 0 + 25 < 40, so the first 25 are shown.
        if ((numTopicsShown + numToShow) >= maxTopics) {
            numToShow = maxTopics;
            handleAllTopicsShown();
        }

        numTopicsShown += numToShow;
        currentTopics.clear();
        // The first page always starts at index 0 and replaces any earlier currentTopics.
        currentTopics.addAll(topicsToShow.subList(0, numToShow));
        visibleTopics.clear();
        visibleTopics.addAll(currentTopics);

        view.hideLoadingIndicator();
        view.onInitialTopicsLoaded(visibleTopics);

        // With no onboarding topics, the view is finished straight away with the current picks.
        if (topics.size() == 0) {
            view.onDone(selectedTopics);
        }
    }

    @Override
    public void handleAllTopicsShown() {
        allTopicsShown = true;
        view.onAllTopicsShown();
    }

    @Override
    public void handleNetworkError() {
        view.hideLoadingIndicator();
        view.onNetworkError();
    }

    @Override
    public void handleNoTopicsInLanguage() {
        view.onNoLanguageTopicsAvailable();
    }

    @Override
    public void handleNoTopicsInEnglish() {
        view.onNoEnglishTopicsAvailable();
    }

    @Override
    public void handleNoTopics() {
        // Only hides the loading indicator; no message reaches the view.
        view.hideLoadingIndicator();
    }
}
