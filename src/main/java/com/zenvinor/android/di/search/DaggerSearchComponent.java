/*
 * Wires the search screens. The Builder collects four modules and hands itself to the private
 * constructor, which runs initialize once. initialize links each factory to the providers it
 * depends on. Most providers are wrapped in ScopedProvider, so each of those yields one cached
 * instance for the life of this component. The two inject methods only delegate to members
 * injectors prepared in initialize, which read those providers to fill a SearchFragment or a
 * RecentQueriesFragment.
 */
package com.zenvinor.android.di.search;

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
import com.zenvinor.android.ui.search.SearchFragment;
import com.zenvinor.android.ui.search.SearchFragment_MembersInjector;
import com.zenvinor.android.ui.search.mvp.SearchInteractor;
import com.zenvinor.android.ui.search.mvp.SearchPresenter;
import com.zenvinor.android.ui.search.recent_queries.RecentQueriesFragment;
import com.zenvinor.android.ui.search.recent_queries.RecentQueriesFragment_MembersInjector;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerSearchComponent implements SearchComponent {
  /**
   * Every provider and injector field is assigned only in initialize and stays null until then;
   * later fields are built from earlier ones.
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
   * The interactor and presenter providers are not wrapped in ScopedProvider, so this component
   * does not cache them and a new SearchInteractor or SearchPresenter may come from each request.
   */
  private Provider<SearchInteractor> providesInteractorProvider;
  private Provider<SearchPresenter> providesPresenterProvider;
  private Provider<AnalyticsManager> providesManagerProvider;
  private MembersInjector<SearchFragment> searchFragmentMembersInjector;
  private MembersInjector<RecentQueriesFragment> recentQueriesFragmentMembersInjector;

  /**
   * The builder has already checked its required modules; the assert runs only when assertions are
   * enabled.
   */
  private DaggerSearchComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider fields passed to it at this moment, so a
   * dependency's field must be assigned before any factory that uses it, or that factory would
   * receive a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Left unscoped, so this component keeps no cached context and each get goes back to the
    // application module.
    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);

    // ScopedProvider keeps the first instance it builds and returns it on every later get, so all
    // consumers here share one Gson.
    this.providesGsonProvider =
        ScopedProvider.create(
            ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));

    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    // The endpoint is built from the datastore provider, which is why the datastore is set up just
    // above.
    this.provideApiEndpointProvider =
        ScopedProvider.create(
            ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));

    this.providesOkHttpClientProvider =
        ScopedProvider.create(
            ApiModule_ProvidesOkHttpClientFactory.create(
                builder.apiModule, provideApplicationContextProvider));

    // The REST adapter needs the context, Gson, endpoint, datastore and HTTP client, so all five
    // providers must already exist at this point.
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
            ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));

    this.provideContentResolverProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideContentResolverFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    // The interactor is offered the API, datastore and content resolver; SearchModule's mode
    // decides which implementation is built and which of these it uses.
    this.providesInteractorProvider =
        SearchModule_ProvidesInteractorFactory.create(
            builder.searchModule,
            provideZenvinorApiProvider,
            provideDatastoreProvider,
            provideContentResolverProvider);

    // The presenter is built on the interactor provider, so one search mode on SearchModule
    // selects both the presenter and the interactor it wraps.
    this.providesPresenterProvider =
        SearchModule_ProvidesPresenterFactory.create(builder.searchModule, providesInteractorProvider);

    this.providesManagerProvider =
        ScopedProvider.create(
            ApplicationModule_ProvidesManagerFactory.create(
                builder.applicationModule, provideApplicationContextProvider));

    // MembersInjectors.noOp() means no superclass members are injected before the fragment's own;
    // the presenter, analytics manager and datastore providers supply its injected values.
    this.searchFragmentMembersInjector =
        SearchFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providesPresenterProvider,
            providesManagerProvider,
            provideDatastoreProvider);

    // RecentQueriesFragment needs only the datastore, and through the same scoped provider it gets
    // the same instance as SearchFragment.
    this.recentQueriesFragmentMembersInjector =
        RecentQueriesFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideDatastoreProvider);
  }

  /**
   * Fills the fragment's injected members; call it before the fragment reads any of them.
   */
  @Override
  public void inject(SearchFragment fragment) {
    searchFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RecentQueriesFragment fragment) {
    recentQueriesFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Holds module instances until build; applicationModule and searchModule are required, while
   * apiModule and persistenceModule have defaults.
   */
  public static final class Builder {
    private ApiModule apiModule;
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
    private SearchModule searchModule;

    private Builder() {}

    /**
     * Example: builder().applicationModule(a).searchModule(new
     * SearchModule(SearchModule.QUERY)).build() succeeds with a new ApiModule and
     * PersistenceModule. Leaving out searchModule throws IllegalStateException, because
     * SearchModule has no no-argument constructor to fall back on.
     */
    public SearchComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (searchModule == null) {
        throw new IllegalStateException("searchModule must be set");
      }
      return new DaggerSearchComponent(this);
    }

    /**
     * Each setter rejects null at once with NullPointerException and returns this for chaining.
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

    public Builder searchModule(SearchModule searchModule) {
      if (searchModule == null) {
        throw new NullPointerException("searchModule");
      }
      this.searchModule = searchModule;
      return this;
    }
  }
}
