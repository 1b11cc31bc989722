/*
 * Builds the object graph that fills a MigrationActivity. Builder.build checks or defaults four
 * modules, and the private constructor then wires providers in dependency order: application
 * context, Gson, datastore, endpoint, HTTP client, REST adapter, API, content resolver, and
 * finally the migration controller. inject hands the activity to a members injector that pulls the
 * controller from that chain. Most providers cache one instance per component. The context and
 * controller providers do not cache.
 */
package com.zenvinor.android.di.migration;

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
import com.zenvinor.android.ui.startup.migration.MigrationActivity;
import com.zenvinor.android.ui.startup.migration.MigrationActivity_MembersInjector;
import com.zenvinor.android.ui.startup.migration.MigrationController;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerMigrationComponent implements MigrationComponent {
  /**
   * This provider is not wrapped in ScopedProvider, so each get asks the application module again.
   * The controller provider is the only other unwrapped one.
   */
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  private Provider<ContentResolver> provideContentResolverProvider;
  /**
   * Not scoped, so every get builds a new MigrationController. Each new controller reads the
   * datastore's previous database version at that moment.
   */
  private Provider<MigrationController> provideControllerProvider;
  private MembersInjector<MigrationActivity> migrationActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already filled or rejected every
   * module field.
   */
  private DaggerMigrationComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    this.providesGsonProvider = ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
    this.provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    this.provideApiEndpointProvider = ScopedProvider.create(ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));
    this.providesOkHttpClientProvider = ScopedProvider.create(ApiModule_ProvidesOkHttpClientFactory.create(builder.apiModule, provideApplicationContextProvider));
    this.provideRestAdapterProvider = ScopedProvider.create(ApiModule_ProvideRestAdapterFactory.create(builder.apiModule, provideApplicationContextProvider, providesGsonProvider, provideApiEndpointProvider, provideDatastoreProvider, providesOkHttpClientProvider));
    this.provideZenvinorApiProvider = ScopedProvider.create(ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));
    this.provideContentResolverProvider = ScopedProvider.create(PersistenceModule_ProvideContentResolverFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    this.provideControllerProvider = MigrationModule_ProvideControllerFactory.create(builder.migrationModule, provideZenvinorApiProvider, provideDatastoreProvider, provideApplicationContextProvider, provideContentResolverProvider, providesGsonProvider);
    // MembersInjectors.noOp() is passed as the supertype injector, so no superclass members of the
    // activity are filled through this component.
    this.migrationActivityMembersInjector = MigrationActivity_MembersInjector.create(MembersInjectors.noOp(), provideControllerProvider);
  }

  @Override
  public void inject(MigrationActivity activity) {  
    // Each call yields a freshly built controller, while the scoped dependencies behind it are
    // reused across calls.
    migrationActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApiModule apiModule;
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
    private MigrationModule migrationModule;
  
    private Builder() {  
    }
  
    /**
     * ApiModule and PersistenceModule fall back to new instances when unset. ApplicationModule and
     * MigrationModule must be supplied, or build throws IllegalStateException. MigrationModule has
     * no no-argument constructor to default to.
     */
    public MigrationComponent build() {  
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (migrationModule == null) {
        throw new IllegalStateException("migrationModule must be set");
      }
      return new DaggerMigrationComponent(this);
    }
  
    /**
     * Each setter throws on null at once rather than leaving the default to build. Calling a
     * setter twice keeps the last module.
     */
    public Builder apiModule(ApiModule apiModule) {  
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }
  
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
  
    public Builder migrationModule(MigrationModule migrationModule) {  
      if (migrationModule == null) {
        throw new NullPointerException("migrationModule");
      }
      this.migrationModule = migrationModule;
      return this;
    }
  }
}
