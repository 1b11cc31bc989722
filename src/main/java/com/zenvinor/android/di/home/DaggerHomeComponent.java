/*
 * Implements HomeComponent by creating one provider per dependency when the component is built,
 * then using member injectors to fill the fields of HomeFragment and HomeActivity. The Builder
 * collects four modules, gives default instances to two of them and hands itself to the private
 * constructor, which runs initialize once. Scoped providers keep one instance per component, so
 * the datastore, Gson, endpoint, HTTP client, REST adapter, API, content resolver and analytics
 * manager are shared by both targets. The interactor, view and presenter are obtained from
 * HomeModule again on every request.
 */
package com.zenvinor.android.di.home;

import android.content.ContentResolver;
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
import com.zenvinor.android.di.PersistenceModule_ProvideContentResolverFactory;
import com.zenvinor.android.di.PersistenceModule_ProvideDatastoreFactory;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.HomeActivity_MembersInjector;
import com.zenvinor.android.ui.home.home.HomeFragment;
import com.zenvinor.android.ui.home.home.HomeFragment_MembersInjector;
import com.zenvinor.android.ui.home.home.HomeInteractor;
import com.zenvinor.android.ui.home.home.HomePresenter;
import com.zenvinor.android.ui.home.home.HomeView;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerHomeComponent implements HomeComponent {
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  private Provider<ContentResolver> provideContentResolverProvider;
  private Provider<HomeInteractor> provideInteractorProvider;
  private Provider<HomeView> provideViewProvider;
  private Provider<HomePresenter> providesPresenterProvider;
  private Provider<AnalyticsManager> providesManagerProvider;
  private MembersInjector<HomeFragment> homeFragmentMembersInjector;
  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  /**
   * Reached only through Builder.build, which has already made sure every module field is
   * non-null.
   */
  private DaggerHomeComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Providers are created in dependency order because each factory stores the provider references
   * it is given; a provider passed before it is assigned would be stored as null and fail when a
   * value is requested.
   */
  private void initialize(final Builder builder) {  
    // Unscoped, so each get calls the application module again; scoped providers built on it reach
    // it only on their own first get.
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    // ScopedProvider caches the first value its factory returns, so every later get on this
    // component yields the same Datastore.
    this.provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    this.providesGsonProvider = ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
    this.provideApiEndpointProvider = ScopedProvider.create(ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));
    this.providesOkHttpClientProvider = ScopedProvider.create(ApiModule_ProvidesOkHttpClientFactory.create(builder.apiModule, provideApplicationContextProvider));
    this.provideRestAdapterProvider = ScopedProvider.create(ApiModule_ProvideRestAdapterFactory.create(builder.apiModule, provideApplicationContextProvider, providesGsonProvider, provideApiEndpointProvider, provideDatastoreProvider, providesOkHttpClientProvider));
    this.provideZenvinorApiProvider = ScopedProvider.create(ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));
    this.provideContentResolverProvider = ScopedProvider.create(PersistenceModule_ProvideContentResolverFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    // Not scoped: each get calls HomeModule.provideInteractor, which reads the try-the-app flag
    // from the shared Datastore at that moment, so a mode change after build affects later
    // injections.
    this.provideInteractorProvider = HomeModule_ProvideInteractorFactory.create(builder.homeModule, provideApplicationContextProvider, providesGsonProvider, provideDatastoreProvider, provideZenvinorApiProvider, provideApiEndpointProvider, provideContentResolverProvider);
    this.provideViewProvider = HomeModule_ProvideViewFactory.create(builder.homeModule);
    // Also unscoped, so every HomeFragment injection gets a fresh presenter with its own fresh
    // interactor, but always the one view held by the HomeModule.
    this.providesPresenterProvider = HomeModule_ProvidesPresenterFactory.create(builder.homeModule, provideDatastoreProvider, provideInteractorProvider, provideViewProvider);
    this.providesManagerProvider = ScopedProvider.create(ApplicationModule_ProvidesManagerFactory.create(builder.applicationModule, provideApplicationContextProvider));
    // With MembersInjectors.noOp no supertype fields are injected; the fragment is given providers
    // for presenter, analytics manager, datastore and Gson.
    this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), providesPresenterProvider, providesManagerProvider, provideDatastoreProvider, providesGsonProvider);
    // The activity receives only the shared Datastore and ContentResolver, the same instances used
    // by the fragment's dependencies.
    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider, provideContentResolverProvider);
  }

  /**
   * Injecting the same fragment twice gives it a new presenter each time while the scoped values
   * stay the same.
   */
  @Override
  public void inject(HomeFragment homeFragment) {  
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  @Override
  public void inject(HomeActivity homeActivity) {  
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
    private ApiModule apiModule;
    private HomeModule homeModule;
  
    private Builder() {  
    }
  
    /**
     * The persistence and API modules fall back to no-argument instances, but the application and
     * home modules must be set first; for example builder().homeModule(new
     * HomeModule(view)).build() throws IllegalStateException because applicationModule is still
     * null.
     */
    public HomeComponent build() {  
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (homeModule == null) {
        throw new IllegalStateException("homeModule must be set");
      }
      return new DaggerHomeComponent(this);
    }
  
    /**
     * Null is rejected at once with NullPointerException, so a setter cannot clear a module back
     * to its default; the other setters keep the same rule.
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
  
    public Builder homeModule(HomeModule homeModule) {  
      if (homeModule == null) {
        throw new NullPointerException("homeModule");
      }
      this.homeModule = homeModule;
      return this;
    }
  }
}
