/*
 * Fills a SigninFragment's injected fields. The BaseFragment injector runs first, then presenter
 * and store are taken from their providers, with get() called on each injectMembers call. A null
 * instance is rejected with a NullPointerException, while the constructor's null checks are assert
 * statements and so apply only when assertions are enabled. create builds the same injector as the
 * constructor.
 */
package com.zenvinor.android.ui.signin;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SigninFragment_MembersInjector
    implements MembersInjector<SigninFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SigninPresenter> presenterProvider;
  private final Provider<Datastore> storeProvider;

  public SigninFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SigninPresenter> presenterProvider,
      Provider<Datastore> storeProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(SigninFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.store = storeProvider.get();
  }

  public static MembersInjector<SigninFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SigninPresenter> presenterProvider,
      Provider<Datastore> storeProvider) {
    return new SigninFragment_MembersInjector(supertypeInjector, presenterProvider, storeProvider);
  }
}
