/*
 * Wires the video player screen's object graph and injects it into a VideoPlayerFragment. The
 * Builder collects the four modules, filling in default persistence and API modules, and the
 * constructor runs initialize once. initialize creates every provider in dependency order, so each
 * is built after the providers it takes. Providers wrapped in ScopedProvider create their value
 * once and reuse it for this component's lifetime, while the context, interactor, view and
 * presenter providers call their module on every request. inject hands the fragment to a members
 * injector that sets its presenter and datastore.
 */
package com.zenvinor.android.di.video.player;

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
import com.zenvinor.android.ui.video.player.VideoPlayerFragment;
import com.zenvinor.android.ui.video.player.VideoPlayerFragment_MembersInjector;
import com.zenvinor.android.ui.video.player.VideoPlayerInteractor;
import com.zenvinor.android.ui.video.player.VideoPlayerPresenter;
import com.zenvinor.android.ui.video.player.VideoPlayerView;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerVideoPlayerComponent implements VideoPlayerComponent {
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  private Provider<ContentResolver> provideContentResolverProvider;
  private Provider<VideoPlayerInteractor> provideInteractorProvider;
  private Provider<VideoPlayerView> provideViewProvider;
  private Provider<VideoPlayerPresenter> providesPresenterProvider;
  private MembersInjector<VideoPlayerFragment> videoPlayerFragmentMembersInjector;

  private DaggerVideoPlayerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Not scoped, so the module is asked for the context on every request; the context feeds the
    // datastore, HTTP client, REST adapter, content resolver and interactor.
    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(
            builder.applicationModule);

    // Scoped: the first get() builds the datastore and later calls return that instance, so the
    // endpoint, REST adapter, presenter, interactor and fragment all share one datastore.
    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    this.providesGsonProvider =
        ScopedProvider.create(
            ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));

    // Depends on the datastore, so it must be created after provideDatastoreProvider; passing a
    // still-null field would trip the factory's assertion or fail on first use.
    this.provideApiEndpointProvider =
        ScopedProvider.create(
            ApiModule_ProvideApiEndpointFactory.create(
                builder.apiModule, provideDatastoreProvider));

    this.providesOkHttpClientProvider =
        ScopedProvider.create(
            ApiModule_ProvidesOkHttpClientFactory.create(
                builder.apiModule, provideApplicationContextProvider));

    // The REST adapter takes five earlier providers, which is why the context, Gson, endpoint,
    // datastore and HTTP client are all set up above it.
    this.provideRestAdapterProvider =
        ScopedProvider.create(
            ApiModule_ProvideRestAdapterFactory.create(
                builder.apiModule,
                provideApplicationContextProvider,
                providesGsonProvider,
                provideApiEndpointProvider,
                provideDatastoreProvider,
                providesOkHttpClientProvider));

    // Scoped on top of the scoped REST adapter, so this component shares one API instance.
    this.provideZenvinorApiProvider =
        ScopedProvider.create(
            ApiModule_ProvideZenvinorApiFactory.create(
                builder.apiModule, provideRestAdapterProvider));

    this.provideContentResolverProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideContentResolverFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    // Unscoped: every request, including each presenter build, calls the module and gets a new
    // interactor chosen by the datastore's try-the-app flag.
    this.provideInteractorProvider =
        VideoPlayerModule_ProvideInteractorFactory.create(
            builder.videoPlayerModule,
            providesGsonProvider,
            provideZenvinorApiProvider,
            provideContentResolverProvider,
            provideDatastoreProvider,
            provideApplicationContextProvider);

    this.provideViewProvider =
        VideoPlayerModule_ProvideViewFactory.create(builder.videoPlayerModule);

    // Also unscoped, so each injection builds a new presenter from the shared datastore, a fresh
    // interactor and the module's view.
    this.providesPresenterProvider =
        VideoPlayerModule_ProvidesPresenterFactory.create(
            builder.videoPlayerModule,
            provideDatastoreProvider,
            provideInteractorProvider,
            provideViewProvider);

    // noOp is passed as the supertype injector, so no supertype members are injected; the
    // fragment's own presenter and datastore come from the two providers.
    this.videoPlayerFragmentMembersInjector =
        VideoPlayerFragment_MembersInjector.create(
            MembersInjectors.noOp(), providesPresenterProvider, provideDatastoreProvider);
  }

  /**
   * Call once the fragment exists and before it uses its presenter or datastore; each call obtains
   * a new presenter.
   */
  @Override
  public void inject(VideoPlayerFragment fragment) {
    videoPlayerFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects modules before construction; each setter rejects null at once, and build() checks
   * which modules are required.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
    private ApiModule apiModule;
    private VideoPlayerModule videoPlayerModule;

    private Builder() {
    }

    /**
     * The application and video player modules have no default and must be set, while missing
     * persistence or API modules are replaced by new no-argument instances, so build() may fill
     * those fields on this builder.
     */
    public VideoPlayerComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (videoPlayerModule == null) {
        throw new IllegalStateException("videoPlayerModule must be set");
      }
      return new DaggerVideoPlayerComponent(this);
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

    public Builder videoPlayerModule(VideoPlayerModule videoPlayerModule) {
      if (videoPlayerModule == null) {
        throw new NullPointerException("videoPlayerModule");
      }
      this.videoPlayerModule = videoPlayerModule;
      return this;
    }
  }
}
