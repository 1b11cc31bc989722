/*
 * Wires the objects that fill a BaseOverviewActivity. The Builder gathers four modules, initialize
 * chains factory providers in dependency order, and inject hands the activity to a members
 * injector holding the presenter, Datastore and Gson providers. Providers wrapped in
 * ScopedProvider cache their first instance, so one component shares its Datastore, Gson,
 * endpoint, HTTP client, rest adapter, API and content resolver across every injection. The
 * interactor, view and presenter providers are not wrapped, so each injection gets a new presenter
 * with a new interactor.
 */
package com.zenvinor.android.di.overview;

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
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity;
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity_MembersInjector;
import com.zenvinor.android.ui.common.overview.OverviewInteractor;
import com.zenvinor.android.ui.common.overview.OverviewPresenter;
import com.zenvinor.android.ui.common.overview.OverviewView;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerOverviewComponent implements OverviewComponent { 
  /**
   * Each of these fields is assigned once in initialize and never reassigned afterwards.
   */
  private Provider<Context> provideApplicationContextProvider;
  
  private Provider<Datastore> provideDatastoreProvider;
  
  private Provider<Gson> providesGsonProvider;
  
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  
  private Provider<RestAdapter> provideRestAdapterProvider;
  
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  
  private Provider<ContentResolver> provideContentResolverProvider;
  
  private Provider<OverviewInteractor> provideInteractorProvider;
  
  private Provider<OverviewView> provideViewProvider;
  
  private Provider<OverviewPresenter> providesPresenterProvider;
  
  private MembersInjector<BaseOverviewActivity> baseOverviewActivityMembersInjector;
  
  /**
   * Private, so instances come only from Builder.build(), which has already filled in or rejected
   * every module.
   */
  private DaggerOverviewComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {  
    return new Builder();
  }

  
  /**
   * Order matters here. Each factory captures the provider objects passed to it when it is
   * created, so a field must be assigned before any later line that names it. Swapping two lines
   * would hand a null field to a factory, failing its assertion or its first get().
   */
  private void initialize(final Builder builder) {  
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);

    // ScopedProvider runs the wrapped factory on the first get() and returns that same Datastore
    // afterwards. The endpoint, rest adapter, interactor, presenter and activity therefore all see
    // one store per component.
    this.provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));

    this.providesGsonProvider = ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));

    this.provideApiEndpointProvider = ScopedProvider.create(ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));

    this.providesOkHttpClientProvider = ScopedProvider.create(ApiModule_ProvidesOkHttpClientFactory.create(builder.apiModule, provideApplicationContextProvider));

    // The rest adapter depends on five other providers, all scoped except the context one.
    // Building it once pulls in the shared Gson, endpoint, store and client.
    this.provideRestAdapterProvider = ScopedProvider.create(ApiModule_ProvideRestAdapterFactory.create(builder.apiModule, provideApplicationContextProvider, providesGsonProvider, provideApiEndpointProvider, provideDatastoreProvider, providesOkHttpClientProvider));

    this.provideZenvinorApiProvider = ScopedProvider.create(ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));

    this.provideContentResolverProvider = ScopedProvider.create(PersistenceModule_ProvideContentResolverFactory.create(builder.persistenceModule, provideApplicationContextProvider));

    // Left unscoped: every get() calls OverviewModule.provideInteractor again, which picks an
    // implementation from the Datastore's current mode.
    this.provideInteractorProvider = OverviewModule_ProvideInteractorFactory.create(builder.overviewModule, providesGsonProvider, provideZenvinorApiProvider, provideApiEndpointProvider, provideContentResolverProvider, provideDatastoreProvider, provideApplicationContextProvider);

    this.provideViewProvider = OverviewModule_ProvideViewFactory.create(builder.overviewModule);

    // Also unscoped, so each presenter request builds a fresh interactor through
    // provideInteractorProvider.
    this.providesPresenterProvider = OverviewModule_ProvidesPresenterFactory.create(builder.overviewModule, provideDatastoreProvider, provideInteractorProvider, provideViewProvider);

    // noOp supplies a supertype injector that does nothing. Only the presenter, Datastore and Gson
    // providers given here are injected.
    this.baseOverviewActivityMembersInjector = BaseOverviewActivity_MembersInjector.create(MembersInjectors.noOp(), providesPresenterProvider, provideDatastoreProvider, providesGsonProvider);
  }

  
  @Override
  public void inject(BaseOverviewActivity activity) {  
    baseOverviewActivityMembersInjector.injectMembers(activity);
  }
  
  public static final class Builder {
    private OverviewModule overviewModule;
    
    private ApiModule apiModule;
    
    private PersistenceModule persistenceModule;
    
    private ApplicationModule applicationModule;
    
    private Builder() {  
    }
    
    /**
     * apiModule and persistenceModule fall back to new default instances. overviewModule and
     * applicationModule must be set by the caller; leaving either one unset fails here with an
     * IllegalStateException.
     */
    public OverviewComponent build() {  
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (overviewModule == null) {
        throw new IllegalStateException("overviewModule must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerOverviewComponent(this);
    }
    
    /**
     * Each setter rejects null at once with a NullPointerException named after the module. A
     * second call replaces the earlier module.
     */
    public Builder apiModule(ApiModule apiModule) {  
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }
    
    public Builder persistenceModule(PersistenceModule persistenceModule) {  
      if (persistenceModule == null) {
        throw new NullPointerException("persistenceModule");
      }
      this.persistenceModule = persistenceModule;
      return this;
    }
    
    public Builder overviewModule(OverviewModule overviewModule) {  
      if (overviewModule == null) {
        throw new NullPointerException("overviewModule");
      }
      this.overviewModule = overviewModule;
      return this;
    }
    
    public Builder applicationModule(ApplicationModule applicationModule) {  
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
