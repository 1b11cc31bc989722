/*
 * Contract between the arrange screen and its interactor. The activity asks it to load and move
 * sets, and the interactor reports received root sets or errors back through it for the
 * ArrangeMyLearningView.
 */
package com.zenvinor.android.ui.mylearning.manage.mvp;

import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.ui.common.mvp.BasePresenter;

import java.util.ArrayList;

public interface ArrangeMyLearningPresenter extends BasePresenter<ArrangeMyLearningView> {

	void loadSets();

	void handleRootSetsReceived(ArrayList<MyLearningSet> rootSets);

	void moveChildSetBelowOther(MyLearningSet childSet, MyLearningSet otherSet);

	void moveChildSetToTop(MyLearningSet childSet);

	void handleError(Throwable error);
}
