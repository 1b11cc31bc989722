/*
 * Fills HomeFragment's four injected fields from their providers, after first running the injector
 * for the Fragment supertype. The constructor and the static create factory take the same five
 * arguments.
 */
package com.zenvinor.android.ui.home.home;

import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<HomePresenter> presenterProvider;
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<Gson> gsonProvider;

  public HomeFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<HomePresenter> presenterProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<Datastore> storeProvider,
      Provider<Gson> gsonProvider) {
    // These null checks run only when Java assertions are enabled. Otherwise a null provider fails
    // later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A null instance fails with this message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection, and whatever each provider returns at that moment is
    // stored.
    instance.presenter = presenterProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.store = storeProvider.get();
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<HomeFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<HomePresenter> presenterProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<Datastore> storeProvider,
      Provider<Gson> gsonProvider) {
    return new HomeFragment_MembersInjector(
        supertypeInjector, presenterProvider, analyticsProvider, storeProvider, gsonProvider);
  }
}
