/*
 * Fills the activity's injected field: injectMembers first runs the AssetBinActivity injector for
 * inherited fields and then sets store from the provider. create is a static factory that calls
 * the same constructor.
 */
package com.zenvinor.android.ui.interest;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewInterestActivity_MembersInjector implements MembersInjector<ViewInterestActivity> {
  private final MembersInjector<AssetBinActivity> supertypeInjector;
  private final Provider<Datastore> storeProvider;

  public ViewInterestActivity_MembersInjector(
      MembersInjector<AssetBinActivity> supertypeInjector,
      Provider<Datastore> storeProvider) {
    // These null checks only run when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(ViewInterestActivity instance) {
    // A null instance fails immediately instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.store = storeProvider.get();
  }

  public static MembersInjector<ViewInterestActivity> create(
      MembersInjector<AssetBinActivity> supertypeInjector,
      Provider<Datastore> storeProvider) {
    return new ViewInterestActivity_MembersInjector(supertypeInjector, storeProvider);
  }
}
