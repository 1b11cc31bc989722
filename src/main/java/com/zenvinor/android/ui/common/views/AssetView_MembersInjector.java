/*
 * Fills an AssetView's injected fields for Dagger. injectMembers first hands the view to the
 * injector for its FrameLayout supertype, then assigns the store field from the Datastore
 * provider. The static create method builds the same injector from those two dependencies.
 */
package com.zenvinor.android.ui.common.views;

import android.widget.FrameLayout;

import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssetView_MembersInjector implements MembersInjector<AssetView> {
  private final MembersInjector<FrameLayout> supertypeInjector;
  private final Provider<Datastore> storeProvider;

  public AssetView_MembersInjector(
      MembersInjector<FrameLayout> supertypeInjector, Provider<Datastore> storeProvider) {
    // These null checks run only when Java assertions are enabled; a null otherwise surfaces
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(AssetView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs before store is set, keeping field order consistent.
    supertypeInjector.injectMembers(instance);
    instance.store = storeProvider.get();
  }

  public static MembersInjector<AssetView> create(
      MembersInjector<FrameLayout> supertypeInjector, Provider<Datastore> storeProvider) {
    return new AssetView_MembersInjector(supertypeInjector, storeProvider);
  }
}
