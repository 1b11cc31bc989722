/*
 * Routes clicks to the view. It compares the clicked view's id with the held try-app and sign-in
 * buttons and calls the matching QuickTourView callback; clicks on any other view do nothing.
 */
package com.zenvinor.android.ui.quicktour;

import android.view.View;

import com.zenvinor.android.holdr.Holdr_ActivityQuickTour;

public class QuickTourPresenter {

    private QuickTourView mView;
    private Holdr_ActivityQuickTour mHoldr;

    public QuickTourPresenter(QuickTourView view, Holdr_ActivityQuickTour holder) {
        mView = view;
        mHoldr = holder;
    }

    public void onClick(View v) {
        if (v.getId() == mHoldr.tryApp.getId()) {
            mView.onTryClicked();
        } else if (v.getId() == mHoldr.signIn.getId()) {
            mView.onSignInClicked();
        }
    }
}
