/*
 * Dagger members injector that fills HierarchicalTopicView's store field. It runs the FrameLayout
 * supertype injector first, then assigns the value from the Datastore provider. The create factory
 * and the constructor only keep both dependencies.
 */
package com.zenvinor.android.ui.interests.view;

import android.widget.FrameLayout;

import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HierarchicalTopicView_MembersInjector
    implements MembersInjector<HierarchicalTopicView> {
  private final MembersInjector<FrameLayout> supertypeInjector;
  private final Provider<Datastore> storeProvider;

  public HierarchicalTopicView_MembersInjector(
      MembersInjector<FrameLayout> supertypeInjector, Provider<Datastore> storeProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null passes until
    // injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(HierarchicalTopicView instance) {
    // Rejects null before the supertype injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.store = storeProvider.get();
  }

  public static MembersInjector<HierarchicalTopicView> create(
      MembersInjector<FrameLayout> supertypeInjector, Provider<Datastore> storeProvider) {
    return new HierarchicalTopicView_MembersInjector(supertypeInjector, storeProvider);
  }
}
