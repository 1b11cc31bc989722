/*
 * Fills the fragment's injected field. The base-class injector runs first, then the datastore
 * field is set from its provider on every injectMembers call, and a null target is rejected with
 * NullPointerException.
 */
package com.zenvinor.android.ui.settings;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsAccountFragment_MembersInjector implements MembersInjector<SettingsAccountFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<Datastore> datastoreProvider;

  public SettingsAccountFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector, Provider<Datastore> datastoreProvider) {
    // These are Java asserts, checked only when assertions are enabled, so otherwise a null
    // provider fails only when injection uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert datastoreProvider != null;
    this.datastoreProvider = datastoreProvider;
  }

  @Override
  public void injectMembers(SettingsAccountFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.datastore = datastoreProvider.get();
  }

  public static MembersInjector<SettingsAccountFragment> create(
      MembersInjector<BaseFragment> supertypeInjector, Provider<Datastore> datastoreProvider) {
    // Static factory with the same arguments as the constructor.
    return new SettingsAccountFragment_MembersInjector(supertypeInjector, datastoreProvider);
  }
}
