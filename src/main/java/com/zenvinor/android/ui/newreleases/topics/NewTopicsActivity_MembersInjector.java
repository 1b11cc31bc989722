/*
 * Fills the injected fields of NewTopicsActivity. injectMembers first runs the BaseActivity
 * injector, then sets api and store from their providers. The static create method builds the
 * injector from the same three dependencies.
 */
package com.zenvinor.android.ui.newreleases.topics;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewTopicsActivity_MembersInjector
        implements MembersInjector<NewTopicsActivity> {
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<ZenvinorApi> apiProvider;
    private final Provider<Datastore> storeProvider;

    public NewTopicsActivity_MembersInjector(
            MembersInjector<BaseActivity> supertypeInjector,
            Provider<ZenvinorApi> apiProvider,
            Provider<Datastore> storeProvider) {
        // These asserts run only when assertions are enabled; otherwise the arguments are stored
        // as given.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert storeProvider != null;
        this.storeProvider = storeProvider;
    }

    @Override
    public void injectMembers(NewTopicsActivity instance) {
        // A null activity is rejected before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype injector runs first, so fields declared in BaseActivity are set before
        // this class's own. Each get() goes back to the provider, so whether instances are shared
        // depends on that provider.
        supertypeInjector.injectMembers(instance);
        instance.api = apiProvider.get();
        instance.store = storeProvider.get();
    }

    public static MembersInjector<NewTopicsActivity> create(
            MembersInjector<BaseActivity> supertypeInjector,
            Provider<ZenvinorApi> apiProvider,
            Provider<Datastore> storeProvider) {
        return new NewTopicsActivity_MembersInjector(supertypeInjector, apiProvider, storeProvider);
    }
}
