/*
 * Wires the settings screens. The Builder collects the application, persistence and API modules,
 * and the private constructor runs initialize once to link factories into a provider graph. Every
 * provider except the application context is wrapped in ScopedProvider. The content resolver,
 * datastore, Gson, endpoint, HTTP client, REST adapter and API are therefore each built once per
 * component and shared by all five members injectors. Each inject method hands its target to the
 * matching injector, which reads the providers and fills the target's members.
 */
package com.zenvinor.android.di.settings;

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
import com.zenvinor.android.ui.settings.SettingsAccountFragment;
import com.zenvinor.android.ui.settings.SettingsAccountFragment_MembersInjector;
import com.zenvinor.android.ui.settings.SettingsActivity;
import com.zenvinor.android.ui.settings.SettingsActivity_MembersInjector;
import com.zenvinor.android.ui.settings.SettingsContentLanguagesFragment;
import com.zenvinor.android.ui.settings.SettingsContentLanguagesFragment_MembersInjector;
import com.zenvinor.android.ui.settings.SettingsLegalActivity;
import com.zenvinor.android.ui.settings.SettingsLegalActivity_MembersInjector;
import com.zenvinor.android.ui.settings.SettingsPreferenceActivity;
import com.zenvinor.android.ui.settings.SettingsPreferenceActivity_MembersInjector;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerSettingsComponent implements SettingsComponent {
  /**
   * Every field is assigned only in initialize and stays null until then.
   */
  private Provider<Context> provideApplicationContextProvider;
  private Provider<ContentResolver> provideContentResolverProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<ZenvinorEndpoint> provideApiEndpointProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  private Provider<ZenvinorApi> provideZenvinorApiProvider;
  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;
  private MembersInjector<SettingsAccountFragment> settingsAccountFragmentMembersInjector;
  private MembersInjector<SettingsLegalActivity> settingsLegalActivityMembersInjector;
  private MembersInjector<SettingsPreferenceActivity> settingsPreferenceActivityMembersInjector;
  private MembersInjector<SettingsContentLanguagesFragment>
      settingsContentLanguagesFragmentMembersInjector;

  private DaggerSettingsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A provider must be assigned before any factory that takes it, because each factory captures
   * the field's value when created; reordering could pass a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Unscoped, so this component keeps no cached context and each get returns to the application
    // module.
    this.provideApplicationContextProvider =
        ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);

    // The content resolver and datastore depend only on the application context, so they can come
    // right after it.
    this.provideContentResolverProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideContentResolverFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    this.provideDatastoreProvider =
        ScopedProvider.create(
            PersistenceModule_ProvideDatastoreFactory.create(
                builder.persistenceModule, provideApplicationContextProvider));

    this.providesGsonProvider =
        ScopedProvider.create(
            ApplicationModule_ProvidesGsonFactory.create(builder.applicationModule));

    // The endpoint reads from the datastore provider, so the datastore must be assigned first.
    this.provideApiEndpointProvider =
        ScopedProvider.create(
            ApiModule_ProvideApiEndpointFactory.create(builder.apiModule, provideDatastoreProvider));

    this.providesOkHttpClientProvider =
        ScopedProvider.create(
            ApiModule_ProvidesOkHttpClientFactory.create(
                builder.apiModule, provideApplicationContextProvider));

    // The REST adapter needs the context, Gson, endpoint, datastore and HTTP client, which is why
    // it follows all of them.
    this.provideRestAdapterProvider =
        ScopedProvider.create(
            ApiModule_ProvideRestAdapterFactory.create(
                builder.apiModule,
                provideApplicationContextProvider,
                providesGsonProvider,
                provideApiEndpointProvider,
                provideDatastoreProvider,
                providesOkHttpClientProvider));

    // The API is built from the single cached REST adapter, so every injected target shares one
    // API instance.
    this.provideZenvinorApiProvider =
        ScopedProvider.create(
            ApiModule_ProvideZenvinorApiFactory.create(builder.apiModule, provideRestAdapterProvider));

    // Three activities and one fragment take the same resolver, datastore and API providers; the
    // noOp argument means no superclass members are injected first.
    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideContentResolverProvider,
            provideDatastoreProvider,
            provideZenvinorApiProvider);

    // The account fragment needs only the datastore, which is the same instance the other targets
    // receive.
    this.settingsAccountFragmentMembersInjector =
        SettingsAccountFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideDatastoreProvider);

    this.settingsLegalActivityMembersInjector =
        SettingsLegalActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideContentResolverProvider,
            provideDatastoreProvider,
            provideZenvinorApiProvider);

    this.settingsPreferenceActivityMembersInjector =
        SettingsPreferenceActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideContentResolverProvider,
            provideDatastoreProvider,
            provideZenvinorApiProvider);

    this.settingsContentLanguagesFragmentMembersInjector =
        SettingsContentLanguagesFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideContentResolverProvider,
            provideDatastoreProvider,
            provideZenvinorApiProvider);
  }

  /**
   * Each inject method only delegates to its injector; call it before the target reads its
   * injected members.
   */
  @Override
  public void inject(SettingsActivity activity) {
    settingsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingsAccountFragment fragment) {
    settingsAccountFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsLegalActivity activity) {
    settingsLegalActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingsPreferenceActivity activity) {
    settingsPreferenceActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingsContentLanguagesFragment fragment) {
    settingsContentLanguagesFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Only applicationModule is required; the persistence and API modules fall back to new
   * instances.
   */
  public static final class Builder {
    private ApiModule apiModule;
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;

    private Builder() {}

    /**
     * Example: builder().applicationModule(a).build() succeeds with a new PersistenceModule and
     * ApiModule, while build() without applicationModule throws IllegalStateException before any
     * default is filled in.
     */
    public SettingsComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerSettingsComponent(this);
    }

    /**
     * Each setter rejects null at once with NullPointerException and returns this for chaining.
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

    public Builder apiModule(ApiModule apiModule) {
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }
  }
}
