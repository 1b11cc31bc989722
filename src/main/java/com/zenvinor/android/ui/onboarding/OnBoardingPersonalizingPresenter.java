/*
 * Contract the interactor reports back to, plus entry points that start personalizing and finish
 * it.
 */
package com.zenvinor.android.ui.onboarding;

import com.zenvinor.android.api.model.HierarchicalTopic;

import java.util.List;

public interface OnBoardingPersonalizingPresenter {
    void beginPersonalizing(List<HierarchicalTopic> topics);
    void handlePersonalizingComplete();
    void handleNetworkError();
    void completePersonalization();
}
