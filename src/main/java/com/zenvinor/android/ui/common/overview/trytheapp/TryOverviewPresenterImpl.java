/*
 * Adds no behaviour of its own: it passes the view and interactor to OverviewPresenterImpl, which
 * supplies all the presenting logic.
 */
package com.zenvinor.android.ui.common.overview.trytheapp;

import com.zenvinor.android.ui.common.overview.OverviewInteractor;
import com.zenvinor.android.ui.common.overview.OverviewPresenterImpl;
import com.zenvinor.android.ui.common.overview.OverviewView;

public class TryOverviewPresenterImpl extends OverviewPresenterImpl {

    public TryOverviewPresenterImpl(OverviewView view, OverviewInteractor interactor) {
        super(view, interactor);
    }
}
