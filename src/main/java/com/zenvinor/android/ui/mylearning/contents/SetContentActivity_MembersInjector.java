/*
 * Injects a SetContentActivity in two steps on each injectMembers call. The AssetBinActivity
 * injector fills the inherited members, then the presenter provider is asked once for the
 * presenter field. The static create method builds the same object as the constructor.
 */
package com.zenvinor.android.ui.mylearning.contents;

import com.zenvinor.android.ui.common.assetbin.AssetBinActivity;
import com.zenvinor.android.ui.mylearning.contents.mvp.SetContentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SetContentActivity's presenter after AssetBinActivity's members have been injected.
 */
public final class SetContentActivity_MembersInjector implements MembersInjector<SetContentActivity> {
  private final MembersInjector<AssetBinActivity> supertypeInjector;
  private final Provider<SetContentPresenter> presenterProvider;

  public SetContentActivity_MembersInjector(
      MembersInjector<AssetBinActivity> supertypeInjector,
      Provider<SetContentPresenter> presenterProvider) {
    // Asserts run only when assertions are enabled, so otherwise a null argument is stored here
    // and fails later, at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SetContentActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Because the field is written directly, it must be visible within this package.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<SetContentActivity> create(
      MembersInjector<AssetBinActivity> supertypeInjector,
      Provider<SetContentPresenter> presenterProvider) {
    return new SetContentActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
