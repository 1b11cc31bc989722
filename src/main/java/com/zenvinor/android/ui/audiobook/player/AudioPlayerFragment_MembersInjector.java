/*
 * Fills the injectable fields of an AudioPlayerFragment for Dagger. The constructor or the static
 * create factory captures an injector for BaseFragment and one provider per field. injectMembers
 * later runs the base injector, then pulls one value from each provider into the fragment.
 */
package com.zenvinor.android.ui.audiobook.player;

import com.google.gson.Gson;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioPlayerFragment_MembersInjector implements MembersInjector<AudioPlayerFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<Gson> gsonProvider;
  private final Provider<AudioPresenter> presenterProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<AnalyticsManager> analyticsProvider;

  public AudioPlayerFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Gson> gsonProvider,
      Provider<AudioPresenter> presenterProvider,
      Provider<Datastore> storeProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    // These assert checks run only when assertions are enabled; with them off, a null provider is
    // stored and surfaces as a NullPointerException on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(AudioPlayerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields go in first, so BaseFragment's own members are set before the fragment's. Each
    // get() runs on every call, so whether instances are shared depends on the providers' scoping.
    supertypeInjector.injectMembers(instance);
    instance.gson = gsonProvider.get();
    instance.presenter = presenterProvider.get();
    instance.store = storeProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  public static MembersInjector<AudioPlayerFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Gson> gsonProvider,
      Provider<AudioPresenter> presenterProvider,
      Provider<Datastore> storeProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    return new AudioPlayerFragment_MembersInjector(supertypeInjector, gsonProvider, presenterProvider, storeProvider, analyticsProvider);
  }
}
