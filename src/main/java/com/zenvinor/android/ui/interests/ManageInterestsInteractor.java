/*
 * Data-side contract for the interests screen: it fetches saved topics and the topic tree, saves
 * or removes a topic, and has a presenter attached through setPresenter.
 */
package com.zenvinor.android.ui.interests;

import com.zenvinor.android.api.model.Topic;

public interface ManageInterestsInteractor {

    void setPresenter(ManageInterestsPresenter presenter);
    void fetchSavedTopics();
    void fetchTopicTree();
    void removeTopic(Topic topic);
    void saveTopic(Topic topic);

}
