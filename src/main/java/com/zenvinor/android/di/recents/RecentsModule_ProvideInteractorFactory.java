/*
 * Adapts RecentsModule.provideInteractor to a Provider. get() asks both dependency providers for
 * their values on every call, passes them to the module, and rejects a null result. Because this
 * factory itself holds no cache, each get() returns whatever fresh or reused object the module and
 * its providers yield.
 */
package com.zenvinor.android.di.recents;

import android.content.ContentResolver;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.recents.RecentsInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentsModule_ProvideInteractorFactory
    implements Factory<RecentsInteractor>
{

    public RecentsModule_ProvideInteractorFactory(RecentsModule recentsModule, Provider<ContentResolver> resolverProvider, Provider<Datastore> storeProvider)
    {
        // These asserts reject null arguments only when assertions are enabled; otherwise a null
        // would surface later, at get().
        assert recentsModule != null;
        this.recentsModule = recentsModule;
        assert resolverProvider != null;
        this.resolverProvider = resolverProvider;
        assert storeProvider != null;
        this.storeProvider = storeProvider;
    }

    @Override
    public RecentsInteractor get()
    {
        // Both dependencies are fetched on every call. The resolver is fetched first, then the
        // store.
        RecentsInteractor interactor = recentsModule.provideInteractor(resolverProvider.get(), storeProvider.get());
        // A null return from the module becomes an immediate NullPointerException rather than a
        // null field in the activity.
        if (interactor == null)
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        else
            return interactor;
    }

    public static Factory<RecentsInteractor> create(RecentsModule recentsModule, Provider<ContentResolver> resolverProvider, Provider<Datastore> storeProvider)
    {
        return new RecentsModule_ProvideInteractorFactory(recentsModule, resolverProvider, storeProvider);
    }

    private final RecentsModule recentsModule;
    private final Provider<ContentResolver> resolverProvider;
    private final Provider<Datastore> storeProvider;
}
