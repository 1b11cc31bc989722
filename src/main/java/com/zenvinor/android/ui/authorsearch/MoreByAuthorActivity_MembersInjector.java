/*
 * Dagger member injector for MoreByAuthorActivity: injectMembers first applies the
 * AssetBinActivity injector, then sets the activity's store field from its provider.
 */
package com.zenvinor.android.ui.authorsearch;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreByAuthorActivity_MembersInjector implements MembersInjector<MoreByAuthorActivity> {
  private final MembersInjector<AssetBinActivity> supertypeInjector;
  private final Provider<Datastore> storeProvider;

  public MoreByAuthorActivity_MembersInjector(
      MembersInjector<AssetBinActivity> supertypeInjector,
      Provider<Datastore> storeProvider) {
    // These assert checks are skipped unless assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(MoreByAuthorActivity instance) {
    // Null is rejected up front, so neither the supertype nor the store field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A new get() runs on each injection; whether the same Datastore comes back depends on the
    // provider's binding.
    instance.store = storeProvider.get();
  }

  public static MembersInjector<MoreByAuthorActivity> create(
      MembersInjector<AssetBinActivity> supertypeInjector,
      Provider<Datastore> storeProvider) {
    return new MoreByAuthorActivity_MembersInjector(supertypeInjector, storeProvider);
  }
}
