/*
 * Builds the dependency graph that fills SigninFragment's members from the presenter and Datastore
 * providers. The builder gathers four modules and defaults two of them. initialize links the
 * factories so the Datastore feeds the endpoint and the RestAdapter, and the RestAdapter feeds
 * ZenvinorApi. Datastore, API and endpoint then meet in the interactor, which the presenter pairs
 * with the view. The shared objects are cached per component instance, while the view, context,
 * interactor and presenter are produced on every request.
 */
package com.zenvinor.android.di.signin;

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
import com.zenvinor.android.ui.signin.SigninFragment;
import com.zenvinor.android.ui.signin.SigninFragment_MembersInjector;
import com.zenvinor.android.ui.signin.SigninInteractor;
import com.zenvinor.android.ui.signin.SigninPresenter;
import com.zenvinor.android.ui.signin.SigninView;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Builds the object graph for SigninFragment, adding the API stack (Gson, endpoint, OkHttp client,
 * RestAdapter, ZenvinorApi) to the application, sign-in and persistence bindings.
 */
public final class DaggerSigninComponent implements SigninComponent {
  private Provider<SigninView> provideViewProvider;

  private Provider<Context> provideApplicationContextProvider;

  /**
   * One Datastore per component: the endpoint, the RestAdapter, the interactor and the fragment
   * injector all read this same cached instance.
   */
  private Provider<Datastore> provideDatastoreProvider;

  private Provider<SigninInteractor> provideInteractorProvider;

  /**
   * Unscoped, so each get() builds a new SigninInteractorImpl and wraps it in a new
   * SigninPresenterImpl; only the objects beneath the interactor are shared.
   */
  private Provider<SigninPresenter> providePresenterProvider;

  private Provider<Gson> providesGsonProvider;

  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  /**
   * Built once from the context, Gson, endpoint, Datastore and OkHttp client; ZenvinorApi is
   * derived from this cached adapter.
   */
  private Provider<RestAdapter> provideRestAdapterProvider;

  private Provider<ZenvinorApi> provideZenvinorApiProvider;

  private MembersInjector<SigninFragment> signinFragmentMembersInjector;

  private DaggerSigninComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are filled bottom-up: the context before the Datastore, the Datastore before the
   * endpoint, the five API providers before the interactor, and the interactor before the
   * presenter.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider = SigninModule_ProvideViewFactory.create(builder.signinModule);
    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));
    // Gson, endpoint, OkHttp client, RestAdapter and ZenvinorApi are each scoped. The interactor
    // and the RestAdapter therefore see the same endpoint object.
    this.providesGsonProvider =
        ScopedProvider.create(
            ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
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
    // Wraps the scoped RestAdapter provider, so the first use of ZenvinorApi also builds the
    // adapter and everything the adapter depends on.
    this.provideZenvinorApiProvider =
        ScopedProvider.create(
            ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));
    // Passing scoped providers rather than objects keeps creation lazy: no Datastore, adapter or
    // API exists until the first presenter request reaches this factory.
    this.provideInteractorProvider =
        SigninModule_ProvideInteractorFactory.create(
            builder.signinModule,
            provideDatastoreProvider,
            provideZenvinorApiProvider,
            provideApiEndpointProvider);
    this.providePresenterProvider =
        SigninModule_ProvidePresenterFactory.create(
            builder.signinModule, provideViewProvider, provideInteractorProvider);
    // Besides the presenter, the fragment injector receives the Datastore provider, so the
    // fragment holds the same Datastore object that its interactor uses.
    this.signinFragmentMembersInjector =
        SigninFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider,
            provideDatastoreProvider);
  }

  @Override
  public void inject(SigninFragment fragment) {
    signinFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private SigninModule signinModule;
    private PersistenceModule persistenceModule;
    private ApiModule apiModule;
    
    private Builder() {}
    
    /**
     * Throws IllegalStateException when applicationModule or signinModule is missing.
     * persistenceModule and apiModule default to new no-argument instances, so callers set them
     * only to override the defaults.
     */
    public SigninComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (signinModule == null) {
        throw new IllegalStateException("signinModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerSigninComponent(this);
    }
    
    public Builder applicationModule(ApplicationModule applicationModule) { 
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
    
    public Builder signinModule(SigninModule signinModule) { 
      if (signinModule == null) {
        throw new NullPointerException("signinModule");
      }
      this.signinModule = signinModule;
      return this;
    }
    
    public Builder persistenceModule(PersistenceModule persistenceModule) { 
      if (persistenceModule == null) {
        throw new NullPointerException("persistenceModule");
      }
      this.persistenceModule = persistenceModule;
      return this;
    }
    
    /**
     * Rejects null at once with NullPointerException instead of letting build() quietly fall back
     * to the default ApiModule.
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
