package com.zenvinor.android.ui.startup;

import android.content.ContentResolver;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * 
 * Injects field values into the given instance of {@link LaunchActivity}.
 *
 * @generated
 */
public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {

    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<Datastore> mStoreProvider;
    private final Provider<ContentResolver> resolverProvider;

    public LaunchActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
            Provider<Datastore> mStoreProvider, Provider<ContentResolver> resolverProvider) {

        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;

        assert mStoreProvider != null;
        this.mStoreProvider = mStoreProvider;

        assert resolverProvider != null;
        this.resolverProvider = resolverProvider;
    }

    @Override
    public void injectMembers(LaunchActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        this.supertypeInjector.injectMembers(instance);

        instance.mStore = this.mStoreProvider.get();
        instance.resolver = this.resolverProvider.get();
    }

    public static MembersInjector<LaunchActivity> create(MembersInjector<BaseActivity> supertypeInjector,
            Provider<Datastore> mStoreProvider, Provider<ContentResolver> resolverProvider) {

        return new LaunchActivity_MembersInjector(supertypeInjector, mStoreProvider, resolverProvider);
    }
}
