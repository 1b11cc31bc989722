/*
 * Fills an AssetCollectionView's injected fields for Dagger. injectMembers first hands the view to
 * the injector for its FrameLayout supertype, then assigns the store field from the Datastore
 * provider. The static create method builds the same injector from those two dependencies.
 */
package com.zenvinor.android.ui.common.views;

import android.widget.FrameLayout;

import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssetCollectionView_MembersInjector
    implements MembersInjector<AssetCollectionView> {
  private final MembersInjector<FrameLayout> supertypeInjector;
  private final Provider<Datastore> storeProvider;

  public AssetCollectionView_MembersInjector(
      MembersInjector<FrameLayout> supertypeInjector, Provider<Datastore> storeProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null is stored and
    // only fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(AssetCollectionView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, so this class's own field assignment always runs last.
    supertypeInjector.injectMembers(instance);
    instance.store = storeProvider.get();
  }

  public static MembersInjector<AssetCollectionView> create(
      MembersInjector<FrameLayout> supertypeInjector, Provider<Datastore> storeProvider) {
    return new AssetCollectionView_MembersInjector(supertypeInjector, storeProvider);
  }
}
