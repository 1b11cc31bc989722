/*
 * Shows one level of a topic tree, or search results, as rows, marking a row saved when its id
 * appears in a separate saved-topic list. setTopicList swaps the rows and records their parent,
 * while the saved-topic methods only change which rows show as saved. Every mutator refreshes the
 * whole list. In search mode rows get no navigation listener, so tapping a row does nothing.
 */
package com.zenvinor.android.ui.interests.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.interests.view.HierarchicalTopicView;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicTreeVH> {

    /**
     * When true, rows never count as top level and get no navigation listener.
     */
    private boolean mSearchAdapter;
    private List<Topic> savedTopics = new ArrayList<>();
    private List<HierarchicalTopic> topicList = new ArrayList<>();
    private TopicTreeNavListener mNavListener;
    private SavedTopicsChangedListener mSavedTopicsListener;
    /**
     * Null means the rows are the tree's root level, where save buttons are hidden unless this is
     * a search adapter.
     */
    private HierarchicalTopic parentTopic;

    public TopicListAdapter(TopicTreeNavListener navListener,
                            SavedTopicsChangedListener savedTopicsListener,
                            boolean searchAdapter) {
        mNavListener = navListener;
        mSavedTopicsListener = savedTopicsListener;
        mSearchAdapter = searchAdapter;
    }

    @Override
    public TopicTreeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicTreeVH(new HierarchicalTopicView(parent.getContext()));
    }

    public void setSavedTopics(List<Topic> savedTopics) {
        this.savedTopics.clear();
        this.savedTopics.addAll(savedTopics);
        notifyDataSetChanged();
    }

    public void removeSavedTopic(Topic topic) {
        savedTopics.remove(topic);
        notifyDataSetChanged();
    }

    public void addSavedTopic(Topic topic) {
        savedTopics.add(topic);
        notifyDataSetChanged();
    }

    public void setTopicList(HierarchicalTopic parentTopic, List<HierarchicalTopic> topicList) {
        this.topicList.clear();
        this.topicList.addAll(topicList);
        this.parentTopic = parentTopic;
        notifyDataSetChanged();
    }

    public void clear() {
        topicList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TopicTreeVH holder, int position) {
        boolean topLevel = parentTopic == null && !mSearchAdapter;
        boolean saved = false;
        // Linear scan on each bind: a row counts as saved when any saved topic has its id, e.g.
        // saved ids {a, c} mark rows a and c only.
        for (Topic savedTopic : savedTopics) {
            if (savedTopic.id.equals(topicList.get(position).getId())) {
                saved = true;
                break;
            }
        }
        holder.setContent(topicList.get(position), topLevel, saved,
                mSearchAdapter ? null : mNavListener, mSavedTopicsListener);
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    public List<HierarchicalTopic> getTopics() {
        return topicList;
    }

}
