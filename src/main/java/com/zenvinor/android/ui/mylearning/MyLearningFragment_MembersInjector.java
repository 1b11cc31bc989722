/*
 * Dagger members injector that fills MyLearningFragment's injected fields. It first runs the
 * BaseFragment injector, then takes a value from each provider for datastore, api and resolver.
 * create is the factory method, and the constructor asserts that every dependency is non-null when
 * assertions are enabled.
 */
package com.zenvinor.android.ui.mylearning;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyLearningFragment_MembersInjector implements MembersInjector<MyLearningFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<Datastore> datastoreProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<ContentResolver> resolverProvider;

  public MyLearningFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Datastore> datastoreProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ContentResolver> resolverProvider) {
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
  public void injectMembers(MyLearningFragment instance) {
    // A null instance fails fast with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.datastore = datastoreProvider.get();
    instance.api = apiProvider.get();
    instance.resolver = resolverProvider.get();
  }

  public static MembersInjector<MyLearningFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<Datastore> datastoreProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ContentResolver> resolverProvider) {
    return new MyLearningFragment_MembersInjector(
        supertypeInjector, datastoreProvider, apiProvider, resolverProvider);
  }
}
