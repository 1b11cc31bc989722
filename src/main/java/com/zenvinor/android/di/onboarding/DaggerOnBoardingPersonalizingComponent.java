/*
 * Builds the object graph that fills an OnBoardingPersonalizingFragment. The builder collects
 * module instances, and the constructor wires every provider once in initialize. inject then hands
 * the fragment to a members injector, which pulls an onboarding presenter, a home presenter and a
 * Gson from those providers. Providers wrapped in ScopedProvider keep their first instance for the
 * life of this component object, so Gson, the Datastore, the ContentResolver, the HTTP client and
 * the API are shared by both presenters. Views, interactors and presenters are unscoped and are
 * built again on each injection.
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
import com.zenvinor.android.di.home.HomeModule;
import com.zenvinor.android.di.home.HomeModule_ProvideInteractorFactory;
import com.zenvinor.android.di.home.HomeModule_ProvideViewFactory;
import com.zenvinor.android.di.home.HomeModule_ProvidesPresenterFactory;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.home.HomeInteractor;
import com.zenvinor.android.ui.home.home.HomePresenter;
import com.zenvinor.android.ui.home.home.HomeView;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingFragment;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingFragment_MembersInjector;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingInteractor;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingPresenter;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingView;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerOnBoardingPersonalizingComponent implements OnBoardingPersonalizingComponent {
  /**
   * Providers are held in fields so that later providers can be created from them; unscoped ones
   * build a new value on each get, and ScopedProvider ones return the same value every time.
   */
  private Provider<OnBoardingPersonalizingView> providesViewProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<ContentResolver> provideContentResolverProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  private Provider<OnBoardingPersonalizingInteractor> providesInteractorProvider;
  private Provider<OnBoardingPersonalizingPresenter> providesPresenterProvider;
  private Provider<HomeInteractor> provideInteractorProvider;
  private Provider<HomeView> provideViewProvider;
  /**
   * Supplies the home screen presenter, distinct from providesPresenterProvider, which yields the
   * onboarding presenter; the fragment receives one of each.
   */
  private Provider<HomePresenter> providesPresenterProvider1;
  private MembersInjector<OnBoardingPersonalizingFragment> onBoardingPersonalizingFragmentMembersInjector;

  private DaggerOnBoardingPersonalizingComponent(Builder builder) {  
    // The assert runs only when Java assertions are enabled; build() is the sole caller and always
    // passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each create call captures the field values as they are at that moment, so every provider is
   * assigned after all the providers it takes as arguments; moving a line above one of its
   * dependencies would pass null into that factory.
   */
  private void initialize(final Builder builder) {  
    this.providesViewProvider = OnBoardingPersonalizingModule_ProvidesViewFactory.create(builder.onBoardingPersonalizingModule);
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    // ContentResolver and Datastore are both derived from the application context provider, and
    // each is created once per component.
    this.provideContentResolverProvider = ScopedProvider.create(PersistenceModule_ProvideContentResolverFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    this.providesGsonProvider = ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
    this.provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    // The API chain: the endpoint is built with the Datastore and the OkHttpClient with the
    // context. The RestAdapter combines context, Gson, endpoint, Datastore and client, and the
    // ZenvinorApi is made from that adapter. All of these are scoped, so every interactor in this
    // component uses one adapter and one client.
    this.provideApiEndpointProvider = ScopedProvider.create(ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));
    this.providesOkHttpClientProvider = ScopedProvider.create(ApiModule_ProvidesOkHttpClientFactory.create(builder.apiModule, provideApplicationContextProvider));
    this.provideRestAdapterProvider = ScopedProvider.create(ApiModule_ProvideRestAdapterFactory.create(builder.apiModule, provideApplicationContextProvider, providesGsonProvider, provideApiEndpointProvider, provideDatastoreProvider, providesOkHttpClientProvider));
    this.provideZenvinorApiProvider = ScopedProvider.create(ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));
    // Unscoped: each presenter request builds a fresh interactor, but its ContentResolver, API and
    // Datastore are the shared scoped instances.
    this.providesInteractorProvider = OnBoardingPersonalizingModule_ProvidesInteractorFactory.create(builder.onBoardingPersonalizingModule, provideContentResolverProvider, provideZenvinorApiProvider, provideDatastoreProvider);
    this.providesPresenterProvider = OnBoardingPersonalizingModule_ProvidesPresenterFactory.create(builder.onBoardingPersonalizingModule, providesViewProvider, providesInteractorProvider);
    // The home interactor is wired from the same scoped objects as the onboarding interactor, so
    // both hold the same Gson, Datastore, API, endpoint and ContentResolver instances.
    this.provideInteractorProvider = HomeModule_ProvideInteractorFactory.create(builder.homeModule, provideApplicationContextProvider, providesGsonProvider, provideDatastoreProvider, provideZenvinorApiProvider, provideApiEndpointProvider, provideContentResolverProvider);
    this.provideViewProvider = HomeModule_ProvideViewFactory.create(builder.homeModule);
    this.providesPresenterProvider1 = HomeModule_ProvidesPresenterFactory.create(builder.homeModule, provideDatastoreProvider, provideInteractorProvider, provideViewProvider);
    // MembersInjectors.noOp() stands for the fragment's supertype, so nothing above
    // OnBoardingPersonalizingFragment gets injected members; the three providers supply the
    // onboarding presenter, the home presenter and Gson, in that order.
    this.onBoardingPersonalizingFragmentMembersInjector = OnBoardingPersonalizingFragment_MembersInjector.create(MembersInjectors.noOp(), providesPresenterProvider, providesPresenterProvider1, providesGsonProvider);
  }

  @Override
  public void inject(OnBoardingPersonalizingFragment fragment) {  
    // Each call builds a new onboarding presenter and a new home presenter, each with its own new
    // interactor, while reusing the scoped Gson, Datastore and API objects.
    onBoardingPersonalizingFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Each setter rejects null with NullPointerException and returns the builder for chaining; a
   * later call replaces an earlier value.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private ApiModule apiModule;
    private OnBoardingPersonalizingModule onBoardingPersonalizingModule;
    private PersistenceModule persistenceModule;
    private HomeModule homeModule;
  
    private Builder() {  
    }
  
    public OnBoardingPersonalizingComponent build() {  
      // The application, onboarding and home modules have no default here, so a missing one fails
      // with IllegalStateException, while the persistence and API modules fall back to instances
      // from their no-argument constructors.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (onBoardingPersonalizingModule == null) {
        throw new IllegalStateException("onBoardingPersonalizingModule must be set");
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
      return new DaggerOnBoardingPersonalizingComponent(this);
    }
  
    public Builder applicationModule(ApplicationModule applicationModule) {  
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  
    public Builder onBoardingPersonalizingModule(OnBoardingPersonalizingModule onBoardingPersonalizingModule) {  
      if (onBoardingPersonalizingModule == null) {
        throw new NullPointerException("onBoardingPersonalizingModule");
      }
      this.onBoardingPersonalizingModule = onBoardingPersonalizingModule;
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
