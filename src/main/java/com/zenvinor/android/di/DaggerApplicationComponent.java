/*
 * Wires the application's object graph. A Builder collects three modules, and initialize turns
 * each module binding into a Provider and hands those providers to one MembersInjector per
 * injectable class. Each inject method then forwards its target to the matching injector. Every
 * provider except the Context one is wrapped in ScopedProvider, so its first get() builds the
 * object and every later call on this component returns that same object. Providers must be
 * assigned before the providers and injectors that take them, because each create call captures
 * the field's current value. Every injector takes the Datastore provider, so all injected classes
 * see one Datastore.
 */
package com.zenvinor.android.di;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.ZenvinorApp_MembersInjector;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.ApiVersionService;
import com.zenvinor.android.api.ApiVersionService_MembersInjector;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.deeplink.DeepLinkActivity;
import com.zenvinor.android.deeplink.DeepLinkActivity_MembersInjector;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.player.PlayerService;
import com.zenvinor.android.ui.audiobook.player.PlayerService_MembersInjector;
import com.zenvinor.android.ui.authorsearch.MoreByAuthorActivity;
import com.zenvinor.android.ui.authorsearch.MoreByAuthorActivity_MembersInjector;
import com.zenvinor.android.ui.courses.CoursePlayerActivity;
import com.zenvinor.android.ui.courses.CoursePlayerActivity_MembersInjector;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.HomeActivity_MembersInjector;
import com.zenvinor.android.ui.home.home.recycler.dynamic.DynamicInsertView;
import com.zenvinor.android.ui.home.home.recycler.dynamic.DynamicInsertView_MembersInjector;
import com.zenvinor.android.ui.mylearning.MyAssignedFragment;
import com.zenvinor.android.ui.mylearning.MyAssignedFragment_MembersInjector;
import com.zenvinor.android.ui.mylearning.MyLearningFragment;
import com.zenvinor.android.ui.mylearning.MyLearningFragment_MembersInjector;
import com.zenvinor.android.ui.mylearning.contents.SetContentFragment;
import com.zenvinor.android.ui.mylearning.contents.SetContentFragment_MembersInjector;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationFragment;
import com.zenvinor.android.ui.mylearning.location.ChangeMyLearningLocationFragment_MembersInjector;
import com.zenvinor.android.ui.mylearning.manage.ManageSetFragment;
import com.zenvinor.android.ui.mylearning.manage.ManageSetFragment_MembersInjector;
import com.zenvinor.android.ui.newreleases.assets.NewAssetsActivity;
import com.zenvinor.android.ui.newreleases.assets.NewAssetsActivity_MembersInjector;
import com.zenvinor.android.ui.newreleases.topics.NewTopicsActivity;
import com.zenvinor.android.ui.newreleases.topics.NewTopicsActivity_MembersInjector;
import com.zenvinor.android.ui.search.SearchContainerFragment;
import com.zenvinor.android.ui.search.SearchContainerFragment_MembersInjector;
import com.zenvinor.android.ui.startup.LaunchActivity;
import com.zenvinor.android.ui.startup.LaunchActivity_MembersInjector;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Not wrapped in ScopedProvider, so each get() calls back into the ApplicationModule factory
   * instead of reusing a cached value.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Cached per component. Every injector in this class takes it, and dataStore() returns it too.
   */
  private Provider<Datastore> provideDatastoreProvider;

  private MembersInjector<ZenvinorApp> zenvinorAppMembersInjector;

  private Provider<ContentResolver> provideContentResolverProvider;

  private MembersInjector<LaunchActivity> launchActivityMembersInjector;

  private Provider<Gson> providesGsonProvider;

  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  /**
   * Needs the Context, Gson, endpoint, Datastore and OkHttpClient providers, so its first get()
   * also builds any of those not yet cached.
   */
  private Provider<RestAdapter> provideRestAdapterProvider;

  private Provider<ZenvinorApi> provideZenvinorApiProvider;

  private MembersInjector<DynamicInsertView> dynamicInsertViewMembersInjector;

  private MembersInjector<DeepLinkActivity> deepLinkActivityMembersInjector;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private MembersInjector<ApiVersionService> apiVersionServiceMembersInjector;

  private Provider<AnalyticsManager> providesManagerProvider;

  private MembersInjector<SearchContainerFragment> searchContainerFragmentMembersInjector;

  private MembersInjector<MoreByAuthorActivity> moreByAuthorActivityMembersInjector;

  private MembersInjector<PlayerService> playerServiceMembersInjector;

  private MembersInjector<MyLearningFragment> myLearningFragmentMembersInjector;

  private MembersInjector<MyAssignedFragment> myAssignedFragmentMembersInjector;

  private MembersInjector<ManageSetFragment> manageSetFragmentMembersInjector;

  private MembersInjector<CoursePlayerActivity> coursePlayerActivityMembersInjector;

  private MembersInjector<ChangeMyLearningLocationFragment>
      changeMyLearningLocationFragmentMembersInjector;

  private MembersInjector<SetContentFragment> setContentFragmentMembersInjector;

  private MembersInjector<NewAssetsActivity> newAssetsActivityMembersInjector;

  private MembersInjector<NewTopicsActivity> newTopicsActivityMembersInjector;

  /**
   * Private, so a component only comes from Builder.build(), which has already filled in every
   * module. The assert is checked only when the JVM runs with assertions enabled.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with no modules set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The raw (MembersInjector) casts on MembersInjectors.noOp() are unchecked conversions, and this
   * annotation silences their warnings.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The Context comes from the required applicationModule. Every provider below that needs a
    // Context reads it through this one.
    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);

    // ScopedProvider means provideDatastore runs once for this component. PersistenceModule also
    // keeps the result in a static field, so other components receive the same Datastore.
    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    // The noOp supertype injector means no superclass members are injected. Only ZenvinorApp's
    // own fields receive the Datastore.
    this.zenvinorAppMembersInjector =
        ZenvinorApp_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider);

    // Cached after the first get(), which asks the Context for its ContentResolver.
    this.provideContentResolverProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideContentResolverFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    // LaunchActivity takes the Datastore and ContentResolver but no ZenvinorApi, so injecting it
    // never builds the network objects.
    this.launchActivityMembersInjector =
        LaunchActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideDatastoreProvider,
            provideContentResolverProvider);

    // One Gson per component, shared by the RestAdapter, ApiVersionService and PlayerService.
    this.providesGsonProvider =
        ScopedProvider.create(
            ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));

    // The endpoint is resolved from the Datastore once and then cached. A later change in the
    // Datastore does not reach the cached endpoint, the RestAdapter or ZenvinorApi built from it.
    this.provideApiEndpointProvider =
        ScopedProvider.create(
            ApiModule_ProvideApiEndpointFactory.create(
                builder.apiModule, provideDatastoreProvider));

    // Built once from the Context and reused by the RestAdapter for the life of the component.
    this.providesOkHttpClientProvider =
        ScopedProvider.create(
            ApiModule_ProvidesOkHttpClientFactory.create(
                builder.apiModule, provideApplicationContextProvider));

    // Because all five inputs except the Context are cached, the first get() fixes the Gson,
    // endpoint and client that this adapter keeps using.
    this.provideRestAdapterProvider =
        ScopedProvider.create(
            ApiModule_ProvideRestAdapterFactory.create(
                builder.apiModule,
                provideApplicationContextProvider,
                providesGsonProvider,
                provideApiEndpointProvider,
                provideDatastoreProvider,
                providesOkHttpClientProvider));

    // One ZenvinorApi per component, built from the single cached RestAdapter. Every injector
    // below that takes it shares that instance.
    this.provideZenvinorApiProvider =
        ScopedProvider.create(
            ApiModule_ProvideZenvinorApiFactory.create(
                builder.apiModule, provideRestAdapterProvider));

    // The first injection of any class that takes the ZenvinorApi builds the whole chain
    // (endpoint, client, Gson, RestAdapter, API) if no earlier get() did.
    this.dynamicInsertViewMembersInjector =
        DynamicInsertView_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideDatastoreProvider,
            provideZenvinorApiProvider);

    // DeepLinkActivity also receives the endpoint provider directly. It gets back the same cached
    // endpoint that the RestAdapter was built with.
    this.deepLinkActivityMembersInjector =
        DeepLinkActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideZenvinorApiProvider,
            provideDatastoreProvider,
            provideContentResolverProvider,
            provideApiEndpointProvider);

    // HomeActivity gets no ZenvinorApi, so injecting it only touches the Datastore and
    // ContentResolver.
    this.homeActivityMembersInjector =
        HomeActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideDatastoreProvider,
            provideContentResolverProvider);

    // Takes the same three providers as PlayerService: the Datastore, ZenvinorApi and Gson.
    this.apiVersionServiceMembersInjector =
        ApiVersionService_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideDatastoreProvider,
            provideZenvinorApiProvider,
            providesGsonProvider);

    // Assigned before the two injectors that take it, SearchContainerFragment and
    // SetContentFragment. Moving it below them would hand them a null provider.
    this.providesManagerProvider =
        ScopedProvider.create(
            ApplicationModule_ProvidesManagerFactory.create(
                builder.applicationModule, provideApplicationContextProvider));

    this.searchContainerFragmentMembersInjector =
        SearchContainerFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            providesManagerProvider,
            provideDatastoreProvider);

    this.moreByAuthorActivityMembersInjector =
        MoreByAuthorActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDatastoreProvider);

    this.playerServiceMembersInjector =
        PlayerService_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideDatastoreProvider,
            provideZenvinorApiProvider,
            providesGsonProvider);

    // MyLearningFragment and MyAssignedFragment take the same three providers in the same order.
    this.myLearningFragmentMembersInjector =
        MyLearningFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideDatastoreProvider,
            provideZenvinorApiProvider,
            provideContentResolverProvider);

    this.myAssignedFragmentMembersInjector =
        MyAssignedFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideDatastoreProvider,
            provideZenvinorApiProvider,
            provideContentResolverProvider);

    // Here the ZenvinorApi provider comes first. The argument order follows each injector's create
    // signature, not a shared convention.
    this.manageSetFragmentMembersInjector =
        ManageSetFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideZenvinorApiProvider,
            provideDatastoreProvider);

    this.coursePlayerActivityMembersInjector =
        CoursePlayerActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideZenvinorApiProvider,
            provideDatastoreProvider);

    this.changeMyLearningLocationFragmentMembersInjector =
        ChangeMyLearningLocationFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideZenvinorApiProvider,
            provideDatastoreProvider);

    // The only injector here that takes the Datastore, ZenvinorApi and AnalyticsManager together.
    this.setContentFragmentMembersInjector =
        SetContentFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideDatastoreProvider,
            provideZenvinorApiProvider,
            providesManagerProvider);

    this.newAssetsActivityMembersInjector =
        NewAssetsActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideZenvinorApiProvider,
            provideDatastoreProvider);

    this.newTopicsActivityMembersInjector =
        NewTopicsActivity_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(),
            provideZenvinorApiProvider,
            provideDatastoreProvider);
  }

  /**
   * Each inject call runs injection again, so injecting one object twice assigns the same cached
   * instances rather than new ones.
   */
  @Override
  public void inject(ZenvinorApp zenvinorApp) {
    zenvinorAppMembersInjector.injectMembers(zenvinorApp);
  }

  @Override
  public void inject(LaunchActivity launchActivity) {
    launchActivityMembersInjector.injectMembers(launchActivity);
  }

  /**
   * The first call on a component builds the Datastore through PersistenceModule, and later calls
   * return the cached one.
   */
  @Override
  public Datastore dataStore() {
    return provideDatastoreProvider.get();
  }

  @Override
  public void inject(DynamicInsertView dynamicInsertView) {
    dynamicInsertViewMembersInjector.injectMembers(dynamicInsertView);
  }

  @Override
  public void inject(DeepLinkActivity deepLinkActivity) {
    deepLinkActivityMembersInjector.injectMembers(deepLinkActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  @Override
  public void inject(ApiVersionService apiVersionService) {
    apiVersionServiceMembersInjector.injectMembers(apiVersionService);
  }

  @Override
  public void inject(SearchContainerFragment searchContainerFragment) {
    searchContainerFragmentMembersInjector.injectMembers(searchContainerFragment);
  }

  @Override
  public void inject(MoreByAuthorActivity moreByAuthorActivity) {
    moreByAuthorActivityMembersInjector.injectMembers(moreByAuthorActivity);
  }

  @Override
  public void inject(PlayerService playerService) {
    playerServiceMembersInjector.injectMembers(playerService);
  }

  @Override
  public void inject(MyLearningFragment myLearningFragment) {
    myLearningFragmentMembersInjector.injectMembers(myLearningFragment);
  }

  @Override
  public void inject(MyAssignedFragment myAssignedFragment) {
    myAssignedFragmentMembersInjector.injectMembers(myAssignedFragment);
  }

  @Override
  public void inject(ManageSetFragment manageSetFragment) {
    manageSetFragmentMembersInjector.injectMembers(manageSetFragment);
  }

  @Override
  public void inject(CoursePlayerActivity coursePlayerActivity) {
    coursePlayerActivityMembersInjector.injectMembers(coursePlayerActivity);
  }

  @Override
  public void inject(ChangeMyLearningLocationFragment changeMyLearningLocationFragment) {
    changeMyLearningLocationFragmentMembersInjector.injectMembers(changeMyLearningLocationFragment);
  }

  @Override
  public void inject(SetContentFragment setContentFragment) {
    setContentFragmentMembersInjector.injectMembers(setContentFragment);
  }

  @Override
  public void inject(NewAssetsActivity newAssetsActivity) {
    newAssetsActivityMembersInjector.injectMembers(newAssetsActivity);
  }

  @Override
  public void inject(NewTopicsActivity newTopicsActivity) {
    newTopicsActivityMembersInjector.injectMembers(newTopicsActivity);
  }

  /**
   * Only applicationModule is required. build() fills in default PersistenceModule and ApiModule
   * instances for the other two.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private PersistenceModule persistenceModule;

    private ApiModule apiModule;

    private Builder() {}

    /**
     * For example, builder().applicationModule(m).build() succeeds with the defaults, while
     * builder().build() throws IllegalStateException. The defaults are stored in this builder, so
     * a second build() reuses those module objects but still gets a new component with its own
     * caches.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Null is rejected at once with NullPointerException rather than at build(). Calling the
     * setter again replaces the earlier module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }

    /**
     * A custom PersistenceModule still shares the static Datastore with every other instance of
     * that module.
     */
    public Builder persistenceModule(PersistenceModule persistenceModule) {
      if (persistenceModule == null) {
        throw new NullPointerException("persistenceModule");
      }
      this.persistenceModule = persistenceModule;
      return this;
    }

    /**
     * Replaces the default ApiModule that build() would otherwise create.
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
