/*
 * Assembles the dependency graph for SkillportSigninFragment. It uses the same API stack as
 * DaggerSigninComponent, but its interactor also takes Gson and the application context. The
 * builder requires the application and Skillport sign-in modules and defaults the persistence and
 * API modules. initialize links the factories once, and inject passes the presenter and Datastore
 * providers to the fragment's members injector. Datastore, Gson, endpoint, OkHttp client,
 * RestAdapter and ZenvinorApi are cached per component instance; the view, context, interactor and
 * presenter are produced per request.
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
import com.zenvinor.android.ui.signin.SkillportSigninFragment;
import com.zenvinor.android.ui.signin.SkillportSigninFragment_MembersInjector;
import com.zenvinor.android.ui.signin.SkillportSigninInteractor;
import com.zenvinor.android.ui.signin.SkillportSigninPresenter;
import com.zenvinor.android.ui.signin.SkillportSigninView;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerSkillportSigninComponent implements SkillportSigninComponent {
  private Provider<SkillportSigninView> provideViewProvider;

  private Provider<Context> provideApplicationContextProvider;

  /**
   * Cached, so the endpoint, the RestAdapter, the interactor and the fragment injector share one
   * Datastore for the life of this component.
   */
  private Provider<Datastore> provideDatastoreProvider;

  private Provider<SkillportSigninInteractor> provideInteractorProvider;

  /**
   * Unscoped: every presenter resolved gets its own interactor, although each of those interactors
   * reuses the cached API objects.
   */
  private Provider<SkillportSigninPresenter> providePresenterProvider;

  private Provider<Gson> providesGsonProvider;

  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  private Provider<RestAdapter> provideRestAdapterProvider;

  private Provider<ZenvinorApi> provideZenvinorApiProvider;

  private MembersInjector<SkillportSigninFragment> skillportSigninFragmentMembersInjector;

  private DaggerSkillportSigninComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are captured by value, so each must be assigned before the factory that consumes it.
   * The interactor line needs Datastore, ZenvinorApi, endpoint, Gson and context already set.
   */
  private void initialize(final Builder builder) {

    this.provideViewProvider =
        SkillportSigninModule_ProvideViewFactory.create(builder.skillportSigninModule);
    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));
    // Gson, endpoint, OkHttp client, RestAdapter and ZenvinorApi each resolve to a single
    // instance per component. The Gson the interactor gets is the one the RestAdapter was built
    // with.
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
    // The first get() here also builds the Gson, endpoint and OkHttp client if nothing has
    // requested them yet; later calls reuse the single adapter.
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
    // Not scoped, so each presenter resolution builds a fresh interactor. All of those interactors
    // still receive the single Datastore, ZenvinorApi, endpoint and Gson cached above.
    this.provideInteractorProvider =
        SkillportSigninModule_ProvideInteractorFactory.create(
            builder.skillportSigninModule,
            provideDatastoreProvider,
            provideZenvinorApiProvider,
            provideApiEndpointProvider,
            providesGsonProvider,
            provideApplicationContextProvider);
    this.providePresenterProvider =
        SkillportSigninModule_ProvidePresenterFactory.create(
            builder.skillportSigninModule, provideViewProvider, provideInteractorProvider);
    // The supertype injector is a no-op, so only the members that
    // SkillportSigninFragment_MembersInjector handles itself are set.
    this.skillportSigninFragmentMembersInjector =
        SkillportSigninFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providePresenterProvider,
            provideDatastoreProvider);
  }

  /**
   * May be called for several fragments; all of them share this component's cached Datastore and
   * API objects.
   */
  @Override
  public void inject(SkillportSigninFragment fragment) {
    skillportSigninFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private SkillportSigninModule skillportSigninModule;
    private PersistenceModule persistenceModule;
    private ApiModule apiModule;
    
    private Builder() {}
    
    /**
     * Throws IllegalStateException when applicationModule or skillportSigninModule is missing;
     * persistenceModule and apiModule default to new no-argument instances.
     */
    public SkillportSigninComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (skillportSigninModule == null) {
        throw new IllegalStateException("skillportSigninModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerSkillportSigninComponent(this);
    }
    
    public Builder applicationModule(ApplicationModule applicationModule) { 
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
    
    /**
     * Rejects null immediately, so build() can only fail here for a module that was never set, not
     * for one set to null.
     */
    public Builder skillportSigninModule(SkillportSigninModule skillportSigninModule) { 
      if (skillportSigninModule == null) {
        throw new NullPointerException("skillportSigninModule");
      }
      this.skillportSigninModule = skillportSigninModule;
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
