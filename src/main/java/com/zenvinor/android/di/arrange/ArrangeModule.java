/*
 * Supplies the arrange screen's view, presenter and interactor to the graph: the view is the
 * object passed to the constructor, the interactor wraps the shared Datastore and ZenvinorApi, and
 * the presenter joins the two.
 */
package com.zenvinor.android.di.arrange;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.arrange.ArrangeInteractor;
import com.zenvinor.android.ui.home.arrange.ArrangeInteractorImpl;
import com.zenvinor.android.ui.home.arrange.ArrangePresenter;
import com.zenvinor.android.ui.home.arrange.ArrangePresenterImpl;
import com.zenvinor.android.ui.home.arrange.ArrangeView;

import dagger.Module;
import dagger.Provides;

@Module
public class ArrangeModule {
    /**
     * Kept for the module's lifetime and returned by provideView, so every presenter built here
     * talks to this same view.
     */
    private ArrangeView view;

    public ArrangeModule(ArrangeView view) {
        this.view = view;
    }

    @Provides
    public ArrangePresenter providesPresenter(final ArrangeInteractor interactor, final ArrangeView view) {
        return new ArrangePresenterImpl(view, interactor);
    }

    @Provides
    public ArrangeView provideView() {
        return view;
    }

    @Provides
    public ArrangeInteractor provideInteractor(final Datastore store, final ZenvinorApi api) {
        return new ArrangeInteractorImpl(store, api);
    }

}
