/*
 * Completes injection of an SSOSigninActivity by first running the BaseActivity injector on it and
 * then assigning the presenter that the provider returns, once per injectMembers call.
 */
package com.zenvinor.android.ui.signin;

import com.zenvinor.android.ui.common.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected presenter of an SSOSigninActivity from the given provider.
 */
public final class SSOSigninActivity_MembersInjector
    implements MembersInjector<SSOSigninActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<SSOSigninPresenter> presenterProvider;

  public SSOSigninActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<SSOSigninPresenter> presenterProvider) {
    // These asserts are skipped unless assertions are enabled, so null is not reliably rejected
    // here.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SSOSigninActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, so they are in place before the presenter is set.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<SSOSigninActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<SSOSigninPresenter> presenterProvider) {
    return new SSOSigninActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
