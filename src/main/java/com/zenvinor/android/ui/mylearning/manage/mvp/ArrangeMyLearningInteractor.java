/*
 * Model-side work for the arrange screen: loading sets and moving child sets, with results
 * reported to an ArrangeMyLearningPresenter.
 */
package com.zenvinor.android.ui.mylearning.manage.mvp;

import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.ui.common.mvp.BaseInteractor;

public interface ArrangeMyLearningInteractor extends BaseInteractor<ArrangeMyLearningPresenter> {

	void fetchSets();
	void moveChildSetBelowOther(MyLearningSet childSet, MyLearningSet otherSet);
	void moveChildSetToTop(MyLearningSet childSet);
}
