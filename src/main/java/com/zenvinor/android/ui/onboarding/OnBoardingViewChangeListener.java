/*
 * Callbacks signalling that the landing page, personalizing step or topic selection step has
 * finished.
 */
package com.zenvinor.android.ui.onboarding;

import com.zenvinor.android.api.model.HierarchicalTopic;

import java.util.ArrayList;

public interface OnBoardingViewChangeListener {
    void onLandingPageDone();
    void onPersonalizingDone(String personalition);
    void onTopicSelectionDone(ArrayList<HierarchicalTopic> paths);
}
