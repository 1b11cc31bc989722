/*
 * Callback for a dragged child set landing below another set or at the top.
 */
package com.zenvinor.android.ui.mylearning.manage;

import com.zenvinor.android.api.model.MyLearningSet;

public interface OnChildSetsRearrangedListener {

	void onChildSetMovedBelowOther(MyLearningSet childSet, MyLearningSet otherSet);

	void onChildSetMovedToTop(MyLearningSet childSet);
}
