/*
 * Wires the object graph for the single-interest screen. A Builder collects four modules, the
 * private constructor runs initialize once to chain Providers together, and the two inject methods
 * hand the activity or fragment to a finished MembersInjector. Each provider is built from ones
 * created before it: the context feeds the Datastore, the Datastore feeds the endpoint and REST
 * adapter, and the adapter feeds the API that the interactor and fragment use. Providers wrapped
 * in ScopedProvider hand out one cached instance for the life of this component, while the
 * context, interactor and presenter providers call their module on every request.
 */
package com.zenvinor.android.di.interest;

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
import com.zenvinor.android.ui.interest.InterestFragment;
import com.zenvinor.android.ui.interest.InterestFragment_MembersInjector;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.ui.interest.ViewInterestActivity_MembersInjector;
import com.zenvinor.android.ui.interest.mvp.InterestInteractor;
import com.zenvinor.android.ui.interest.mvp.InterestPresenter;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerInterestComponent implements InterestComponent {
  /**
   * Not wrapped in ScopedProvider, so this component does no caching of the context itself; it
   * feeds the Datastore, HTTP client, REST adapter, ContentResolver and AnalyticsManager bindings.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<Datastore> provideDatastoreProvider;

  private MembersInjector<ViewInterestActivity> viewInterestActivityMembersInjector;

  private Provider<Gson> providesGsonProvider;

  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  private Provider<RestAdapter> provideRestAdapterProvider;

  private Provider<ZenvinorApi> provideZenvinorApiProvider;

  private Provider<ContentResolver> provideContentResolverProvider;

  private Provider<InterestInteractor> providesInteractorProvider;

  private Provider<InterestPresenter> providesPresenterProvider;

  private Provider<AnalyticsManager> providesManagerProvider;

  private MembersInjector<InterestFragment> interestFragmentMembersInjector;

  /**
   * Reachable only through Builder.build, which has already filled or rejected every module field,
   * so initialize never sees a null module.
   */
  private DaggerInterestComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each create call captures the current value of the provider fields
   * it is given, so a provider must be assigned before any later line passes it on. Moving the
   * Datastore assignment below the endpoint, for example, would hand the endpoint factory a null.
   */
  private void initialize(final Builder builder) {

    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);

    // Scoped, so the endpoint, REST adapter, interactor, activity and fragment all receive the
    // same Datastore object from this component.
    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    // The activity needs only the Datastore; passing the no-op injector as the first argument
    // means nothing is injected for a supertype.
    this.viewInterestActivityMembersInjector =
        ViewInterestActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider);

    this.providesGsonProvider =
        ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));

    this.provideApiEndpointProvider =
        ScopedProvider.create(
            ApiModule_ProvideApiEndpointFactory.create(
                builder.apiModule, provideDatastoreProvider));

    this.providesOkHttpClientProvider =
        ScopedProvider.create(
            ApiModule_ProvidesOkHttpClientFactory.create(
                builder.apiModule, provideApplicationContextProvider));

    // Built once, from the same Gson and Datastore instances that the fragment also receives,
    // because every provider passed here except the context one is scoped.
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

    this.provideContentResolverProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideContentResolverFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    // Not scoped: every get() builds a fresh interactor, though the API, Datastore and
    // ContentResolver it receives are the shared cached ones. The arguments follow the factory's
    // order of api, store, resolver.
    this.providesInteractorProvider =
        InterestModule_ProvidesInteractorFactory.create(
            builder.interestModule,
            provideZenvinorApiProvider,
            provideDatastoreProvider,
            provideContentResolverProvider);

    // Also unscoped, so each presenter request pulls a new interactor and builds a new presenter
    // around it.
    this.providesPresenterProvider =
        InterestModule_ProvidesPresenterFactory.create(
            builder.interestModule, providesInteractorProvider);

    this.providesManagerProvider =
        ScopedProvider.create(
            ApplicationModule_ProvidesManagerFactory.create(
                builder.applicationModule, provideApplicationContextProvider));

    // The fragment receives a per-injection presenter plus the cached API, ContentResolver,
    // Datastore, AnalyticsManager and Gson.
    this.interestFragmentMembersInjector =
        InterestFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            providesPresenterProvider,
            provideZenvinorApiProvider,
            provideContentResolverProvider,
            provideDatastoreProvider,
            providesManagerProvider,
            providesGsonProvider);
  }

  @Override
  public void inject(ViewInterestActivity activity) {
    // The activity always receives the one cached Datastore, however many times this method is
    // called on the same component.
    viewInterestActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(InterestFragment fragment) {
    // Each call builds a new presenter and interactor for the fragment, because those two
    // providers are unscoped.
    interestFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private InterestModule interestModule;

    private ApplicationModule applicationModule;

    private PersistenceModule persistenceModule;

    private ApiModule apiModule;

    private Builder() {}

    /**
     * The checks run in a fixed order: a missing applicationModule is reported before a missing
     * interestModule, and the two optional modules are filled with no-argument instances in
     * between. Example: builder().interestModule(m).build() throws "applicationModule must be set"
     * even though m is present.
     */
    public InterestComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (interestModule == null) {
        throw new IllegalStateException("interestModule must be set");
      }
      return new DaggerInterestComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException naming the module; a second call replaces
     * the first module.
     */
    public Builder interestModule(InterestModule interestModule) {
      if (interestModule == null) {
        throw new NullPointerException("interestModule");
      }
      this.interestModule = interestModule;
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }

    /**
     * Optional; if this is never called, build supplies new PersistenceModule().
     */
    public Builder persistenceModule(PersistenceModule persistenceModule) {
      if (persistenceModule == null) {
        throw new NullPointerException("persistenceModule");
      }
      this.persistenceModule = persistenceModule;
      return this;
    }

    /**
     * Optional; if this is never called, build supplies new ApiModule().
     */
    public Builder apiModule(ApiModule apiModule) {
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }
  }
}
