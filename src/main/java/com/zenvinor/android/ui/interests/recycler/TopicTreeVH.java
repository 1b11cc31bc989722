/*
 * Row holder that keeps its HierarchicalTopicView and forwards binding data to it, letting
 * TopicListAdapter fill a row with a topic, its top-level and saved flags, and both listeners.
 */
package com.zenvinor.android.ui.interests.recycler;

import android.support.v7.widget.RecyclerView;

import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.ui.interests.view.HierarchicalTopicView;

public class TopicTreeVH extends RecyclerView.ViewHolder {

    private HierarchicalTopicView view;

    public TopicTreeVH(HierarchicalTopicView view) {
        super(view);
        this.view = view;
    }

    public void setContent(HierarchicalTopic topic, boolean topLevel, boolean saved,
                           TopicTreeNavListener navListener, SavedTopicsChangedListener savedTopicsListener) {
        view.setContent(topic, topLevel, saved, navListener, savedTopicsListener);
    }

}
