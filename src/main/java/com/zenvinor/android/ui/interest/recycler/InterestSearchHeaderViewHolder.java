/*
 * Holder for a searched topic row: shows the topic's display name and an add button whose icon
 * reflects whether the topic is already saved. Every such row gets the same click listener, passed
 * in by the adapter.
 */
package com.zenvinor.android.ui.interest.recycler;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.holdr.Holdr_ViewSearchTopic;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.util.TopicUtils;

public class InterestSearchHeaderViewHolder extends BaseViewHolder<Topic> {

    /**
     * Field initializers run after the super constructor, so itemView is already the inflated view
     * here.
     */
    private Holdr_ViewSearchTopic holdr = new Holdr_ViewSearchTopic(itemView);
    private View.OnClickListener saveTopicListener;

    public InterestSearchHeaderViewHolder(ViewGroup parentView, View.OnClickListener saveTopicListener) {
        super(LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_search_topic, parentView, false));
        this.saveTopicListener = saveTopicListener;
    }

    @Override
    public void setContent(Topic data) {
        // getDimension returns pixels, so the size is set in pixel units to avoid scaling it a
        // second time.
        holdr.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.large_small_text));
        holdr.title.setText(data.displayName);
        if (TopicUtils.isSavedTopic(itemView.getContext(), data)) {
            holdr.addButton.setImageResource(R.drawable.topic_list_ic_check_circle);
        } else {
            holdr.addButton.setImageResource(R.drawable.topic_list_ic_add_circle);
        }

        // Set again on each bind and may be null.
        holdr.addButton.setOnClickListener(saveTopicListener);
    }

}
