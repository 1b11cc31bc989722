/*
 * Fills InterestFragment's injected fields. It holds one Provider per field. On injectMembers it
 * first lets the AssetBinFragment injector fill inherited fields, then assigns presenter, api,
 * resolver, store, analytics and gson from their providers. The static create method forwards its
 * arguments to the constructor.
 */
package com.zenvinor.android.ui.interest;

import android.content.ContentResolver;

import com.google.gson.Gson;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinFragment;
import com.zenvinor.android.ui.interest.mvp.InterestPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InterestFragment_MembersInjector implements MembersInjector<InterestFragment> {
  private final MembersInjector<AssetBinFragment> supertypeInjector;
  private final Provider<InterestPresenter> presenterProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<ContentResolver> resolverProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<Gson> gsonProvider;

  public InterestFragment_MembersInjector(
      MembersInjector<AssetBinFragment> supertypeInjector,
      Provider<InterestPresenter> presenterProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> storeProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<Gson> gsonProvider) {
    // These assert checks run only when Java assertions are enabled. Without them a null provider
    // is stored and fails later, at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(InterestFragment instance) {
    // A null fragment is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, so anything AssetBinFragment injects is set before this
    // class's fields.
    supertypeInjector.injectMembers(instance);
    // Each get call happens once per injectMembers call. Whether it returns a shared or a fresh
    // object depends on how the component binds that type.
    instance.presenter = presenterProvider.get();
    instance.api = apiProvider.get();
    instance.resolver = resolverProvider.get();
    instance.store = storeProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.gson = gsonProvider.get();
  }

  /**
   * Static factory with the same parameters and checks as the constructor.
   */
  public static MembersInjector<InterestFragment> create(
      MembersInjector<AssetBinFragment> supertypeInjector,
      Provider<InterestPresenter> presenterProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> storeProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<Gson> gsonProvider) {
      return new InterestFragment_MembersInjector(
          supertypeInjector,
          presenterProvider,
          apiProvider,
          resolverProvider,
          storeProvider,
          analyticsProvider,
          gsonProvider);
  }
}
