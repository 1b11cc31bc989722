/*
 * Assembles the objects the quick tour screen needs and injects them into a QuickTourActivity.
 * Builder collects the modules, and build() hands them to the constructor, which calls
 * initialize() once to wire a graph of providers. inject() then fills the activity's fields from
 * that graph. Bindings wrapped in ScopedProvider are created on first use and then reused for the
 * life of this component instance, so the activity, the endpoint and the rest adapter all share
 * the same Datastore.
 */
package com.zenvinor.android.di.qt;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApiModule_ProvideApiEndpointFactory;
import com.zenvinor.android.di.ApiModule_ProvideRestAdapterFactory;
import com.zenvinor.android.di.ApiModule_ProvideZenvinorApiFactory;
import com.zenvinor.android.di.ApiModule_ProvidesOkHttpClientFactory;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.ApplicationModule_ProvideApplicationContextFactory;
import com.zenvinor.android.di.ApplicationModule_ProvidesGsonFactory;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.PersistenceModule_ProvideContentResolverFactory;
import com.zenvinor.android.di.PersistenceModule_ProvideDatastoreFactory;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity_MembersInjector;
import com.zenvinor.android.ui.quicktour.QuickTourPresenter;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerQuickTourComponent
    implements QuickTourComponent
{
    /**
     * Collects module instances before build(). Each setter rejects null with a
     * NullPointerException, so a module can be left unset but never explicitly set to null.
     */
    public static final class Builder
    {

        public QuickTourComponent build()
        {
            // Of the four modules, only ApplicationModule and QuickTourModule must be supplied,
            // because the code here never default-constructs them. ApiModule and PersistenceModule
            // fall back to a no-argument instance if their setters were not called.
            if (applicationModule == null)
                throw new IllegalStateException("applicationModule must be set");
            if (apiModule == null)
                apiModule = new ApiModule();
            if (persistenceModule == null)
                persistenceModule = new PersistenceModule();
            if (quickTourModule == null)
                throw new IllegalStateException("quickTourModule must be set");
            else
                return new DaggerQuickTourComponent(this);
        }

        public Builder applicationModule(ApplicationModule applicationModule)
        {
            if (applicationModule == null)
            {
                throw new NullPointerException("applicationModule");
            } else
            {
                this.applicationModule = applicationModule;
                return this;
            }
        }

        public Builder apiModule(ApiModule apiModule)
        {
            if (apiModule == null)
            {
                throw new NullPointerException("apiModule");
            } else
            {
                this.apiModule = apiModule;
                return this;
            }
        }

        public Builder persistenceModule(PersistenceModule persistenceModule)
        {
            if (persistenceModule == null)
            {
                throw new NullPointerException("persistenceModule");
            } else
            {
                this.persistenceModule = persistenceModule;
                return this;
            }
        }

        public Builder quickTourModule(QuickTourModule quickTourModule)
        {
            if (quickTourModule == null)
            {
                throw new NullPointerException("quickTourModule");
            } else
            {
                this.quickTourModule = quickTourModule;
                return this;
            }
        }

        private ApplicationModule applicationModule;
        private ApiModule apiModule;
        private PersistenceModule persistenceModule;
        private QuickTourModule quickTourModule;

        private Builder()
        {
        }

    }


    private DaggerQuickTourComponent(Builder builder)
    {
        // The assert only runs when the JVM has assertions enabled; builder() and build() never
        // pass null here anyway.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder()
    {
        return new Builder();
    }

    private void initialize(Builder builder)
    {
        // Order matters here: each factory receives the provider fields that already exist when it
        // is created. Moving a line above the one that assigns a provider it uses would pass null
        // instead. For example, the Datastore line must come after the application Context line.
        // The presenter and Context providers are not wrapped, so each get() calls into the module
        // again, and every request gets a new QuickTourPresenter.
        presenterProvider = QuickTourModule_ProvidesPresenterFactory.create(builder.quickTourModule);
        provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
        // ScopedProvider keeps the first value it returns, so every get() on this field yields one
        // Datastore for this component.
        provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
        gsonProvider = ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
        provideApiEndpointProvider = ScopedProvider.create(ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));
        okHttpClientProvider = ScopedProvider.create(ApiModule_ProvidesOkHttpClientFactory.create(builder.apiModule, provideApplicationContextProvider));
        // The rest adapter depends on five providers, which must all be assigned above this line.
        // Because they are scoped, it shares one Gson, endpoint, Datastore and OkHttpClient with
        // every other consumer in this component.
        provideRestAdapterProvider = ScopedProvider.create(ApiModule_ProvideRestAdapterFactory.create(builder.apiModule, provideApplicationContextProvider, gsonProvider, provideApiEndpointProvider, provideDatastoreProvider, okHttpClientProvider));
        provideZenvinorApiProvider = ScopedProvider.create(ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));
        provideContentResolverProvider = ScopedProvider.create(PersistenceModule_ProvideContentResolverFactory.create(builder.persistenceModule, provideApplicationContextProvider));
        // The first argument is a no-op MembersInjector, so that slot injects nothing. The other
        // providers supply the activity's presenter, datastore, API, endpoint and content resolver
        // fields.
        quickTourActivityMembersInjector = QuickTourActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), presenterProvider, provideDatastoreProvider, provideZenvinorApiProvider, provideApiEndpointProvider, provideContentResolverProvider);
    }

    @Override
    public void inject(QuickTourActivity quickTourActivity)
    {
        // Delegates to the injector built in initialize(). Scoped values are reused across calls,
        // while each call gets a fresh presenter.
        quickTourActivityMembersInjector.injectMembers(quickTourActivity);
    }

    private Provider<QuickTourPresenter> presenterProvider;
    private MembersInjector<QuickTourActivity> quickTourActivityMembersInjector;
    private Provider<Context> provideApplicationContextProvider;
    private Provider<Datastore> provideDatastoreProvider;
    private Provider<Gson> gsonProvider;
    private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<RestAdapter> provideRestAdapterProvider;
    private Provider<ZenvinorApi> provideZenvinorApiProvider;
    private Provider<ContentResolver> provideContentResolverProvider;



}
