/*
 * Wires the bookmarks component. The builder collects the four modules, the constructor creates
 * one provider per binding in dependency order, and inject() then uses the resulting members
 * injector to fill a bookmarks fragment. Gson, the datastore, endpoint, HTTP client, REST adapter,
 * API client, content resolver and analytics manager are each wrapped to be created once per
 * component instance. The application context, interactor, view and presenter providers are not
 * cached. So fragments injected through one component share the API client and datastore, but each
 * request gets its own presenter and interactor.
 */
package com.zenvinor.android.di.book.bookmarks;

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
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksFragment;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksFragment_MembersInjector;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksInteractor;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksPresenter;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerBookmarksComponent implements BookmarksComponent {
  /**
   * Not wrapped in a caching provider, so the context is requested from the application module on
   * every use.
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
   * Unscoped: each presenter request builds a fresh interactor through the module.
   */
  private Provider<BookmarksInteractor> provideInteractorProvider;
  private Provider<BookmarksView> provideViewProvider;
  private Provider<BookmarksPresenter> providesPresenterProvider;
  private Provider<AnalyticsManager> providesManagerProvider;
  private MembersInjector<BookmarksFragment> bookmarksFragmentMembersInjector;

  private DaggerBookmarksComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Providers are created strictly in dependency order because each factory captures the
    // provider fields it receives at this moment; moving a line above one it depends on would pass
    // in a null provider.
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    // ScopedProvider keeps the first instance it obtains, so this component hands out one shared
    // Gson for its whole life.
    this.providesGsonProvider = ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
    this.provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    this.provideApiEndpointProvider = ScopedProvider.create(ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));
    this.providesOkHttpClientProvider = ScopedProvider.create(ApiModule_ProvidesOkHttpClientFactory.create(builder.apiModule, provideApplicationContextProvider));
    // The REST adapter needs the context, Gson, endpoint, datastore and HTTP client, so all five
    // providers are set up before it.
    this.provideRestAdapterProvider = ScopedProvider.create(ApiModule_ProvideRestAdapterFactory.create(builder.apiModule, provideApplicationContextProvider, providesGsonProvider, provideApiEndpointProvider, provideDatastoreProvider, providesOkHttpClientProvider));
    this.provideZenvinorApiProvider = ScopedProvider.create(ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));
    this.provideContentResolverProvider = ScopedProvider.create(PersistenceModule_ProvideContentResolverFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    // The same cached datastore provider feeds the endpoint, the interactor and the fragment
    // injector, so all three see one datastore.
    this.provideInteractorProvider = BookmarksModule_ProvideInteractorFactory.create(builder.bookmarksModule, provideZenvinorApiProvider, provideContentResolverProvider, provideDatastoreProvider);
    this.provideViewProvider = BookmarksModule_ProvideViewFactory.create(builder.bookmarksModule);
    this.providesPresenterProvider = BookmarksModule_ProvidesPresenterFactory.create(builder.bookmarksModule, provideInteractorProvider, provideViewProvider);
    this.providesManagerProvider = ScopedProvider.create(ApplicationModule_ProvidesManagerFactory.create(builder.applicationModule, provideApplicationContextProvider));
    // The first argument does nothing for inherited members; the fragment receives a presenter,
    // the datastore and the analytics manager.
    this.bookmarksFragmentMembersInjector = BookmarksFragment_MembersInjector.create(MembersInjectors.noOp(), providesPresenterProvider, provideDatastoreProvider, providesManagerProvider);
  }

  @Override
  public void inject(BookmarksFragment target) {  
    // Fills the fields of a fragment the caller has already created; the presenter comes from the
    // unscoped provider and is built fresh for this call.
    bookmarksFragmentMembersInjector.injectMembers(target);
  }


  /**
   * Collects the modules before the graph is built; each setter rejects null at once and returns
   * the builder for chaining.
   */
  public static final class Builder {
    private BookmarksModule bookmarksModule;
    private PersistenceModule persistenceModule;
    private ApplicationModule applicationModule;
    private ApiModule apiModule;
    
    private Builder() {  
    }
    
    /**
     * The bookmarks and application modules are required and throw IllegalStateException when
     * missing; the persistence and API modules are created with their no-argument constructors if
     * not set. For example, builder().bookmarksModule(m).build() passes the first check and fails
     * on the application module.
     */
    public BookmarksComponent build() {  
      if (bookmarksModule == null) {
        throw new IllegalStateException("bookmarksModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerBookmarksComponent(this);
    }
    
    /**
     * Calling a setter again replaces the earlier module, so the last one set is used.
     */
    public Builder bookmarksModule(BookmarksModule bookmarksModule) {  
      if (bookmarksModule == null) {
        throw new NullPointerException("bookmarksModule");
      }
      this.bookmarksModule = bookmarksModule;
      return this;
    }
    
    public Builder persistenceModule(PersistenceModule persistenceModule) {  
      if (persistenceModule == null) {
        throw new NullPointerException("persistenceModule");
      }
      this.persistenceModule = persistenceModule;
      return this;
    }
    
    public Builder applicationModule(ApplicationModule applicationModule) {  
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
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
