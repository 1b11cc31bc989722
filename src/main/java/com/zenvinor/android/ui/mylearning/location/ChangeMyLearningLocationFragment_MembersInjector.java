/*
 * Fills a ChangeMyLearningLocationFragment's dependencies for Dagger. injectMembers first
 * delegates to the BaseFragment injector, then sets the fragment's api and data fields from their
 * providers. The create factory just wraps the constructor.
 */
package com.zenvinor.android.ui.mylearning.location;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeMyLearningLocationFragment_MembersInjector implements MembersInjector<ChangeMyLearningLocationFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<Datastore> dataProvider;

  /**
   * These asserts check the arguments only when the JVM runs with assertions enabled. Otherwise
   * null providers pass through and fail later in injectMembers.
   */
  public ChangeMyLearningLocationFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<ZenvinorApi> apiProvider, Provider<Datastore> dataProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(ChangeMyLearningLocationFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members are injected before this class's own fields, so BaseFragment's state
    // exists when api and data are set.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection; whether it returns a shared or a fresh instance depends
    // on the provider.
    instance.api = apiProvider.get();
    instance.data = dataProvider.get();
  }

  public static MembersInjector<ChangeMyLearningLocationFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<ZenvinorApi> apiProvider, Provider<Datastore> dataProvider) {  
      return new ChangeMyLearningLocationFragment_MembersInjector(supertypeInjector, apiProvider, dataProvider);
  }

}
