/*
 * Module that holds the quick tour view and holder given at construction, and builds a presenter
 * from them.
 */
package com.zenvinor.android.di.qt;

import com.zenvinor.android.holdr.Holdr_ActivityQuickTour;
import com.zenvinor.android.ui.quicktour.QuickTourPresenter;
import com.zenvinor.android.ui.quicktour.QuickTourView;

import dagger.Provides;

@dagger.Module
public class QuickTourModule {

    QuickTourView view;
    Holdr_ActivityQuickTour holder;

    public QuickTourModule(QuickTourView view, Holdr_ActivityQuickTour holder) {
        this.view = view;
        this.holder = holder;
    }

    /**
     * Not scoped, so each call returns a new QuickTourPresenter that shares the same view and
     * holder.
     */
    @Provides public QuickTourPresenter providesPresenter() {
        return new QuickTourPresenter(view, holder);
    }

}
