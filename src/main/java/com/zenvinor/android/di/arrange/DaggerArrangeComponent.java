/*
 * Builds and holds the object graph behind ArrangeComponent. The Builder collects four modules,
 * creating defaults for the persistence and API modules when they are absent, and the private
 * constructor wires one provider per binding in dependency order. Providers wrapped by
 * ScopedProvider hand out a single instance per component, so the Datastore, Gson, endpoint, HTTP
 * client, RestAdapter, API and ContentResolver are shared by everything this component injects,
 * while the interactor and presenter are rebuilt on each request. inject then passes the activity
 * to a members injector fed with the presenter, ContentResolver and Datastore providers.
 */
package com.zenvinor.android.di.arrange;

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
import com.zenvinor.android.ui.home.arrange.ArrangeActivity;
import com.zenvinor.android.ui.home.arrange.ArrangeActivity_MembersInjector;
import com.zenvinor.android.ui.home.arrange.ArrangeInteractor;
import com.zenvinor.android.ui.home.arrange.ArrangePresenter;
import com.zenvinor.android.ui.home.arrange.ArrangeView;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerArrangeComponent implements ArrangeComponent {
  /**
   * Not scoped, so each get goes back to ApplicationModule rather than reusing a stored context.
   */
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  private Provider<ArrangeInteractor> provideInteractorProvider;
  private Provider<ArrangeView> provideViewProvider;
  private Provider<ArrangePresenter> providesPresenterProvider;
  private Provider<ContentResolver> provideContentResolverProvider;
  private MembersInjector<ArrangeActivity> arrangeActivityMembersInjector;

  /**
   * Reached only through Builder.build, which has already filled or rejected every module slot.
   */
  private DaggerArrangeComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider fields it depends on when it is created, so
   * a provider assigned later would be passed as null. For example, provideRestAdapterProvider
   * needs the context, Gson, endpoint, Datastore and HTTP client providers, all assigned on the
   * lines above it.
   */
  private void initialize(final Builder builder) {  
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    // Scoped per component instance: two components built separately each create their own
    // Datastore.
    this.provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    this.providesGsonProvider = ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
    this.provideApiEndpointProvider = ScopedProvider.create(ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));
    this.providesOkHttpClientProvider = ScopedProvider.create(ApiModule_ProvidesOkHttpClientFactory.create(builder.apiModule, provideApplicationContextProvider));
    this.provideRestAdapterProvider = ScopedProvider.create(ApiModule_ProvideRestAdapterFactory.create(builder.apiModule, provideApplicationContextProvider, providesGsonProvider, provideApiEndpointProvider, provideDatastoreProvider, providesOkHttpClientProvider));
    this.provideZenvinorApiProvider = ScopedProvider.create(ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));
    // Left unscoped, so every presenter request triggers a new ArrangeInteractor over the shared
    // Datastore and API.
    this.provideInteractorProvider = ArrangeModule_ProvideInteractorFactory.create(builder.arrangeModule, provideDatastoreProvider, provideZenvinorApiProvider);
    this.provideViewProvider = ArrangeModule_ProvideViewFactory.create(builder.arrangeModule);
    this.providesPresenterProvider = ArrangeModule_ProvidesPresenterFactory.create(builder.arrangeModule, provideInteractorProvider, provideViewProvider);
    this.provideContentResolverProvider = ScopedProvider.create(PersistenceModule_ProvideContentResolverFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    // Passing providers rather than values means the interactor and presenter are not built while
    // initialize runs.
    this.arrangeActivityMembersInjector = ArrangeActivity_MembersInjector.create(MembersInjectors.noOp(), providesPresenterProvider, provideContentResolverProvider, provideDatastoreProvider);
  }

  @Override 
  public void inject(ArrangeActivity activity) {  
    // Each call reuses the injector and providers built in initialize, so scoped bindings resolve
    // to the same instances across calls.
    arrangeActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects modules before construction; each setter rejects null with a NullPointerException
   * naming the module, and a second call replaces the first value.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
    private ArrangeModule arrangeModule;
    private ApiModule apiModule;

    private Builder() {  
    }

    /**
     * Checks run in field order, so if both required modules are missing, the error names
     * applicationModule.
     */
    public ArrangeComponent build() {  
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      // PersistenceModule and ApiModule fall back to fresh no-argument instances, while
      // ApplicationModule and ArrangeModule must be supplied because they are only checked, not
      // defaulted.
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (arrangeModule == null) {
        throw new IllegalStateException("arrangeModule must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerArrangeComponent(this);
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

    public Builder arrangeModule(ArrangeModule arrangeModule) {  
      if (arrangeModule == null) {
        throw new NullPointerException("arrangeModule");
      }
      this.arrangeModule = arrangeModule;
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
