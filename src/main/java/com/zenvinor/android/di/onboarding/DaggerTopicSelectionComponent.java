/*
 * Builds the object graph for a TopicSelectionFragment. The builder gathers modules, initialize
 * wires the providers in dependency order, and inject lets a members injector set the fragment's
 * presenter, Datastore and ContentResolver from those providers. The Gson, Datastore, endpoint,
 * HTTP client, RestAdapter, API and ContentResolver providers are wrapped in ScopedProvider, so
 * each is made once per component object and shared. The view, interactor and presenter are
 * unscoped. Because the Datastore is scoped, the presenter, its interactor and the fragment all
 * receive the same Datastore instance.
 */
package com.zenvinor.android.di.onboarding;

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
import com.zenvinor.android.ui.onboarding.TopicSelectionFragment;
import com.zenvinor.android.ui.onboarding.TopicSelectionFragment_MembersInjector;
import com.zenvinor.android.ui.onboarding.TopicSelectionInteractor;
import com.zenvinor.android.ui.onboarding.TopicSelectionPresenter;
import com.zenvinor.android.ui.onboarding.TopicSelectionView;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerTopicSelectionComponent implements TopicSelectionComponent {
  private Provider<TopicSelectionView> providesViewProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  private Provider<TopicSelectionInteractor> providesInteractorProvider;
  private Provider<TopicSelectionPresenter> providesPresenterProvider;
  /**
   * This provider is created after the presenter because only the members injector uses it; no
   * interactor or presenter in this graph takes a ContentResolver.
   */
  private Provider<ContentResolver> provideContentResolverProvider;
  private MembersInjector<TopicSelectionFragment> topicSelectionFragmentMembersInjector;

  private DaggerTopicSelectionComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * A create call captures the current field values, so each line must come after every provider
   * field it references.
   */
  private void initialize(final Builder builder) {  
    this.providesViewProvider = TopicSelectionModule_ProvidesViewFactory.create(builder.topicSelectionModule);
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    this.providesGsonProvider = ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
    // The Datastore is created ahead of the endpoint and the RestAdapter because both are built
    // with it.
    this.provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    this.provideApiEndpointProvider = ScopedProvider.create(ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));
    this.providesOkHttpClientProvider = ScopedProvider.create(ApiModule_ProvidesOkHttpClientFactory.create(builder.apiModule, provideApplicationContextProvider));
    // The RestAdapter combines the context, the scoped Gson, the endpoint, the Datastore and the
    // OkHttpClient, and the scoped ZenvinorApi below is made from it, so every API call in this
    // component goes through one adapter.
    this.provideRestAdapterProvider = ScopedProvider.create(ApiModule_ProvideRestAdapterFactory.create(builder.apiModule, provideApplicationContextProvider, providesGsonProvider, provideApiEndpointProvider, provideDatastoreProvider, providesOkHttpClientProvider));
    this.provideZenvinorApiProvider = ScopedProvider.create(ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));
    this.providesInteractorProvider = TopicSelectionModule_ProvidesInteractorFactory.create(builder.topicSelectionModule, provideZenvinorApiProvider, provideDatastoreProvider);
    // The presenter takes the Datastore directly as well as through its interactor; since the
    // Datastore provider is scoped, both references point to one object.
    this.providesPresenterProvider = TopicSelectionModule_ProvidesPresenterFactory.create(builder.topicSelectionModule, providesViewProvider, providesInteractorProvider, provideDatastoreProvider);
    this.provideContentResolverProvider = ScopedProvider.create(PersistenceModule_ProvideContentResolverFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    // noOp() supplies nothing for the fragment's supertype; the three providers supply the
    // presenter, the Datastore and the ContentResolver.
    this.topicSelectionFragmentMembersInjector = TopicSelectionFragment_MembersInjector.create(MembersInjectors.noOp(), providesPresenterProvider, provideDatastoreProvider, provideContentResolverProvider);
  }

  @Override
  public void inject(TopicSelectionFragment fragment) {  
    // Each call builds a fresh presenter and interactor, which the module links to each other, and
    // gives the fragment the shared scoped Datastore and ContentResolver.
    topicSelectionFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private ApiModule apiModule;
    private TopicSelectionModule topicSelectionModule;
    private PersistenceModule persistenceModule;
  
    private Builder() {  
    }
  
    /**
     * Only the application and topic selection modules are required, and a missing one throws
     * IllegalStateException; the persistence and API modules default to new instances, and there
     * is no home module in this graph.
     */
    public TopicSelectionComponent build() {  
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (topicSelectionModule == null) {
        throw new IllegalStateException("topicSelectionModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerTopicSelectionComponent(this);
    }
  
    /**
     * Each setter rejects null at once, so a module left unset shows up in build() instead of as a
     * null inside a factory.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {  
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  
    public Builder topicSelectionModule(TopicSelectionModule topicSelectionModule) {  
      if (topicSelectionModule == null) {
        throw new NullPointerException("topicSelectionModule");
      }
      this.topicSelectionModule = topicSelectionModule;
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
