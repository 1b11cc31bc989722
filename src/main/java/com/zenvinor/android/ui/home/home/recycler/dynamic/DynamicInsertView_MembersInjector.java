/*
 * Fills the injected fields of a DynamicInsertView. The RelativeLayout supertype injector runs
 * first, then store and api are each taken from their provider. The component's inject(this) call
 * in the view's constructor brings the view here.
 */
package com.zenvinor.android.ui.home.home.recycler.dynamic;

import android.widget.RelativeLayout;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicInsertView_MembersInjector
    implements MembersInjector<DynamicInsertView> {
  private final MembersInjector<RelativeLayout> supertypeInjector;
  private final Provider<Datastore> storeProvider;
  private final Provider<ZenvinorApi> apiProvider;

  public DynamicInsertView_MembersInjector(
      MembersInjector<RelativeLayout> supertypeInjector,
      Provider<Datastore> storeProvider,
      Provider<ZenvinorApi> apiProvider) {
    // The null checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(DynamicInsertView instance) {
    // A null view fails fast with a message instead of failing later at a field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again, so whether views share one Datastore depends on the
    // provider's scope.
    instance.store = storeProvider.get();
    instance.api = apiProvider.get();
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<DynamicInsertView> create(
      MembersInjector<RelativeLayout> supertypeInjector,
      Provider<Datastore> storeProvider,
      Provider<ZenvinorApi> apiProvider) {
    return new DynamicInsertView_MembersInjector(supertypeInjector, storeProvider, apiProvider);
  }
}
