/*
 * Assembles the reader screen's object graph and injects it into a ReaderActivity. The Builder
 * collects four modules, and build() fills in defaults or rejects missing ones. The private
 * constructor then runs initialize once to connect every Provider field. Shared services are
 * wrapped in ScopedProvider so each component creates them once, while the context, interactor,
 * view and presenter providers call their module method on every request. Nothing is built until
 * inject asks for it.
 */
package com.zenvinor.android.di.book.reader;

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
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.book.reader.ReaderActivity_MembersInjector;
import com.zenvinor.android.ui.book.reader.ReaderInteractor;
import com.zenvinor.android.ui.book.reader.ReaderPresenter;
import com.zenvinor.android.ui.book.reader.ReaderView;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerReaderComponent implements ReaderComponent {
  private Provider<Context> provideApplicationContextProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  private Provider<ContentResolver> provideContentResolverProvider;
  /**
   * Not scoped, so each get() runs ReaderModule.provideInteractor again, and every presenter
   * request gets a fresh interactor.
   */
  private Provider<ReaderInteractor> provideInteractorProvider;
  private Provider<ReaderView> provideViewProvider;
  private Provider<ReaderPresenter> providesPresenterProvider;
  private MembersInjector<ReaderActivity> readerActivityMembersInjector;

  private DaggerReaderComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created in dependency order: each field is assigned before any factory that
   * takes it as an argument. A field that is still null would be captured as null and fail later,
   * so any reordering here must keep that rule.
   */
  private void initialize(final Builder builder) {

    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);

    // ScopedProvider keeps the first value its factory returns and hands back that same instance
    // on later get() calls for this component. The Datastore seen by the endpoint, adapter,
    // interactor and presenter is therefore one object.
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

    // This needs five earlier providers, which is why the context, Gson, endpoint, Datastore and
    // HTTP client are set up first; ZenvinorApi below in turn needs this one.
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

    // Left unscoped so the module method chooses again on each request between the try-the-app and
    // regular interactor, based on the Datastore flag at that moment.
    this.provideInteractorProvider =
        ReaderModule_ProvideInteractorFactory.create(
            builder.readerModule,
            provideApplicationContextProvider,
            providesGsonProvider,
            provideDatastoreProvider,
            provideZenvinorApiProvider,
            providesOkHttpClientProvider,
            provideContentResolverProvider);

    this.provideViewProvider =
        ReaderModule_ProvideViewFactory.create(builder.readerModule);

    this.providesPresenterProvider =
        ReaderModule_ProvidesPresenterFactory.create(
            builder.readerModule,
            provideDatastoreProvider,
            provideInteractorProvider,
            provideViewProvider,
            provideContentResolverProvider);

    // MembersInjectors.noOp() is a Dagger injector that does nothing; the Datastore and presenter
    // providers supply the values the activity receives.
    this.readerActivityMembersInjector =
        ReaderActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideDatastoreProvider,
            providesPresenterProvider);
  }

  /**
   * Each call goes through the unscoped presenter provider, so injecting twice gives two
   * presenters, each with its own interactor, while the Datastore stays the same.
   */
  @Override
  public void inject(ReaderActivity activity) {
    readerActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
    private ReaderModule readerModule;
    private ApiModule apiModule;

    private Builder() {}

    /**
     * applicationModule and readerModule have no default, and a missing one throws
     * IllegalStateException. PersistenceModule and ApiModule fall back to new no-argument
     * instances. Calling build() again makes a second component with its own scoped instances.
     */
    public ReaderComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (readerModule == null) {
        throw new IllegalStateException("readerModule must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerReaderComponent(this);
    }

    /**
     * Each setter rejects null at once with a NullPointerException naming the module, and returns
     * the Builder so calls can be chained before build().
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

    public Builder readerModule(ReaderModule readerModule) {
      if (readerModule == null) {
        throw new NullPointerException("readerModule");
      }
      this.readerModule = readerModule;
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
