/*
 * Callbacks for a set being created, assignments being deleted (with a success flag), moved to a
 * target set, or created.
 */
package com.zenvinor.android.ui.mylearning.location;

import com.zenvinor.android.api.model.MyLearningSet;

public interface OnAssignmentsModifiedListener {
    void onSetCreatedInTree();
    void onAssignmentDeleted(boolean successful);
    void onAssignmentMoved(MyLearningSet targetSet);
    void onAssignmentCreated();
}
