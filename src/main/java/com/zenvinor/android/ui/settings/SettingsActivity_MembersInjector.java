/*
 * Sets the activity's three injected fields. The BaseActivity injector runs first, then the
 * resolver, datastore and API are each assigned from their provider's get(), in that order. A null
 * activity is rejected with NullPointerException before any field is touched.
 */
package com.zenvinor.android.ui.settings;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ContentResolver> resolverProvider;
  private final Provider<Datastore> dataProvider;
  private final Provider<ZenvinorApi> apiProvider;

  public SettingsActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> dataProvider,
      Provider<ZenvinorApi> apiProvider) {
    // These are Java asserts, checked only when assertions are enabled, so otherwise a null
    // provider fails only when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.resolver = resolverProvider.get();
    instance.data = dataProvider.get();
    instance.api = apiProvider.get();
  }

  /**
   * Static factory that takes the same arguments as the constructor.
   */
  public static MembersInjector<SettingsActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> dataProvider,
      Provider<ZenvinorApi> apiProvider) {
    return new SettingsActivity_MembersInjector(supertypeInjector, resolverProvider, dataProvider, apiProvider);
  }
}
