/*
 * Declares the set-content actions a presenter can request: loading the set, deciding on the
 * mobile-content alert and deleting an assignment.
 */
package com.zenvinor.android.ui.mylearning.contents.mvp;

import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.ui.common.mvp.BaseInteractor;

public interface SetContentInteractor extends BaseInteractor<SetContentPresenter> {
    void loadSet();
    boolean shouldShowMobileContentAlert();
    void deleteAssignment(Assignment assignment);
}
