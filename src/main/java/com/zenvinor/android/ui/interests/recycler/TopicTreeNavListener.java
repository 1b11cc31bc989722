/*
 * Callback fired when a tapped topic row asks to enter that topic.
 */
package com.zenvinor.android.ui.interests.recycler;

import com.zenvinor.android.api.model.HierarchicalTopic;

public interface TopicTreeNavListener {
    void onTopicEntered(HierarchicalTopic topic);
}
