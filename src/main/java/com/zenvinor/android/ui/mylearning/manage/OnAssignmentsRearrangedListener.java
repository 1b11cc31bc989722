/*
 * Callback for reordering assignments, either below another assignment or to the top.
 */
package com.zenvinor.android.ui.mylearning.manage;

import com.zenvinor.android.api.model.Assignment;

public interface OnAssignmentsRearrangedListener {

	void onAssignmentMovedBelowOther(Assignment childAssignment, Assignment otherAssignment);
	void onAssignmentMovedToTop(Assignment childAssignment);
}
