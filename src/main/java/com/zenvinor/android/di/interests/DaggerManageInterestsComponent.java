/*
 * Builds the object graph for the manage-interests activity. The Builder collects the modules,
 * initialize chains the providers once, and inject fills the activity through a MembersInjector.
 * The context feeds the Datastore, HTTP client and ContentResolver; the Datastore feeds the
 * endpoint; these plus Gson feed the REST adapter, which feeds the API used by the interactor.
 * Bindings wrapped in ScopedProvider are created once per component, while the context,
 * interactor, view and presenter providers call their module on each request.
 */
package com.zenvinor.android.di.interests;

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
import com.zenvinor.android.ui.interests.ManageInterestsActivity;
import com.zenvinor.android.ui.interests.ManageInterestsActivity_MembersInjector;
import com.zenvinor.android.ui.interests.ManageInterestsInteractor;
import com.zenvinor.android.ui.interests.ManageInterestsPresenter;
import com.zenvinor.android.ui.interests.ManageInterestsView;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerManageInterestsComponent implements ManageInterestsComponent {
  private Provider<Context> provideApplicationContextProvider;

  private Provider<Gson> providesGsonProvider;

  private Provider<Datastore> provideDatastoreProvider;

  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  private Provider<RestAdapter> provideRestAdapterProvider;

  private Provider<ZenvinorApi> provideZenvinorApiProvider;

  private Provider<ContentResolver> provideContentResolverProvider;

  /**
   * Unscoped: each request yields a new interactor.
   */
  private Provider<ManageInterestsInteractor> provideInteractorProvider;

  /**
   * Unscoped, but provideView returns the module's stored view, so every request yields that same
   * object.
   */
  private Provider<ManageInterestsView> provideViewProvider;

  private Provider<ManageInterestsPresenter> providesPresenterProvider;

  private MembersInjector<ManageInterestsActivity> manageInterestsActivityMembersInjector;

  /**
   * Reachable only through Builder.build, which guarantees that all four module fields are set.
   */
  private DaggerManageInterestsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A provider field must be assigned before a later line passes it along, or the receiving
   * factory captures null. Gson is set up early here, but anywhere before the REST adapter would
   * do.
   */
  private void initialize(final Builder builder) {

    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);

    this.providesGsonProvider =
        ScopedProvider.create(ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));

    // Scoped, so the endpoint, REST adapter, interactor and activity share one Datastore.
    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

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

    this.provideZenvinorApiProvider =
        ScopedProvider.create(
            ApiModule_ProvideZenvinorApiFactory.create(
                builder.apiModule, provideRestAdapterProvider));

    this.provideContentResolverProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideContentResolverFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    // The argument order follows ManageInterestsModule.provideInteractor (api, resolver,
    // datastore), which differs from the single-interest interactor's order.
    this.provideInteractorProvider =
        ManageInterestsModule_ProvideInteractorFactory.create(
            builder.manageInterestsModule,
            provideZenvinorApiProvider,
            provideContentResolverProvider,
            provideDatastoreProvider);

    this.provideViewProvider =
        ManageInterestsModule_ProvideViewFactory.create(builder.manageInterestsModule);

    // Each presenter request builds a fresh interactor, fetches the module's view, and has the
    // module link the interactor back to the new presenter.
    this.providesPresenterProvider =
        ManageInterestsModule_ProvidesPresenterFactory.create(
            builder.manageInterestsModule, provideInteractorProvider, provideViewProvider);

    // The activity receives the presenter plus the cached Datastore and Gson; the no-op first
    // argument means no supertype members are injected.
    this.manageInterestsActivityMembersInjector =
        ManageInterestsActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            providesPresenterProvider,
            provideDatastoreProvider,
            providesGsonProvider);
  }

  @Override
  public void inject(ManageInterestsActivity activity) {
    // Each call creates a new, linked presenter and interactor pair for the activity.
    manageInterestsActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ManageInterestsModule manageInterestsModule;

    private ApplicationModule applicationModule;

    private PersistenceModule persistenceModule;

    private ApiModule apiModule;

    private Builder() {}

    /**
     * applicationModule is checked before manageInterestsModule, so a builder missing both reports
     * only applicationModule; the persistence and API modules fall back to new no-argument
     * instances.
     */
    public ManageInterestsComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (manageInterestsModule == null) {
        throw new IllegalStateException("manageInterestsModule must be set");
      }
      return new DaggerManageInterestsComponent(this);
    }

    /**
     * Rejects null immediately; this module's view is what every presenter built by the component
     * receives.
     */
    public Builder manageInterestsModule(ManageInterestsModule manageInterestsModule) {
      if (manageInterestsModule == null) {
        throw new NullPointerException("manageInterestsModule");
      }
      this.manageInterestsModule = manageInterestsModule;
      return this;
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
  }
}
