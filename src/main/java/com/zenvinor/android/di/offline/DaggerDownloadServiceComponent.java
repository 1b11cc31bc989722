/*
 * Builds the object graph for DownloadService. The builder collects the application, persistence
 * and API modules, initialize wires providers from them, and inject passes the service to a
 * members injector that receives the analytics manager, API and Datastore providers. Every
 * provider except the application context is wrapped in ScopedProvider, so each object is created
 * on its first get() and reused for the life of this component instance. A separately built
 * DaggerSetContentComponent gets its own copies.
 */
package com.zenvinor.android.di.offline;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.analytics.AnalyticsManager;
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
import com.zenvinor.android.di.ApplicationModule_ProvidesManagerFactory;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.PersistenceModule_ProvideDatastoreFactory;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.persistence.offline.DownloadService_MembersInjector;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerDownloadServiceComponent implements DownloadServiceComponent {
  private Provider<Context> provideApplicationContextProvider;
  private Provider<AnalyticsManager> providesManagerProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  private MembersInjector<DownloadService> downloadServiceMembersInjector;

  /**
   * Reached only through Builder.build, which makes sure applicationModule is set and the other
   * two modules have defaults before initialize reads them.
   */
  private DaggerDownloadServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider must be assigned before it is passed to a dependent factory, since the factory
   * keeps the provider reference. The context comes first because the manager, Datastore, HTTP
   * client and RestAdapter all take it.
   */
  private void initialize(final Builder builder) {
    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    // The analytics manager is built once from the application context and shared with the service
    // through the members injector.
    this.providesManagerProvider =
        ScopedProvider.create(
            ApplicationModule_ProvidesManagerFactory.create(
                builder.applicationModule, provideApplicationContextProvider));
    this.providesGsonProvider =
        ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));
    // The endpoint is derived from the Datastore, so the scoped Datastore must already exist; the
    // RestAdapter and API below reuse both cached instances.
    this.provideApiEndpointProvider =
        ScopedProvider.create(
            ApiModule_ProvideApiEndpointFactory.create(
                builder.apiModule, provideDatastoreProvider));
    this.providesOkHttpClientProvider =
        ScopedProvider.create(
            ApiModule_ProvidesOkHttpClientFactory.create(
                builder.apiModule, provideApplicationContextProvider));
    this.provideRestAdapterProvider =
        ScopedProvider.create(
            ApiModule_ProvideRestAdapterFactory.create(
                builder.apiModule,
                provideApplicationContextProvider,
                providesGsonProvider,
                provideApiEndpointProvider,
                provideDatastoreProvider,
                providesOkHttpClientProvider));
    this.provideZenvinorApiProvider =
        ScopedProvider.create(
            ApiModule_ProvideZenvinorApiFactory.create(
                builder.apiModule, provideRestAdapterProvider));
    // noOp supplies an empty supertype injector; the three providers passed here are the only
    // dependencies DownloadService receives.
    this.downloadServiceMembersInjector =
        DownloadService_MembersInjector.create(
            MembersInjectors.noOp(),
            providesManagerProvider,
            provideZenvinorApiProvider,
            provideDatastoreProvider);
  }

  @Override
  public void inject(DownloadService service) {
    downloadServiceMembersInjector.injectMembers(service);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
    private ApiModule apiModule;

    private Builder() {}

    /**
     * Only applicationModule is mandatory; a missing persistence or API module is replaced by a
     * new instance, so builder().applicationModule(a).build() is enough.
     */
    public DownloadServiceComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerDownloadServiceComponent(this);
    }

    /**
     * A null module is rejected with NullPointerException when it is set, not at build; each
     * setter returns this for chaining.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }

    public Builder persistenceModule(PersistenceModule persistenceModule) {
      if (persistenceModule == null) {
        throw new NullPointerException("persistenceModule");
      }
      this.persistenceModule = persistenceModule;
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }
  }
}
