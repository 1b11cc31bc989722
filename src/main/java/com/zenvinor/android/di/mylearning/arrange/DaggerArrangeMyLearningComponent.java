/*
 * Builds the object graph that fills an ArrangeMyLearningActivity. Builder.build requires an
 * ApplicationModule and defaults the other three modules. The constructor then wires context,
 * datastore, Gson, endpoint, HTTP client, REST adapter and API providers, most of them cached per
 * component. Unscoped interactor and presenter providers are placed on top, and inject delegates
 * to a members injector fed by the presenter provider.
 */
package com.zenvinor.android.di.mylearning.arrange;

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
import com.zenvinor.android.ui.mylearning.manage.ArrangeMyLearningActivity;
import com.zenvinor.android.ui.mylearning.manage.ArrangeMyLearningActivity_MembersInjector;
import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningInteractor;
import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningPresenter;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerArrangeMyLearningComponent implements ArrangeMyLearningComponent {
  /**
   * Not cached, so every get goes back to the application module. Scoped providers that depend on
   * it only call it once.
   */
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  /**
   * Unscoped, so each presenter request builds its own interactor. The interactor is then linked
   * back to that presenter by the module.
   */
  private Provider<ArrangeMyLearningInteractor> provideInteractorProvider;
  private Provider<ArrangeMyLearningPresenter> providesPresenterProvider;
  private MembersInjector<ArrangeMyLearningActivity> arrangeMyLearningActivityMembersInjector;

  /**
   * Private, so the only route in is Builder.build after its null checks and defaults.
   */
  private DaggerArrangeMyLearningComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters because factories receive provider fields by value, and each dependency is
   * assigned before its users. The datastore is wired ahead of Gson here, unlike the migration
   * component, because neither depends on the other.
   */
  private void initialize(final Builder builder) {  
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    this.provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    this.providesGsonProvider = ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
    this.provideApiEndpointProvider = ScopedProvider.create(ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));
    this.providesOkHttpClientProvider = ScopedProvider.create(ApiModule_ProvidesOkHttpClientFactory.create(builder.apiModule, provideApplicationContextProvider));
    this.provideRestAdapterProvider = ScopedProvider.create(ApiModule_ProvideRestAdapterFactory.create(builder.apiModule, provideApplicationContextProvider, providesGsonProvider, provideApiEndpointProvider, provideDatastoreProvider, providesOkHttpClientProvider));
    this.provideZenvinorApiProvider = ScopedProvider.create(ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));
    this.provideInteractorProvider = ArrangeMyLearningModule_ProvideInteractorFactory.create(builder.arrangeMyLearningModule, provideDatastoreProvider, provideZenvinorApiProvider);
    // Each get on this provider yields a new presenter and interactor pair, not a shared one.
    this.providesPresenterProvider = ArrangeMyLearningModule_ProvidesPresenterFactory.create(builder.arrangeMyLearningModule, provideInteractorProvider);
    // The no-op supertype injector means only the presenter field set by
    // ArrangeMyLearningActivity_MembersInjector is filled.
    this.arrangeMyLearningActivityMembersInjector = ArrangeMyLearningActivity_MembersInjector.create(MembersInjectors.noOp(), providesPresenterProvider);
  }

  @Override
  public void inject(ArrangeMyLearningActivity arrangeMyLearningActivity) {  
    // Calling inject twice on the same activity replaces its presenter with a newly built pair.
    arrangeMyLearningActivityMembersInjector.injectMembers(arrangeMyLearningActivity);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
    private ArrangeMyLearningModule arrangeMyLearningModule;
    private ApiModule apiModule;
  
    private Builder() {  
    }
  
    /**
     * Only ApplicationModule has no default, so leaving it unset throws IllegalStateException. The
     * arrange, persistence and API modules are created with their no-argument constructors.
     */
    public ArrangeMyLearningComponent build() {  
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (arrangeMyLearningModule == null) {
        this.arrangeMyLearningModule = new ArrangeMyLearningModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerArrangeMyLearningComponent(this);
    }
  
    /**
     * Setters reject null immediately. A non-null module given here replaces any default build
     * would create.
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
  
    public Builder arrangeMyLearningModule(ArrangeMyLearningModule arrangeMyLearningModule) {  
      if (arrangeMyLearningModule == null) {
        throw new NullPointerException("arrangeMyLearningModule");
      }
      this.arrangeMyLearningModule = arrangeMyLearningModule;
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
