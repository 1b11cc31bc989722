/*
 * Callback through which rows report a topic the user adds or removes.
 */
package com.zenvinor.android.ui.interests.recycler;

import com.zenvinor.android.api.model.Topic;

public interface SavedTopicsChangedListener {
    void onTopicRemoved(Topic topic);

    void onTopicAdded(Topic topic);
}
