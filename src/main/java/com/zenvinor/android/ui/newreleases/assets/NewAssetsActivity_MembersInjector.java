/*
 * Dagger members injector for NewAssetsActivity. It first runs the AssetBinActivity injector for
 * the inherited members, then sets the api and store fields from their providers. create builds an
 * instance from the three dependencies.
 */
package com.zenvinor.android.ui.newreleases.assets;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewAssetsActivity_MembersInjector
        implements MembersInjector<NewAssetsActivity> {
    private final MembersInjector<AssetBinActivity> supertypeInjector;
    private final Provider<ZenvinorApi> apiProvider;
    private final Provider<Datastore> storeProvider;

    public NewAssetsActivity_MembersInjector(
            MembersInjector<AssetBinActivity> supertypeInjector,
            Provider<ZenvinorApi> apiProvider,
            Provider<Datastore> storeProvider) {
        // These asserts check for null only when Java assertions are enabled; otherwise a null is
        // stored and fails later, when injectMembers uses it.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert storeProvider != null;
        this.storeProvider = storeProvider;
    }

    @Override
    public void injectMembers(NewAssetsActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are filled before this class's own fields.
        supertypeInjector.injectMembers(instance);
        // Each injection calls get on the providers, so whether the activity shares an api or
        // store with other objects depends on how those providers are scoped.
        instance.api = apiProvider.get();
        instance.store = storeProvider.get();
    }

    public static MembersInjector<NewAssetsActivity> create(
            MembersInjector<AssetBinActivity> supertypeInjector,
            Provider<ZenvinorApi> apiProvider,
            Provider<Datastore> storeProvider) {
        return new NewAssetsActivity_MembersInjector(supertypeInjector, apiProvider, storeProvider);
    }
}
