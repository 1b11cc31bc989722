/*
 * Adapts RecentsModule.providesPresenter to a Provider. On every get() it pulls an interactor and
 * a view from its providers and builds a presenter, which must not be null. With the recents
 * wiring, the interactor provider is unscoped, so each presenter built here comes with its own new
 * interactor.
 */
package com.zenvinor.android.di.recents;

import com.zenvinor.android.ui.recents.RecentsInteractor;
import com.zenvinor.android.ui.recents.RecentsPresenter;
import com.zenvinor.android.ui.recents.RecentsView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentsModule_ProvidesPresenterFactory
    implements Factory<RecentsPresenter>
{

    public RecentsModule_ProvidesPresenterFactory(RecentsModule recentsModule, Provider<RecentsInteractor> interactorProvider, Provider<RecentsView> viewProvider)
    {
        // Each assert guards a constructor argument only when assertions are on; with them off, a
        // null provider fails at the first get().
        assert recentsModule != null;
        this.recentsModule = recentsModule;
        assert interactorProvider != null;
        this.interactorProvider = interactorProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public RecentsPresenter get()
    {
        // The interactor is requested before the view. Each call may cause a new interactor to be
        // built, depending on how interactorProvider is scoped.
        RecentsPresenter presenter = recentsModule.providesPresenter(interactorProvider.get(), viewProvider.get());
        // A null presenter from the module is turned into a NullPointerException with a fixed
        // message.
        if (presenter == null)
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        else
            return presenter;
    }

    public static Factory<RecentsPresenter> create(RecentsModule recentsModule, Provider<RecentsInteractor> interactorProvider, Provider<RecentsView> viewProvider)
    {
        return new RecentsModule_ProvidesPresenterFactory(recentsModule, interactorProvider, viewProvider);
    }

    private final RecentsModule recentsModule;
    private final Provider<RecentsInteractor> interactorProvider;
    private final Provider<RecentsView> viewProvider;
}
