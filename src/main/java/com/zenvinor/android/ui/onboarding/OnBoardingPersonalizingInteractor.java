/*
 * Contract for syncing selected topics, marking onboarding complete, and linking back to the
 * presenter.
 */
package com.zenvinor.android.ui.onboarding;

import com.zenvinor.android.api.model.HierarchicalTopic;

import java.util.List;

public interface OnBoardingPersonalizingInteractor {
    void syncTopics(List<HierarchicalTopic> topics);
    void setPresenter(OnBoardingPersonalizingPresenter presenter);
    void setOnBoardingComplete();
}
