/*
 * Sets a ManageSetFragment's injected fields. It fills everything BaseFragment declares through
 * the supertype injector, then api and datastore from their providers. create builds the injector
 * from those three pieces. Each injectMembers call asks the providers again, so whether instances
 * are shared depends on their scoping.
 */
package com.zenvinor.android.ui.mylearning.manage;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageSetFragment_MembersInjector implements MembersInjector<ManageSetFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<Datastore> datastoreProvider;

  public ManageSetFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ZenvinorApi> apiProvider,
      Provider<Datastore> datastoreProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is accepted
    // here and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert datastoreProvider != null;
    this.datastoreProvider = datastoreProvider;
  }

  @Override
  public void injectMembers(ManageSetFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are injected before this class's own, so they are already set when api and
    // datastore are assigned.
    supertypeInjector.injectMembers(instance);
    instance.api = apiProvider.get();
    instance.datastore = datastoreProvider.get();
  }

  public static MembersInjector<ManageSetFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ZenvinorApi> apiProvider,
      Provider<Datastore> datastoreProvider) {  
    return new ManageSetFragment_MembersInjector(supertypeInjector, apiProvider, datastoreProvider);
  }
}
