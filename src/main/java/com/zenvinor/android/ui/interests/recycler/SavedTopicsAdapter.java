/*
 * Holds the ordered list of saved topics shown as removable rows, each built from a
 * SavedTopicView. Callers replace the list with setTopics or edit it with addTopic and
 * removeTopic, each sending the matching RecyclerView change notice. A row's remove button only
 * reports its topic to the listener, and the row disappears only once a caller calls removeTopic.
 */
package com.zenvinor.android.ui.interests.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.interests.view.SavedTopicView;

import java.util.ArrayList;
import java.util.List;

public class SavedTopicsAdapter extends RecyclerView.Adapter<SavedTopicVH> {

    List<Topic> topics = new ArrayList<>();
    private SavedTopicsChangedListener mListener;

    public SavedTopicsAdapter(SavedTopicsChangedListener listener) {
        mListener = listener;
    }

    public void setTopics(List<Topic> interests) {
        topics.clear();
        topics.addAll(interests);
        notifyDataSetChanged();
    }

    @Override
    public SavedTopicVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SavedTopicVH(new SavedTopicView(parent.getContext()));
    }

    /**
     * Matches by id rather than object identity, so a different Topic instance with the same id
     * removes the row; with no match nothing changes and no notice is sent.
     */
    public void removeTopic(Topic topic) {
        int indexOfRemove = -1;
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).id.equals(topic.id)) {
                indexOfRemove = i;
                break;
            }
        }
        if (indexOfRemove != -1) {
            topics.remove(indexOfRemove);
            notifyItemRemoved(indexOfRemove);
        }
    }

    public void addTopic(Topic topic) {
        // Newest topics go to index 0, so they show first.
        topics.add(0, topic);
        notifyItemInserted(0);
    }

    @Override
    public void onBindViewHolder(SavedTopicVH holder, int position) {
        Topic topic = topics.get(position);
        holder.setContent(topics.get(position), v -> {
            if (mListener != null) {
                mListener.onTopicRemoved(topic);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public List<Topic> getTopics() {
        return topics;
    }
}
