/*
 * Dagger members injector for MyAssignedFragment. It runs the BaseFragment injector first, then
 * fills the datastore, api and resolver fields from their providers, calling each provider once
 * per injection.
 */
package com.zenvinor.android.ui.mylearning;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAssignedFragment_MembersInjector
    implements MembersInjector<MyAssignedFragment> {
  /**
   * Injects the fields declared on BaseFragment and always runs before the fragment's own fields
   * are set.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<Datastore> datastoreProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<ContentResolver> resolverProvider;

  public MyAssignedFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Datastore> datastoreProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ContentResolver> resolverProvider) {
    // These null checks on the injector and providers only run when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert datastoreProvider != null;
    this.datastoreProvider = datastoreProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
  }

  @Override
  public void injectMembers(MyAssignedFragment instance) {
    // A null instance is rejected with an explicit message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.datastore = datastoreProvider.get();
    instance.api = apiProvider.get();
    instance.resolver = resolverProvider.get();
  }

  /**
   * Static factory that takes the same four arguments as the constructor.
   */
  public static MembersInjector<MyAssignedFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Datastore> datastoreProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ContentResolver> resolverProvider) {
    return new MyAssignedFragment_MembersInjector(
        supertypeInjector, datastoreProvider, apiProvider, resolverProvider);
  }
}
