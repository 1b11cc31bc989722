/*
 * Fills the injected fields of RecentsActivity. The BaseActivity injector runs first, then
 * presenter and store are taken from their providers. The constructor asserts non-null providers,
 * and those checks run only when assertions are enabled. create is a static factory that wraps the
 * constructor.
 */
package com.zenvinor.android.ui.recents;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentsActivity_MembersInjector implements MembersInjector<RecentsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RecentsPresenter> presenterProvider;
  private final Provider<Datastore> storeProvider;

  public RecentsActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecentsPresenter> presenterProvider,
      Provider<Datastore> storeProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(RecentsActivity instance) {
    if (instance == null) {
      // Rejects a null target outright, before any provider is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own, so BaseActivity state is in place
    // first.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.store = storeProvider.get();
  }

  public static MembersInjector<RecentsActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RecentsPresenter> presenterProvider,
      Provider<Datastore> storeProvider) {
    return new RecentsActivity_MembersInjector(supertypeInjector, presenterProvider, storeProvider);
  }
}
