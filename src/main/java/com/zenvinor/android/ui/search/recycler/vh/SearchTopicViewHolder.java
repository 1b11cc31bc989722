/*
 * Binds one topic row in search results. Tapping the title opens the topic's page, and tapping the
 * add button broadcasts the topic inside the app for a receiver to handle. The button icon shows
 * whether the topic was already saved when the row was bound.
 */
package com.zenvinor.android.ui.search.recycler.vh;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.holdr.Holdr_ViewSearchTopic;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.util.TopicUtils;

public class SearchTopicViewHolder extends BaseViewHolder<Topic> {
    Holdr_ViewSearchTopic holdr;

    public SearchTopicViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_topic, parent, false));
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        holdr = new Holdr_ViewSearchTopic(itemView);
        holdr.getView().setLayoutParams(buttonLayoutParams);
    }

    @Override public void setContent(Topic data) {
        // The add click disables the button and holders are reused, so each bind enables it again
        // first.
        holdr.addButton.setEnabled(true);

        holdr.title.setText(data.displayName);
        holdr.title.setOnClickListener(v -> ViewInterestActivity.start(holdr.title.getContext(), data, true));

        holdr.addButton.setOnClickListener(v -> {
            // Disabled at once so repeat taps cannot send the same topic twice.
            v.setEnabled(false);
            Intent topicIntent = new Intent("com.zenvinor.learn.android.ADD_TOPIC");
            topicIntent.putExtra("com.zenvinor.learn.android.TOPIC", data);
            LocalBroadcastManager.getInstance(itemView.getContext()).sendBroadcast(topicIntent);
        });
        // The icon shows saved state only at bind time; the click handler does not swap it.
        setImageForButton(TopicUtils.isSavedTopic(holdr.getView().getContext(), data));
    }

    private void setImageForButton(boolean saved) {
        if (saved) {
            holdr.addButton.setImageResource(R.drawable.topic_list_ic_check_circle);
        } else {
            holdr.addButton.setImageResource(R.drawable.topic_list_ic_add_circle);
        }
    }
}
