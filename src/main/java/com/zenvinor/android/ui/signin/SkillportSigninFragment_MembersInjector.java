/*
 * Fills the fragment's injected fields. The base-class members go first through the supertype
 * injector, then presenter and data come from their providers. Each injectMembers call asks both
 * providers again. create is only a static factory around the constructor, and the null asserts in
 * the constructor apply only when assertions are enabled.
 */
package com.zenvinor.android.ui.signin;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SkillportSigninFragment_MembersInjector implements MembersInjector<SkillportSigninFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SkillportSigninPresenter> presenterProvider;
  private final Provider<Datastore> dataProvider;

  public SkillportSigninFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SkillportSigninPresenter> presenterProvider,
      Provider<Datastore> dataProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;  
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(SkillportSigninFragment instance) {  
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The BaseFragment members are injected before the subclass fields.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.data = dataProvider.get();
  }

  public static MembersInjector<SkillportSigninFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SkillportSigninPresenter> presenterProvider,
      Provider<Datastore> dataProvider) {  
    return new SkillportSigninFragment_MembersInjector(supertypeInjector, presenterProvider, dataProvider);
  }
}
