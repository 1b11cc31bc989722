/*
 * Wraps a SavedTopicView as a RecyclerView row holder so SavedTopicsAdapter can bind a topic and
 * its remove-click handler into that view.
 */
package com.zenvinor.android.ui.interests.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.interests.view.SavedTopicView;

public class SavedTopicVH extends RecyclerView.ViewHolder {

    SavedTopicView view;

    public SavedTopicVH(SavedTopicView view) {
        super(view);
        this.view = view;
    }

    public void setContent(Topic topic, View.OnClickListener removeInterestClickListener) {
        view.setContent(topic, removeInterestClickListener);
    }
}
