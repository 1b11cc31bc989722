/*
 * Builds the object graph for SetContentActivity. The builder collects four modules, initialize
 * wires providers from them, and inject hands the activity to a members injector fed by the
 * presenter provider. The Datastore, Gson, endpoint, HTTP client, RestAdapter and ZenvinorApi
 * providers are wrapped in ScopedProvider, so each object is built on its first get() and reused
 * by this component instance. The context, interactor and presenter providers call their module
 * method on every request.
 */
package com.zenvinor.android.di.mylearning.content;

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
import com.zenvinor.android.di.PersistenceModule_ProvideDatastoreFactory;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity_MembersInjector;
import com.zenvinor.android.ui.mylearning.contents.mvp.SetContentInteractor;
import com.zenvinor.android.ui.mylearning.contents.mvp.SetContentPresenter;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerSetContentComponent implements SetContentComponent {
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  private Provider<SetContentInteractor> provideInteractorProvider;
  private Provider<SetContentPresenter> providesPresenterProvider;
  private MembersInjector<SetContentActivity> setContentActivityMembersInjector;

  /**
   * Only Builder.build reaches this constructor, after it has checked or defaulted every module,
   * so initialize can read the builder's module fields without null checks.
   */
  private DaggerSetContentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The factories keep the provider objects themselves, so each provider is assigned before the
   * providers that take it as an argument. Moving an assignment below its first use would hand a
   * null field to a factory.
   */
  private void initialize(final Builder builder) {
    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    // On its first get() this builds the Datastore from the application context and caches it, so
    // the endpoint, RestAdapter, interactor and presenter all share one instance per component.
    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));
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
    // The RestAdapter draws on five providers, all scoped except the context, so it is built once
    // from the same Gson, endpoint, Datastore and HTTP client the rest of the graph sees.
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
    // Left unscoped, so every get() calls SetContentModule.provideInteractor again and returns a
    // new interactor over the shared Datastore and API.
    this.provideInteractorProvider =
        SetContentModule_ProvideInteractorFactory.create(
            builder.setContentModule,
            provideApplicationContextProvider,
            provideDatastoreProvider,
            provideZenvinorApiProvider);
    // Also unscoped: each presenter request pulls a fresh interactor from
    // provideInteractorProvider, so presenters and interactors come in one-to-one pairs.
    this.providesPresenterProvider =
        SetContentModule_ProvidesPresenterFactory.create(
            builder.setContentModule, provideDatastoreProvider, provideInteractorProvider);
    // MembersInjectors.noOp() is passed as the supertype injector, so no superclass members are
    // injected; the presenter provider is the only dependency given here.
    this.setContentActivityMembersInjector =
        SetContentActivity_MembersInjector.create(
            MembersInjectors.noOp(), providesPresenterProvider);
  }

  @Override
  public void inject(SetContentActivity activity) {
    setContentActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
    private SetContentModule setContentModule;
    private ApiModule apiModule;

    private Builder() {}

    /**
     * applicationModule and setContentModule have no default, while persistenceModule and
     * apiModule fall back to new instances. Example:
     * builder().applicationModule(a).setContentModule(s).build() succeeds, but leaving out
     * setContentModule throws IllegalStateException.
     */
    public SetContentComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (setContentModule == null) {
        throw new IllegalStateException("setContentModule must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerSetContentComponent(this);
    }

    /**
     * Setters reject null at once and return this for chaining; calling a setter twice keeps the
     * last module.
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

    public Builder setContentModule(SetContentModule setContentModule) {
      if (setContentModule == null) {
        throw new NullPointerException("setContentModule");
      }
      this.setContentModule = setContentModule;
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
