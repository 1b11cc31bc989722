/*
 * Builds and holds the object graph behind AudioPlayerComponent. The Builder gathers four modules,
 * defaulting the persistence and API modules and requiring the application and audio player
 * modules, and the private constructor creates one provider per binding, each after the providers
 * it reads. ScopedProvider wrappers make Gson, the Datastore, endpoint, HTTP client, RestAdapter,
 * ZenvinorApi and AnalyticsManager single instances for this component, while the context,
 * interactor, view and presenter providers are asked anew each time. inject hands the fragment to
 * a members injector built from the Gson, presenter, Datastore and analytics providers.
 */
package com.zenvinor.android.di.audio;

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
import com.zenvinor.android.di.PersistenceModule_ProvideDatastoreFactory;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.player.AudioInteractor;
import com.zenvinor.android.ui.audiobook.player.AudioPlayerFragment;
import com.zenvinor.android.ui.audiobook.player.AudioPlayerFragment_MembersInjector;
import com.zenvinor.android.ui.audiobook.player.AudioPresenter;
import com.zenvinor.android.ui.audiobook.player.AudioView;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerAudioPlayerComponent implements AudioPlayerComponent {
  private Provider<Gson> providesGsonProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  /**
   * Unscoped, so each request reruns the try-the-app check in AudioPlayerModule and may yield a
   * different interactor class if inTryTheAppMode answers differently.
   */
  private Provider<AudioInteractor> provideInteractorProvider;
  private Provider<AudioView> provideViewProvider;
  private Provider<AudioPresenter> providesPresenterProvider;
  private Provider<AnalyticsManager> providesManagerProvider;
  private MembersInjector<AudioPlayerFragment> audioPlayerFragmentMembersInjector;

  /**
   * Only Builder.build calls this, after every module slot has been filled or rejected.
   */
  private DaggerAudioPlayerComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each factory keeps the provider references passed to it, so providers must be assigned before
   * anything that reads them; Gson comes first here and is still ready before the RestAdapter and
   * interactor factories that need it.
   */
  private void initialize(final Builder builder) {  
    this.providesGsonProvider = ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    // Scoped to this component instance, so a second component builds its own Datastore; within
    // one component, the endpoint, RestAdapter, interactor and fragment all read this one.
    this.provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    this.provideApiEndpointProvider = ScopedProvider.create(ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));
    this.providesOkHttpClientProvider = ScopedProvider.create(ApiModule_ProvidesOkHttpClientFactory.create(builder.apiModule, provideApplicationContextProvider));
    this.provideRestAdapterProvider = ScopedProvider.create(ApiModule_ProvideRestAdapterFactory.create(builder.apiModule, provideApplicationContextProvider, providesGsonProvider, provideApiEndpointProvider, provideDatastoreProvider, providesOkHttpClientProvider));
    this.provideZenvinorApiProvider = ScopedProvider.create(ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));
    // The interactor factory shares the scoped Gson and Datastore instances with the fragment
    // injector, so the try-the-app check reads the same store the fragment receives.
    this.provideInteractorProvider = AudioPlayerModule_ProvideInteractorFactory.create(builder.audioPlayerModule, provideApplicationContextProvider, providesGsonProvider, provideZenvinorApiProvider, provideDatastoreProvider);
    this.provideViewProvider = AudioPlayerModule_ProvideViewFactory.create(builder.audioPlayerModule);
    this.providesPresenterProvider = AudioPlayerModule_ProvidesPresenterFactory.create(builder.audioPlayerModule, provideInteractorProvider, provideViewProvider);
    // The analytics manager is scoped and built on first request from the application context;
    // only the fragment injector uses it.
    this.providesManagerProvider = ScopedProvider.create(ApplicationModule_ProvidesManagerFactory.create(builder.applicationModule, provideApplicationContextProvider));
    // Providers rather than values are handed over, so the interactor and presenter are not built
    // while initialize runs.
    this.audioPlayerFragmentMembersInjector = AudioPlayerFragment_MembersInjector.create(MembersInjectors.noOp(), providesGsonProvider, providesPresenterProvider, provideDatastoreProvider, providesManagerProvider);
  }

  @Override 
  public void inject(AudioPlayerFragment fragment) {  
    // Reuses the single injector, so repeated injections share every scoped instance held by this
    // component.
    audioPlayerFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Setters reject null with a NullPointerException naming the module; calling one twice keeps the
   * later value.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
    private ApiModule apiModule;
    private AudioPlayerModule audioPlayerModule;

    private Builder() {  
    }

    /**
     * Checks run in field order: a missing applicationModule is reported before a missing
     * audioPlayerModule, and defaults for persistence and API are created in between.
     */
    public AudioPlayerComponent build() {  
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (audioPlayerModule == null) {
        throw new IllegalStateException("audioPlayerModule must be set");
      }
      return new DaggerAudioPlayerComponent(this);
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

    public Builder apiModule(ApiModule apiModule) {  
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }

    public Builder audioPlayerModule(AudioPlayerModule audioPlayerModule) {  
      if (audioPlayerModule == null) {
        throw new NullPointerException("audioPlayerModule");
      }
      this.audioPlayerModule = audioPlayerModule;
      return this;
    }
  }
}
