/*
 * Wires an ArrangeMyLearningActivity. create or the constructor keeps a BaseActivity injector and
 * a presenter provider, and each injectMembers call hands the instance to the injector and then
 * stores one value from the provider.
 */
package com.zenvinor.android.ui.mylearning.manage;

import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ArrangeMyLearningActivity's presenter after BaseActivity's members have been injected.
 */
public final class ArrangeMyLearningActivity_MembersInjector implements MembersInjector<ArrangeMyLearningActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<ArrangeMyLearningPresenter> presenterProvider;

  public ArrangeMyLearningActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ArrangeMyLearningPresenter> presenterProvider) {
    // With assertions disabled these checks do nothing, so a null injector or provider is accepted
    // here and only fails when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ArrangeMyLearningActivity instance) {
    // A null activity is refused before either dependency is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ArrangeMyLearningActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<ArrangeMyLearningPresenter> presenterProvider) {
    return new ArrangeMyLearningActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
