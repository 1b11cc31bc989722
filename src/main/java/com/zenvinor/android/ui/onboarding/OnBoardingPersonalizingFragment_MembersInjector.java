/*
 * Fills the injectable fields of an OnBoardingPersonalizingFragment from providers supplied once
 * at construction. The static factory builds the injector. Each injectMembers call first runs the
 * BaseFragment injector, then sets the presenter, home presenter and Gson fields from their
 * providers.
 */
package com.zenvinor.android.ui.onboarding;

import com.google.gson.Gson;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.home.home.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnBoardingPersonalizingFragment_MembersInjector
    implements MembersInjector<OnBoardingPersonalizingFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<OnBoardingPersonalizingPresenter> presenterProvider;
  private final Provider<HomePresenter> homePresenterProvider;
  private final Provider<Gson> gsonProvider;

  public OnBoardingPersonalizingFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<OnBoardingPersonalizingPresenter> presenterProvider,
      Provider<HomePresenter> homePresenterProvider,
      Provider<Gson> gsonProvider) {
    // These null checks only run when JVM assertions are enabled; otherwise a null provider is
    // stored and fails later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert homePresenterProvider != null;
    this.homePresenterProvider = homePresenterProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(OnBoardingPersonalizingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's own, so the supertype injector runs first.
    // Each field then gets whatever its provider's get returns at this call.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.homePresenter = homePresenterProvider.get();
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<OnBoardingPersonalizingFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<OnBoardingPersonalizingPresenter> presenterProvider,
      Provider<HomePresenter> homePresenterProvider,
      Provider<Gson> gsonProvider) {
    return new OnBoardingPersonalizingFragment_MembersInjector(
        supertypeInjector, presenterProvider, homePresenterProvider, gsonProvider);
  }
}
