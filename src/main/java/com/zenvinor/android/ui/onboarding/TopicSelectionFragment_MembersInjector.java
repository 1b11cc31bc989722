/*
 * Fills the injected fields of a TopicSelectionFragment for Dagger. The constructor keeps one
 * injector for the BaseFragment part and one Provider per field. injectMembers first runs the
 * supertype injector, then pulls a value from each provider at that moment. It writes those values
 * straight into the fragment's presenter, store and resolver fields, so those fields must be
 * reachable from this package.
 */
package com.zenvinor.android.ui.onboarding;

import android.content.ContentResolver;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicSelectionFragment_MembersInjector implements MembersInjector<TopicSelectionFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<TopicSelectionPresenter> presenterProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<ContentResolver> resolverProvider;

  public TopicSelectionFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TopicSelectionPresenter> presenterProvider,
      Provider<Datastore> storeProvider,
      Provider<ContentResolver> resolverProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
  }

  @Override
  public void injectMembers(TopicSelectionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseFragment's fields are set before this class's own, so they are already in place when the
    // three assignments below run.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.store = storeProvider.get();
    instance.resolver = resolverProvider.get();
  }

  public static MembersInjector<TopicSelectionFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<TopicSelectionPresenter> presenterProvider,
      Provider<Datastore> storeProvider,
      Provider<ContentResolver> resolverProvider) {  
    return new TopicSelectionFragment_MembersInjector(
        supertypeInjector, presenterProvider, storeProvider, resolverProvider);
  }
}
